/*
 * Fills each privilege row in item_vip_privilege with the item's image resource id, title and
 * content.
 */
package com.mivonex.gkd.adapter.fansgroup;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.my.bean.VipPrivilegeBean;

public final class VipPrivilegeAdapter extends FragmentRecyclerAdapter<VipPrivilegeBean> {
    public VipPrivilegeAdapter() {
        super(R.layout.item_vip_privilege);
    }

    @Override
    protected void convert(BaseRVHolder helper, VipPrivilegeBean item) {
        // Each setter returns the holder, so the three calls chain, and getImg() is used directly
        // as a drawable resource id.
        helper
                .setImageResource(R.id.vp_ICon, item.getImg())
                .setText(R.id.vp_Title, item.getTitle())
                .setText(R.id.vp_Content, item.getContent());
    }
}
