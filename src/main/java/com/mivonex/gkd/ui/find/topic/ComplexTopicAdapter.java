/*
 * Mixed topic list adapter with load-more support. Each row's bean reports its complex type, and
 * that value picks TopicProvider for type 0 or ChosenTopicProvider for type 1.
 */
package com.mivonex.gkd.ui.find.topic;

import com.chad.library.adapter.base.module.LoadMoreModule;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.WeakFragmentQuickAdapter;
import com.mivonex.gkd.ui.find.ComplexTopicBean;

import java.util.List;

public final class ComplexTopicAdapter
        extends WeakFragmentQuickAdapter<ComplexTopicBean>
        implements LoadMoreModule
{

    public ComplexTopicAdapter() {
        super();
        addItemProvider(new TopicProvider());
        addItemProvider(new ChosenTopicProvider());
        // Taps on tv_select in either row type reach the adapter's child-click listener.
        addChildClickViewIds(new int[] { R.id.tv_select });
    }

    @Override
    protected int getItemType(List<? extends ComplexTopicBean> data, int position) {
        return data.get(position).getComplexType();
    }
}
