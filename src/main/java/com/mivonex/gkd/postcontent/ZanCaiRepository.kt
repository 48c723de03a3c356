/*
 * Wraps PostDigService's digPost, undigPost and buryPost calls in requestNoException, one suspend
 * function each.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.bean.home.PostZanBean

class ZanCaiRepository : BaseHttpRepository<PostDigService>() {

    /**
     * The bean parameter is nullable, but the !! throws NullPointerException inside the block when
     * it is null, and the same holds for unDig and addBury.
     */
    suspend fun addDig(bean: PostZanBean?) =
        requestNoException { apiService.digPost(bean!!) }

    suspend fun unDig(bean: PostZanBean?) =
        requestNoException { apiService.undigPost(bean!!) }

    suspend fun addBury(bean: PostZanBean?) =
        requestNoException { apiService.buryPost(bean!!) }
}
