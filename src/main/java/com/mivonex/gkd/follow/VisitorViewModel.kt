/*
 * Fetches a visitor user and publishes the result, using the shared refreshing flag of
 * TokenRefreshInterceptor so the call is skipped while that flag is set; the flag is set before
 * launching and cleared after the result is handled.
 */
package com.mivonex.gkd.follow

import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.api.TokenRefreshInterceptor
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.utils.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VisitorViewModel : BaseViewModel<UserBean>() {
    private val visitorRepository: VisitorRepository by lazy { VisitorRepository() }
    fun requestVisitor() {
        if (!TokenRefreshInterceptor.isRefreshing()) {
            TokenRefreshInterceptor.setRefreshing(true)
            launchRequest(true, false) {
                val result = visitorRepository.fetchVisitor()
                withContext(Dispatchers.Main) {
                    _resultLiveData.value = result
                    // The result is published even on failure; only a success carrying data
                    // replaces the stored user.
                    if (result.isSuccess && result.data != null) {
                        AppPreferences.setUserBean(result.data)
                    }
                }
                TokenRefreshInterceptor.setRefreshing(false)
                return@launchRequest result
            }
        }

    }
}
