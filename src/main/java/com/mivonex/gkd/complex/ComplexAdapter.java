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

/**
 * Multi-type list. Each item's view type is its ComplexBean.getComplexType(), and the providers
 * added in the constructor render those types.
 */
public final class ComplexAdapter extends WeakFragmentQuickAdapter<ComplexBean> implements LoadMoreModule {
    @Override
    protected int getItemType(List<? extends ComplexBean> dataList, int position) {
        // Every element must be a ComplexBean; any other element makes this cast throw.
        return dataList.get(position).getComplexType();
    }

    public ComplexAdapter(String pageTypeName, boolean canDelete, String pageId, PlayerEventListener playerCallback, boolean videoCardMode, LifecycleOwner owner, View.OnClickListener complexChildClickListener) {
        super();
        // Only this provider receives the page, deletion and player settings.
        addItemProvider(new ComplexItemDelegate(pageTypeName, canDelete, pageId, playerCallback, videoCardMode, owner));
        addItemProvider(new TopTenProvider());
        // The shared child click listener is passed only to RecommendAreaCard and HotAuthorCard.
        addItemProvider(new RecommendAreaCard(complexChildClickListener));
        addItemProvider(new ComplexBannerAdapter());
        addItemProvider(new HotAttentionCard());
        addItemProvider(new HotAuthorCard(complexChildClickListener));
        addItemProvider(new SearchUserCard());
        addItemProvider(new SearchTopicCard());
        addChildClickViewIds(2131363830, 2131362007, 2131362008, 2131362679, 2131362681, 2131362683, 2131362682, 2131362453, 2131363858, 2131362449, 2131363729, 2131363663, 2131363327, 2131363658, 2131363668, 2131362305, 2131363475, 2131363284, 2131363285, 2131363521, 2131363702, 2131363387, 2131362780, 2131362778, 2131362779);
        addChildClickViewIds(R.id.tv_more, R.id.tv_status);
    }

}
