/*
 * One type covers list items of different kinds: complexType is an Int tag named by the companion
 * constants, and every payload field is nullable with a default, so an instance needs only the tag
 * plus one payload.
 */
package com.mivonex.gkd.complex

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.BannerBean
import com.mivonex.gkd.bean.home.HotAttentionBean
import com.mivonex.gkd.bean.home.HotTopBean
import com.mivonex.gkd.bean.home.NavigationBean
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.login.UserBean

@Keep
data class ComplexBean(
    val complexType: Int,
    val post: RecommendBean.ListBean? = null,
    val top10: List<HotTopBean>? = null,
    val recommendAreas: NavigationBean.RecommendArea? = null,
    val bannerList: List<BannerBean>? = null,
    val hotRecommend: HotAttentionBean? = null,
    val hotAuthorOnly: NavigationBean.RecommendUp? = null,
    val searchUsers: List<UserBean>? = null,
    val searchTopics: List<Topic>? = null,
    val hasFocusUserData: Boolean? = false,
    val isRecommendList: Boolean? = true
) {
    /**
     * The tags run from 0 to 8 without gaps, so each value matches exactly one constant.
     */
    companion object {
        const val COMPLEX_TYPE_POST = 0             // post
        const val COMPLEX_TYPE_TOP10 = 1
        const val COMPLEX_TYPE_RECOMMEND_AREA = 2   // 推荐专区
        const val COMPLEX_TYPE_BANNER = 3           // Banner
        const val COMPLEX_TYPE_RECOMMEND_AUTHOR_POST = 4
        const val COMPLEX_TYPE_RECOMMEND_AUTHOR_ONLY = 5
        const val COMPLEX_TYPE_SEARCH_USER = 6
        const val COMPLEX_TYPE_SEARCH_TOPIC = 7
        const val COMPLEX_TYPE_SEARCH_FILM = 8
    }
}
