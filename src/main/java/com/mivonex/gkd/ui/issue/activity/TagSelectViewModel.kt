/*
 * Loads tag types and marks those matching the caller's earlier tags as chosen. tags must be set
 * before requestTagType runs, since matching reads it once the response arrives; matches are
 * appended to selectedTagList before the response is posted to _resultLiveData, so they are in
 * place when the activity's observer runs.
 */
package com.mivonex.gkd.ui.issue.activity

import androidx.lifecycle.MutableLiveData
import com.quatanix.basic.base.BaseViewModel
import com.mivonex.gkd.bean.home.PostTagBean
import com.mivonex.gkd.bean.home.PostTagType

class TagSelectViewModel : BaseViewModel<List<PostTagType>>() {
    val selectedTag by lazy { MutableLiveData<PostTagBean>() }
    val selectedTagList by lazy { arrayListOf<PostTagBean>() }

    /**
     * Holds the selected-tag count written by the activity's updateSelectedText.
     */
    var pageIndex = 0
    private val tagSelectRepository by lazy { TagSelectRepository() }

    fun requestTagType() {
        launchRequest(true, true) {
            val response = tagSelectRepository.requestTypeTag()
            tags?.run {
                // Matching is skipped when the response failed, has no types, or tags is empty; a
                // duplicate id in tags adds the same fetched tag more than once.
                if (response.data.isNullOrEmpty().not() && this.isNotEmpty() && response.isSuccess) {
                    response.data?.forEach { type ->
                        type.tags?.forEach { tag ->
                            forEach { oldTag ->
                                if (oldTag.id == tag.id) {
                                    tag.isSelect = true
                                    tag.isDeleted = oldTag.isDeleted
                                    selectedTagList.add(tag)
                                }
                            }
                        }
                    }
                }
            }
            _resultLiveData.postValue(response)
            return@launchRequest response
        }
    }

    var tags: List<PostTagBean>? = null
}
