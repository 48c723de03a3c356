/*
 * Binds film entries into grid cells. Each bind sets an end margin by adapter position, shows the
 * film name in tv_content, and either adds a hot icon after the text or clears it, depending on
 * the film's logo flag.
 */
package com.mivonex.gkd.adapter.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.bean.av.FilmV2;

import kotlin.jvm.internal.Intrinsics;

/**
 * 展示电影名称的列表项，logo启用时显示热门图标
 */
public final class FilmAdapter extends FragmentRecyclerAdapter<FilmV2> {
    public FilmAdapter() {
        super(R.layout.item_film);
    }

    @Override
    protected void bindItem(BaseRVHolder baseRVHolder, FilmV2 mFilmV2) {
        Intrinsics.checkParameterIsNotNull(baseRVHolder, "holder");
        // The margin is changed only when the cell sits in a GridLayoutManager; any other params
        // are turned into null and no margin is set.
        ViewGroup.LayoutParams layoutParams = baseRVHolder.itemView.getLayoutParams();
        if (!(layoutParams instanceof GridLayoutManager.LayoutParams)) {
            layoutParams = null;
        }
        GridLayoutManager.LayoutParams gridParams = (GridLayoutManager.LayoutParams) layoutParams;
        // Even positions get a 15dp end margin and odd ones 0dp: position 4 gives 15dp and
        // position 5 gives 0. A holder without a position reports -1, and -1 % 2 is -1, so it
        // takes the 0dp branch.
        if (baseRVHolder.getAdapterPosition() % 2 == 0) {
            if (gridParams != null) {
                gridParams.setMarginEnd(ScreenKt.dpToPx(15.0f));
            }
        } else if (gridParams != null) {
            gridParams.setMarginEnd(ScreenKt.dpToPx(0.0f));
        }
        View itemView = baseRVHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "holder.itemView");
        itemView.setLayoutParams(gridParams);
        TextView nameView = (TextView) baseRVHolder.getView(R.id.tv_content);
        nameView.setText(mFilmV2 != null ? mFilmV2.getName() : null);
        Boolean logoEnabled = mFilmV2 != null ? mFilmV2.getLogoIsEnable() : null;
        // A null film or a null logo flag ends the bind by throwing, after the name has already
        // been set.
        if (logoEnabled == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (logoEnabled.booleanValue()) {
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.search_icon_search_hot, 0);
        } else {
            // Clearing the drawables matters because holders are reused; otherwise a cell that
            // once showed a hot film would keep its icon.
            nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
