/*
 * Exposes three UserApi search endpoints as suspend calls; each passes its arguments to apiService
 * inside the inherited requestNoException and returns that BaseResponse as is.
 */
package com.mivonex.gkd.repository

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository
import com.mivonex.gkd.api2.UserApi
import com.mivonex.gkd.bean.av.FilmV2
import com.mivonex.gkd.search.SearchResult

class SearchRepository : BaseHttpRepository<UserApi>() {

    suspend fun getSearch(keyword: String, page: Int, pageSize: Int, type: Int): BaseResponse<SearchResult?> {
        // All four arguments pass through unchanged, and the !! throws if apiService is null when
        // the block runs.
        return requestNoException { apiService!!.searchPosts(keyword, page, pageSize, type) }
    }

    suspend fun getSearchSuggestion(keyword: String): BaseResponse<List<String>?> {
        return requestNoException { apiService!!.getSearchSuggestions(keyword) }
    }

    suspend fun searchHot(): BaseResponse<List<FilmV2>?> {
        return requestNoException { apiService!!.getHotSearch() }
    }

}
