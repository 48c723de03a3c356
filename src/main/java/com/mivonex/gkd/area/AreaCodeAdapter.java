/*
 * Binds one country row per AreaCodeBean into item_areacode: a name chosen by locale, the region
 * text, a group-initial header and a divider line. The header and divider come from comparing the
 * row's fisrtSpell with its neighbours in areaCodes. That is a second list, set through
 * setAreaCodes, and convert reads it by row position, so it must hold the entries in the same
 * order as the adapter's rows before binding.
 */
package com.mivonex.gkd.area;

import android.view.View;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ThemeUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.country.AreaCodeBean;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Locale;

public final class AreaCodeAdapter extends FragmentRecyclerAdapter<AreaCodeBean>{
    private ArrayList<AreaCodeBean> areaCodes;

    public AreaCodeAdapter() {
        super(R.layout.item_areacode);
    }

    public final void setAreaCodes(ArrayList<AreaCodeBean> areaCodes) {
        this.areaCodes = areaCodes;
    }

    @Override
    protected void convert(BaseRVHolder helper, AreaCodeBean item) {
        if (helper != null) {
            // Only a locale equal to Locale.ENGLISH (language en, no country) picks enName; any
            // other locale, or null, shows name. The region text is the same in both branches.
            boolean en = Intrinsics.areEqual(ThemeUtils.getLocale(), Locale.ENGLISH);
            if (en) {
                helper.setText(R.id.tv_name,item != null?item.enName : null)
                        .setText(R.id.tv_areacode,item != null?item.region : null);
            }else {
                helper.setText(R.id.tv_name,item != null?item.name : null)
                        .setText(R.id.tv_areacode,item != null?item.region : null);
            }
            // Subtracting the header count turns the holder's layout position into an index into
            // areaCodes; with one header, layout position 1 becomes data index 0.
            int pos = helper.getLayoutPosition() - getHeaderLayoutCount();
            View line = helper.getViewOrNull(R.id.line);
            // getOrNull gives null for an index outside the list, so current and fisrt become null
            // instead of throwing.
            AreaCodeBean current = areaCodes != null ? CollectionsKt.getOrNull(areaCodes, pos) : null;
            String fisrt = current != null ? current.fisrtSpell : null;
            String nextfisrt = null;
            ArrayList<AreaCodeBean> listData = this.areaCodes;
            Integer num = listData != null ? Integer.valueOf(listData.size() - 1) : null;
            // When areaCodes is null, num is null and this branch runs, but the null list leaves
            // nextfisrt null.
            if (num == null || pos != num.intValue()) {
                ArrayList<AreaCodeBean> listData2 = this.areaCodes;
                AreaCodeBean bean = listData2 != null ? listData2.get(pos + 1) : null;
                if(bean != null){
                    nextfisrt = bean.fisrtSpell;
                }
            }else {
                // On the last row there is no next entry, so the row's own entry is compared
                // instead, so the divider stays visible.
                ArrayList<AreaCodeBean> listData2 = this.areaCodes;
                AreaCodeBean bean = listData2 != null ? listData2.get(pos) : null;
                if(bean != null){
                    nextfisrt = bean.fisrtSpell;
                }
            }
            // the divider is shown only when the next item has the same initial
            if (!Intrinsics.areEqual(fisrt,nextfisrt)){
                if (line != null){
                    line.setVisibility(View.GONE);
                }
            } else{
                if (line != null){
                    line.setVisibility(View.VISIBLE);
                }
            }

            // the initial is shown on the first item of each group
            if (pos == 0) {
                ((TextView) helper.getView(R.id.tv_fisrt)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.tv_fisrt)).setText(fisrt);
            } else {
                String lastfisrt = null;
                ArrayList<AreaCodeBean> listData2 = this.areaCodes;
                // The previous row's initial is compared. Equal means this row continues a group
                // and its header is hidden; for rows C, C the second row hides it.
                AreaCodeBean bean = listData2 != null ? listData2.get(pos - 1) : null;
                if(bean != null){
                    lastfisrt = bean.fisrtSpell;
                }
                if (Intrinsics.areEqual(fisrt,lastfisrt)) {
                    ((TextView) helper.getView(R.id.tv_fisrt)).setVisibility(View.GONE);
                }else {
                    ((TextView) helper.getView(R.id.tv_fisrt)).setVisibility(View.VISIBLE);
                    ((TextView) helper.getView(R.id.tv_fisrt)).setText(fisrt);
                }
            }
        }
    }
}
