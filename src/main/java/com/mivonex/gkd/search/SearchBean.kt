/*
 * Groups the three kinds of search hits (posts, users and topics), and any of the lists may be
 * null.
 */
package com.mivonex.gkd.search

import androidx.annotation.Keep
import com.mivonex.gkd.bean.home.RecommendBean
import com.mivonex.gkd.bean.home.Topic
import com.mivonex.gkd.bean.login.UserBean

@Keep
data class SearchBean (
    val postList: List<RecommendBean.ListBean>?,
    val userList: List<UserBean>?,
    val topicList: List<Topic>?
)
