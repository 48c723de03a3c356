/*
 * Turns a click on a ComplexAdapter list item into a HomeViewGatherEvent posted on the default
 * EventBus. handleItemClick takes the item at the clicked position, reads its post and picks a
 * page id: a fixed "userPage" for profile posts, otherwise whatever resolvePageId maps the list
 * key to. postGatherEvent then builds the event from that page id, the post id as text, the
 * recommend type from DataGatherManager, and the author's id and uploader flag. The class keeps no
 * state between calls.
 */
package com.mivonex.gkd.ui.home.fragment;

import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.ComplexAdapter;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.dataGather.DataGatherManager;
import com.mivonex.gkd.dataGather.event.GatherEventBean;
import com.mivonex.gkd.dataGather.event.HomeViewGatherEvent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class HomeGatherUtilsKt {
    /**
     * Posts a view-gather event for the item at position. Items without a post, or a null
     * adapter, post nothing.
     */
    public static final void handleItemClick(ComplexAdapter complexAdapter, String complexType, String keyWord, int position) {
        // A switch on a null String throws, so null keys skip straight to the fallback below.
        if (complexType != null) {
            switch (complexType) {
                case "data_home_follow":
                    if (complexAdapter != null) {
                        ComplexBean complexBean = (ComplexBean) complexAdapter.getItemOrNull(position);
                        if (complexBean != null) {
                            RecommendBean.ListBean listBean = complexBean.getPost();
                            if (listBean != null) {
                                // For this key resolvePageId returns "follow".
                                postGatherEvent(resolvePageId(complexType, keyWord), listBean);
                            }
                        }
                    }
                    return;
                // Profile post lists always report "userPage" and never fall back to keyWord.
                case "user_post":
                    if (complexAdapter != null) {
                        ComplexBean complexBean = (ComplexBean) complexAdapter.getItemOrNull(position);
                        if (complexBean != null) {
                            RecommendBean.ListBean listBean = complexBean.getPost();
                            if (listBean != null) {
                                postGatherEvent("userPage", listBean);
                            }
                        }
                    }
                    return;
                case "data_type_topic_detail_VIDEO":
                case "data_type_topic_detail_dynamic":
                    if (complexAdapter != null) {
                        ComplexBean complexBean = (ComplexBean) complexAdapter.getItemOrNull(position);
                        if (complexBean != null) {
                            RecommendBean.ListBean listBean = complexBean.getPost();
                            if (listBean != null) {
                                // Both topic-detail keys resolve to "topicDetail", so video and
                                // dynamic clicks report the same page.
                                postGatherEvent(resolvePageId(complexType, keyWord), listBean);
                            }
                        }
                    }
                    return;
                default:
                    break;
            }
        }
        // Unknown or null keys land here and take their page id from resolvePageId, which then
        // returns keyWord.
        ComplexBean complexBean = complexAdapter != null ? (ComplexBean) complexAdapter.getItemOrNull(position) : null;
        if (complexBean != null) {
            RecommendBean.ListBean post = complexBean.getPost();
            if (post != null) {
                // user_collection_post and user_history_post also arrive here, and resolvePageId
                // gives them "collectionPage" and "historyPage" rather than keyWord.
                postGatherEvent(resolvePageId(complexType, keyWord), post);
            }
        }
    }

    /**
     * Known list keys map to fixed page ids. Both topic-detail keys share "topicDetail". Any other
     * key returns keyWord as text, so a null keyWord becomes "null".
     */
    public static final String resolvePageId(String complexType, String keyWord) {
        // Guards the string switch, which would throw on a null key.
        if (complexType != null) {
            switch (complexType) {
                case "data_home_follow":
                    return "follow";
                case "user_collection_post":
                    return "collectionPage";
                case "user_history_post":
                    return "historyPage";
                case "data_type_topic_detail_VIDEO":
                    return "topicDetail";
                case "data_type_topic_detail_dynamic":
                    return "topicDetail";
                default:
                    break;
            }
        }
        return String.valueOf(keyWord);
    }

    public static final void postGatherEvent(String pageId, RecommendBean.ListBean listBean) {
        // A null pageId throws at once, before anything is built or posted.
        Intrinsics.checkParameterIsNotNull(pageId, "pageId");
        if (listBean != null) {
            UserBean user;
            UserBean user2;
            // The post id is turned into text, so an id of 42 is sent as "42"; a post without a
            // user sends null for both the author id and the uploader flag.
            HomeViewGatherEvent homeViewGatherEvent = new HomeViewGatherEvent(new GatherEventBean(pageId, String.valueOf(listBean.getId()), DataGatherManager.Companion.getInstance().mapRecommendType(listBean)), (user = listBean.getUser()) != null ? user.getId() : null, (user2 = listBean.getUser()) != null ? user2.isUploader() : null);
            // Delivery is left to subscribers registered on the default EventBus; nothing comes
            // back to the caller.
            EventBus.getDefault().post(homeViewGatherEvent);
        }
    }
}
