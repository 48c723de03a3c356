/*
 * Binds a feed row that shows a titled list of recommended areas. The title and the place list
 * both come from the ComplexBean's recommend-area bean, and the places go into a new PlaceAdapter
 * on the nested RecyclerView. Child clicks inside that list go straight to the listener given to
 * the constructor, with the clicked view as the only argument.
 */
package com.mivonex.gkd.complex.feedimage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.NavigationBean;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.home.adapter.PlaceAdapter;

public final class RecommendAreaCard extends com.chad.library.adapter.base.provider.BaseItemProvider<ComplexBean> {

    /**
     * Receives every child click from the nested place list.
     */
    private final View.OnClickListener clickListener;

    public RecommendAreaCard(View.OnClickListener complexChildClickListener) {
        this.clickListener = complexChildClickListener;
        // Marks tv_more in this card's layout as a child-click view for the parent adapter.
        addChildClickViewIds(new int[]{R.id.tv_more});
    }

    @Override
    public int getLayoutId() {
        return R.layout.gkd_item_recommend_area_card_v3;
    }

    @Override
    public int getItemViewType() {
        // Must differ from the view types of the other providers on the same multi-type adapter.
        return 2;
    }

    @Override
    public void convert(BaseViewHolder helper, ComplexBean item) {
        NavigationBean.RecommendArea recommendAreas = item.getRecommendAreas();
        helper.setText(R.id.tv_title, recommendAreas != null ? recommendAreas.getTitle() : null);
        RecyclerView rvAreas = (RecyclerView) helper.getViewOrNull(R.id.rv_recommend_area);
        com.chad.library.adapter.base.BaseQuickAdapter placeAdapter = new PlaceAdapter();
        NavigationBean.RecommendArea recommendAreasForAdapter = item.getRecommendAreas();
        placeAdapter.setList(recommendAreasForAdapter != null ? recommendAreasForAdapter.getAreaPlaces() : null);
        if (rvAreas != null) {
            rvAreas.setAdapter(placeAdapter);
        }
        placeAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only the view is passed on; the adapter and position are dropped, so the
                // listener has to work out which place was tapped from the view itself.
                RecommendAreaCard.this.clickListener.onClick(view);
            }
        });
    }
}
