/*
 * Binds each DigBean row in the list of likes. The base adapter inflates one fixed row layout and
 * calls convert, which puts the avatar and the nickname into that row.
 */
package com.mivonex.gkd.home.adapter;

import android.widget.ImageView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.DigBean;
import com.mivonex.gkd.utils.ImageUtil;

/**
 * 点赞列表适配器
 */
public final class DigAdapter extends FragmentRecyclerAdapter<DigBean> {

    public DigAdapter() {
        super(R.layout.manager_refund_item);
        // Registers the avatar id for child clicks, so the base adapter can report taps on it.
        addChildClickViewIds(R.id.refund_item_img_av);
    }

    @Override
    protected void convert(BaseRVHolder helper, DigBean item) {

        // A null holder or item passes null as the view or the URL to loadAvatar.
        ImageUtil.loadAvatar(helper == null ? null : (ImageView) helper.getView(R.id.img_av), item == null ? null : item.getAvatar());

        if (helper != null) {
            helper.setText(R.id.tv_refund_time, item == null ? null : item.getNickName());
        }
    }
}
