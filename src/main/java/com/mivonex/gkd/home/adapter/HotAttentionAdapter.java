/*
 * Binds one followed-creator card per HotAttentionBean: avatar, nickname, fans count, a follow
 * button styled from the creator's relation code, and a nested list of the creator's videos. The
 * registered child views route taps to whatever child click listener the host sets. The button
 * carries the creator object as its tag, so that handler can read it from the view. Each bind
 * builds a fresh VideoListAdapter for the nested RecyclerView, whose item clicks open
 * VideoDetailV3Activity for the tapped video.
 */
package com.mivonex.gkd.home.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HotAttentionBean;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HotAttentionAdapter extends FragmentRecyclerAdapter<HotAttentionBean> {
    public HotAttentionAdapter() {
        super(R.layout.item_hot_attention_normal);
        // Taps on these four views are reported through the base adapter's child click listener
        // rather than its item click listener.
        addChildClickViewIds(R.id.header_iv,R.id.nick_name_tv,R.id.listener_num_tv,R.id.listener_btn);
    }


    @Override
    protected void convert(BaseRVHolder helper, final HotAttentionBean item) {
        // A null helper, item or creator passes null on to ImageUtil.loadAvatar instead of being
        // handled here.
        ImageUtil.loadAvatar((helper != null ? helper.getView(R.id.header_iv) : null),(item != null && item.getUserCreatorVO() != null ? item.getUserCreatorVO().getAvatar() : null));
        if (helper != null) {
            // When the item or creator is missing, string concatenation turns the null count into
            // the word null before the gkd_fans text.
            helper.setText(R.id.nick_name_tv,item != null && item.getUserCreatorVO() != null ? item.getUserCreatorVO().getNickName() : null).setText(R.id.listener_num_tv,(item != null && item.getUserCreatorVO() != null ? String.valueOf(item.getUserCreatorVO().getFansCount()) : null) + getContext().getString(R.string.gkd_fans));
        }
        final TextView listenerBtn = (helper != null ? helper.getView(R.id.listener_btn) : null);
        if (listenerBtn != null) {
            // The tag is set on every bind, so a recycled button always carries the current row's
            // creator, or null.
            listenerBtn.setTag(item != null ? item.getUserCreatorVO() : null);
        }
        Integer relation = item != null && item.getUserCreatorVO() != null ? item.getUserCreatorVO().getRelation() : null;
        // Relation 1 hides the button. Codes 2, 5, 6, 7 and 8 show the highlighted follow style, 3
        // shows the grey followed style, and 4 shows the grey mutual style. Null or any other
        // value hides the button.
        if (relation != null && relation.intValue() == 1) {
            if (listenerBtn != null){
                listenerBtn.setVisibility(View.GONE);
            }
        } else {
            // Each clause is true for null, so a null relation passes here and is then hidden by
            // the last inner branch.
            if ((relation == null || relation.intValue() != 2) && (relation == null || relation.intValue() != 8) && (relation == null || relation.intValue() != 6) && (relation == null || relation.intValue() != 7) && (relation == null || relation.intValue() != 5)) {
                if (relation != null && relation.intValue() == 3) {
                    // Each visible branch sets visibility, background, text colour, size and text
                    // together, because a recycled button may still hold another row's style.
                    if (listenerBtn != null){
                        listenerBtn.setVisibility(View.VISIBLE);
                    }
                    if (listenerBtn != null){
                        listenerBtn.setBackgroundResource(R.drawable.back_f7f7f7_5);
                    }
                    if (listenerBtn != null){
                        listenerBtn.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                    }
                    if (listenerBtn != null){
                        listenerBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    }
                    if (listenerBtn != null){
                        listenerBtn.setText(getContext().getString(R.string.gkd_focused));
                    }
                }else if (relation != null && relation.intValue() == 4){
                    if (listenerBtn != null){
                        listenerBtn.setVisibility(View.VISIBLE);
                    }
                    if (listenerBtn != null){
                        listenerBtn.setBackgroundResource(R.drawable.back_f7f7f7_5);
                    }
                    if (listenerBtn != null){
                        listenerBtn.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                    }
                    if (listenerBtn != null){
                        listenerBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                    }
                    if (listenerBtn != null){
                        listenerBtn.setText(getContext().getString(R.string.gkd_focus_both));
                    }
                }else if (listenerBtn != null){
                    listenerBtn.setVisibility(View.GONE);
                }
            } else {
                if (listenerBtn != null){
                    listenerBtn.setVisibility(View.VISIBLE);
                }
                if (listenerBtn != null){
                    listenerBtn.setBackgroundResource(R.drawable.back_fea203_5);
                }
                if (listenerBtn != null){
                    listenerBtn.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
                }
                if (listenerBtn != null){
                    listenerBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                }
                if (listenerBtn != null){
                    listenerBtn.setText(getContext().getString(R.string.gkd_focus));
                }
            }
        }
        // A new VideoListAdapter replaces the nested list's adapter on every bind, so nested click
        // handling always refers to this row's item.
        RecyclerView recyclerView = helper != null? helper.getView(R.id.recyclerView) : null;
        BaseQuickAdapter videoListAdapter = new VideoListAdapter();
        if (recyclerView != null){
            recyclerView.setAdapter(videoListAdapter);
        }
        videoListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkParameterIsNotNull(adapter, "<anonymous parameter 0>");
                Intrinsics.checkParameterIsNotNull(view, "<anonymous parameter 1>");
                // The clicked video's id string is parsed with Long.parseLong, so it must be plain
                // decimal digits. A missing item, list, entry or id passes null instead, and
                // getOrNull keeps an out-of-range position from throwing.
                VideoDetailV3Activity.Companion.start(getContext(), null, (item != null && item.getList() != null && CollectionsKt.getOrNull(item.getList(),position) != null && CollectionsKt.getOrNull(item.getList(),position).getId() != null ?Long.parseLong(CollectionsKt.getOrNull(item.getList(),position).getId()) : null), true, false, 0, true, null, null);
            }
        });
        // The nested list is filled from the same item.getList that the click handler indexes, so
        // positions in both agree.
        videoListAdapter.setList((item != null ? item.getList() : null));
    }
}
