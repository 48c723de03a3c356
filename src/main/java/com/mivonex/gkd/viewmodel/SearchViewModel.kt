/*
 * Runs search requests through SearchRepository inside launchRequest: hot films, full search
 * results and quick-search suggestions. Each switches to the main thread before setting its
 * LiveData, and hands the response back to launchRequest. Quick search remembers the latest
 * keywords so an older, slower reply cannot overwrite a newer one.
 */
package com.mivonex.gkd.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.av.FilmV2
import com.mivonex.gkd.repository.SearchRepository
import com.mivonex.gkd.search.SearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchViewModel : BaseViewModel<SearchResult>() {

    private val appRepository by lazy { SearchRepository() }
    val searchHotLiveData by lazy { MutableLiveData<BaseResponse<List<FilmV2>?>>() }
    val searchHotListLiveData by lazy { MutableLiveData<List<String>>() }
    val quickSearchLiveData by lazy { MutableLiveData<List<String>>() }

    // Last requested quick-search keywords; stale responses are dropped
    private var keywords: String? = null

    companion object

    fun searchHot() {
        launchRequest(false, true) {
            val result = appRepository.searchHot()
            val list: MutableList<String> = ArrayList()
            // Null or empty names are skipped, so the name list can be shorter than result.data,
            // and it stays empty on failure or empty data.
            if (result.isSuccess && !result.data.isNullOrEmpty()) {
                val size = result.data!!.size
                for (i in 0 until size) {
                    val name = result.data?.getOrNull(i)?.name
                    if (!TextUtils.isEmpty(name)) {
                        list.add(name!!)
                    }
                }
            }
            // Both LiveData are set in one main-thread step, so the raw response and its name list
            // arrive together.
            withContext(Dispatchers.Main) {
                searchHotLiveData.value = result
                searchHotListLiveData.value = list
            }
            result
        }
    }

    fun search(keywords: String, type: Int, page: Int, pageSize: Int) {
        launchRequest(true, true) {
            val result = appRepository.getSearch(keywords, type, page, pageSize)
            withContext(Dispatchers.Main) {
                _resultLiveData.value = result as BaseResponse<SearchResult>
            }
            result
        }
    }

    /**
     * 快速搜索推荐
     */
    fun quickSearch(keywords: String) {
        // Stored before the empty check, so clearing the input also makes any in-flight reply for
        // older text stale.
        this.keywords = keywords
        if (TextUtils.isEmpty(keywords)) {
            return
        }
        launchRequest(false, false) {
            val result = appRepository.getSearchSuggestion(keywords)
            // For example, typing "ab" then "abc" leaves keywords as "abc", so the "ab" reply is
            // ignored if it returns later.
            if (this.keywords == keywords) {
                withContext(Dispatchers.Main) {
                    quickSearchLiveData.value = result.data
                }
            }
            result
        }
    }

}
