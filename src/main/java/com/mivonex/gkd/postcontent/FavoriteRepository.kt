/*
 * Adds and removes post favorites through FavoriteApi, with each call wrapped in
 * requestNoException.
 */
package com.mivonex.gkd.postcontent

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.bean.home.CollectionBean
import com.mivonex.gkd.bean.home.PostCollectionBean

class FavoriteRepository : BaseHttpRepository<FavoriteApi>(){

    suspend fun removeFavorite(id: Long?): BaseResponse<String> {
        return requestNoException { apiService.removeFavoritePost(id) }
    }

    suspend fun addFavorite(bean:PostCollectionBean?): BaseResponse<CollectionBean> {
        // bean must be non-null, because !! throws on null before the API is called.
        return requestNoException { apiService.addFavoritePost(bean!!) }
    }
}
