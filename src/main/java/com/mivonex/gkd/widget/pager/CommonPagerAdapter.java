/*
 * instantiateItem creates a fresh holder for each page from the factory. The holder builds a view
 * and binds it with the position, the item, the whole list, the post bean and the fragment, and
 * the view is added to the pager. The view itself serves as the page key, so isViewFromObject is
 * an identity check and destroyItem just removes it. setItems and setBean only swap fields. After
 * notifyDataSetChanged, getItemPosition returning POSITION_NONE makes the pager rebuild every
 * page.
 */
package com.mivonex.gkd.widget.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.widget.pager.delegate.DelegateFactory;
import com.mivonex.gkd.widget.pager.delegate.DelegateHolder;

import java.util.List;

/**
 * Pager adapter of a post's pictures: each page gets a new holder from the factory, which builds
 * and binds the page's view.
 */
public class CommonPagerAdapter<T> extends PagerAdapter {
    private List<T> items;
    /**
     * Handed unchanged to every holder's bind.
     */
    private RecommendBean.ListBean bean;
    private final Fragment fragment;
    private final DelegateFactory factory;

    public CommonPagerAdapter(List<T> items, RecommendBean.ListBean bean, Fragment fragment, DelegateFactory factory) {
        this.items = items;
        this.bean = bean;
        this.fragment = fragment;
        this.factory = factory;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setBean(RecommendBean.ListBean bean) {
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for a page of it.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Unchecked cast: the factory's holder is assumed to accept items of type T.
        DelegateHolder<T> holder = (DelegateHolder<T>) factory.createItem();
        View view = holder.createView(container.getContext());
        // Binding happens before the view is added to the container.
        holder.bind(container.getContext(), position, items.get(position), items, bean, fragment);
        container.addView(view);
        // Returning the view as the page key lets isViewFromObject compare identity only.
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is removed; the adapter keeps no reference to the holder.
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so new items and a new post show at once.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // The cost is that each change recreates every live page with a new holder, not only the
        // pages whose data changed.
        return POSITION_NONE;
    }
}
