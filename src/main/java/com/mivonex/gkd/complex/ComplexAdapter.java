/*
 * Builds the adapter for a mixed feed list. Each ComplexBean reports its own view type through
 * getComplexType, and the adapter draws it with the registered item provider that handles that
 * type. Constructor arguments go only to the providers that use them: the page, delete, player and
 * lifecycle settings go to ComplexItemDelegate, and the child click listener goes to
 * RecommendAreaCard and HotAuthorCard. Implementing LoadMoreModule turns on the quick adapter's
 * load-more support for this list.
 */
package com.mivonex.gkd.complex;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import cn.jzvd.PlayerEventListener;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.WeakFragmentQuickAdapter;
import com.mivonex.gkd.complex.feedimage.ComplexBannerAdapter;
import com.mivonex.gkd.complex.feedimage.HotAttentionCard;
import com.mivonex.gkd.complex.feedimage.HotAuthorCard;
import com.mivonex.gkd.complex.feedimage.RecommendAreaCard;
import com.mivonex.gkd.complex.feedimage.SearchTopicCard;
import com.mivonex.gkd.complex.feedimage.SearchUserCard;
import com.mivonex.gkd.complex.feedimage.TopTenProvider;

import java.util.List;

public final class ComplexAdapter extends WeakFragmentQuickAdapter<ComplexBean> implements LoadMoreModule {
    @Override
    protected int getItemType(List<? extends ComplexBean> dataList, int position) {
        // The type is read from the bean, not derived from the position, so reordering the data
        // keeps each bean with the same provider.
        return dataList.get(position).getComplexType();
    }

    public ComplexAdapter(String pageTypeName, boolean canDelete, String pageId, PlayerEventListener playerCallback, boolean videoCardMode, LifecycleOwner owner, View.OnClickListener complexChildClickListener) {
        super();
        addItemProvider(new ComplexItemDelegate(pageTypeName, canDelete, pageId, playerCallback, videoCardMode, owner));
        addItemProvider(new TopTenProvider());
        addItemProvider(new RecommendAreaCard(complexChildClickListener));
        addItemProvider(new ComplexBannerAdapter());
        addItemProvider(new HotAttentionCard());
        addItemProvider(new HotAuthorCard(complexChildClickListener));
        addItemProvider(new SearchUserCard());
        addItemProvider(new SearchTopicCard());
        // Taps on these child views go to the adapter's item child click listener rather than to
        // the providers. The next call adds two more ids to the same set instead of replacing
        // these.
        addChildClickViewIds(R.id.tv_topic_attention, R.id.complex_post_root, R.id.complex_topic_root, R.id.ll_post_comment, R.id.ll_post_dislike, R.id.ll_post_share, R.id.ll_post_praise, R.id.iv_post_user, R.id.tv_user_nick, R.id.iv_post_more, R.id.tv_review_status, R.id.tv_post_praise, R.id.tv_attention_user, R.id.tv_post_content, R.id.tv_post_topic, R.id.iv_add_eye, R.id.tv_eye_num, R.id.top10_01, R.id.top10_02, R.id.tv_hot_recommend_focus, R.id.tv_recommend_up_more, R.id.tv_collection_post, R.id.mbt_guide_to_pay, R.id.mbt_guide_add_group, R.id.mbt_guide_add_vip);
        addChildClickViewIds(R.id.tv_more, R.id.tv_status);
    }

}
