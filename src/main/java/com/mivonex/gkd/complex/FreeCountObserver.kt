/*
 * Observes a permission response and shows a long toast with data.leftTimes, using the fragment's
 * string resource, only when the request succeeded with non-null data whose isViewed is false.
 */
package com.mivonex.gkd.complex

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.example.baselibrary.utils.ToastUtils
import com.mivonex.gkd.R
import com.quatanix.basic.BaseResponse
import com.mivonex.gkd.permission.PermissionResult

class FreeCountObserver(val fragment: Fragment) : Observer<BaseResponse<PermissionResult>> {
    override fun onChanged(it: BaseResponse<PermissionResult>) {
        if (it.isSuccess && null != it.data) {
            if (!it.data!!.isViewed) {
                ToastUtils.showLong(fragment.getString(R.string.gkd_free_count_limited, it.data!!.leftTimes))
            }
        }
    }
}
