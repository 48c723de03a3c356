package com.mivonex.gkd.widget.pager.delegate;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivonex.gkd.bean.home.RecommendBean;

import java.util.List;

/**
 * One page (or cell) of a post's pictures: builds its view once, then binds an item to it.
 */
public interface DelegateHolder<T> {

    View createView(Context context);

    /**
     * Binds the item at position; dataAll is the whole list, content the post it belongs to,
     * fragment (may be null) the host used for image requests.
     */
    void bind(Context context, int position, T data, List<T> dataAll, RecommendBean.ListBean content, Fragment fragment);
}
