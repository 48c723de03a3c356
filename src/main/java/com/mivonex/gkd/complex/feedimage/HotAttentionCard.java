/*
 * Binds a feed row for one featured creator: the title's visibility, the creator's nickname, fan
 * count and avatar, a follow button, and a horizontal strip of that creator's videos. convert
 * reads everything from the ComplexBean's HotAttentionBean and checks it for null at each use, so
 * a missing bean leaves the views with null values instead of failing. A new VideoListAdapter and
 * LinearLayoutManager are built on every bind. Tapping a video looks the entry up again by
 * position in the bean's list and opens VideoDetailV3Activity with that entry's parsed id.
 */
package com.mivonex.gkd.complex.feedimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivonex.gkd.R;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.bean.home.HotAttentionBean;
import com.mivonex.gkd.bean.home.ListBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.home.adapter.VideoListAdapter;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.UserRelationTextView;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HotAttentionCard extends com.chad.library.adapter.base.provider.BaseItemProvider<ComplexBean> {

    @Override
    public int getLayoutId() {
        return R.layout.gkd_item_hot_recommend_card_v3;
    }

    @Override
    public int getItemViewType() {
        // Must differ from the view types of the other providers registered on the same multi-type
        // adapter, because the adapter sends rows to this card by this value.
        return 4;
    }



    @Override
    public void convert(BaseViewHolder helper, ComplexBean item) {
        HotAttentionBean hotRecommend = item.getHotRecommend();
        // A null bean, a null title and an empty title all hide the label, since TextUtils.isEmpty
        // treats null and empty alike; only visibility is toggled here, and the title text is not
        // set in this method.
        if (TextUtils.isEmpty(hotRecommend != null ? hotRecommend.getHotTitle() : null)) {
            helper.setGone(R.id.tv_hot_recommend, true);
        } else {
            helper.setVisible(R.id.tv_hot_recommend, true);
        }
        HotAttentionBean hotRecommend2 = item.getHotRecommend();
        UserBean userCreatorVO = hotRecommend2 != null ? hotRecommend2.getUserCreatorVO() : null;
        helper.setText(R.id.tv_nickname, userCreatorVO != null ? userCreatorVO.getNickName() : null);
        HotAttentionBean hotRecommend3 = item.getHotRecommend();
        UserBean userCreatorVO2 = hotRecommend3 != null ? hotRecommend3.getUserCreatorVO() : null;
        Long fansCount = userCreatorVO2 != null ? userCreatorVO2.getFansCount() : null;
        // The fan count is joined to a fixed suffix string to form the label text.
        helper.setText(R.id.tv_fans_count, new StringBuilder().append(fansCount).append("\u4e2a\u7c89\u4e1d").toString());
        ImageView imageView = (ImageView) helper.getViewOrNull(R.id.iv_hot_avatar);
        HotAttentionBean hotRecommend4 = item.getHotRecommend();
        UserBean userCreatorVO3 = hotRecommend4 != null ? hotRecommend4.getUserCreatorVO() : null;
        ImageUtil.loadAvatar(imageView, userCreatorVO3 != null ? userCreatorVO3.getAvatar() : null);
        RecyclerView rvVideos = (RecyclerView) helper.getViewOrNull(R.id.rv_video);
        // A fresh adapter is created on each bind, so a recycled row gets a new list object rather
        // than an update of the old one.
        com.chad.library.adapter.base.BaseQuickAdapter videoAdapter = new VideoListAdapter();
        HotAttentionBean hotRecommend5 = item.getHotRecommend();
        videoAdapter.setList(hotRecommend5 != null ? hotRecommend5.getList() : null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager's horizontal constant, so the videos scroll
        // sideways.
        linearLayoutManager.setOrientation(0);
        if (rvVideos != null) {
            rvVideos.setLayoutManager(linearLayoutManager);
        }
        if (rvVideos != null) {
            rvVideos.setAdapter(videoAdapter);
        }
        UserRelationTextView urv = (UserRelationTextView) helper.getViewOrNull(R.id.urv_follow);
        if (urv != null) {
            // These four calls set the background and text color for both follow states; the
            // creator is handed over afterwards with setUserInfo.
            urv.setHasFollowBb(R.drawable.background_gray_stroke_5);
        }
        if (urv != null) {
            urv.setHasFollowTextColor(ResourceUtils.getColor(R.color.color_9a9a9a));
        }
        if (urv != null) {
            urv.setFollowBb(R.drawable.back_fea203_5);
        }
        if (urv != null) {
            urv.setFollowTextColor(ResourceUtils.getColor(R.color.color_ffffff));
        }
        if (urv != null) {
            HotAttentionBean hotRecommend6 = item.getHotRecommend();
            urv.setUserInfo(hotRecommend6 != null ? hotRecommend6.getUserCreatorVO() : null);
        }
        // The listener captures item rather than the list given to setList, so it reads the bean's
        // list again when the click happens.
        videoAdapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {

                Long videoId;
                VideoDetailV3Activity.Companion companion = VideoDetailV3Activity.Companion;
                Context context = HotAttentionCard.this.getContext();
                HotAttentionBean hotRecommend = item.getHotRecommend();
                List<ListBean> videos = hotRecommend != null ? hotRecommend.getList() : null;
                // getOrNull returns null for an index outside the list instead of throwing; for
                // example, position 5 in a three-video list gives no entry and a null id.
                ListBean listBean = videos != null ? CollectionsKt.getOrNull(videos, position) : null;
                String idText = (listBean != null) ? listBean.getId() : null;
                if (idText != null) {
                    // The id is held as a string on the list entry and is turned into a Long here.
                    videoId = Long.parseLong(idText);
                } else {
                    videoId = null;
                }

                // Only the context and the video id come from this card; every other argument is
                // fixed.
                companion.start(context, null, videoId, true, false, 0, true, null, null);
            }
        });
    }
}
