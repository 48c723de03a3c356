/*
 * Acts as a `Function0` that creates the fragment's `PermissionViewModel` and subscribes observers
 * to its deduct-view and view-permission `LiveData`, both tied to the fragment's lifecycle.
 */
package com.mivonex.gkd.complex

import com.mivonex.gkd.permission.PermissionViewModel
import kotlin.jvm.functions.Function0

internal class PermissionViewModelInitializer(val fragment: ComplexPostFragment) :
    Function0<PermissionViewModel> {

    override fun invoke(): PermissionViewModel {
        val permissionViewModel = fragment.createViewModel(
            PermissionViewModel::class.java
        )
        permissionViewModel.deductViewLiveData.observe(
            fragment,
            FreeCountObserver(fragment)
        )
        permissionViewModel.viewPermissionLiveData.observe(
            fragment,
            PermissionResultObserver(permissionViewModel, this)
        )
        return permissionViewModel
    }
}
