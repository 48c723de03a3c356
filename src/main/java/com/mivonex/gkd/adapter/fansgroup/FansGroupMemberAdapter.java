/*
 * Binds fans-group member records to ranked rows showing a rank marker, avatar, nickname, gender
 * icon, user level badge, fans-group label and score. The row's index in the adapter's data
 * decides whether the separator is shown and how the rank appears: the first three rows get their
 * own icons, and later rows get a number. Taps on the avatar, name and gender icon are registered
 * as child clicks. Each optional widget is hidden with GONE when its data is missing.
 */
package com.mivonex.gkd.adapter.fansgroup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.upper.FansGroupMemberItemBean;
import com.mivonex.gkd.utils.EmptyUtils;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LabelLvLayout;
import com.mivonex.gkd.widget.LvLayout;

public final class FansGroupMemberAdapter extends FragmentRecyclerAdapter<FansGroupMemberItemBean> {

    public FansGroupMemberAdapter() {
        super(R.layout.item_fans_group_member);
        // The avatar, name and gender views are registered for child clicks, so taps on them reach
        // the adapter's child click listener with the tapped view's id.
        int[] ids = new int[3];
        ids[0] = R.id.iv;
        ids[1] = R.id.tv_name;
        ids[2] = R.id.iv_gender;
        addChildClickViewIds(ids);
    }

    @Override
    protected void convert(BaseRVHolder baseRVHolder, FansGroupMemberItemBean fansGroupMemberItemBean) {
        if (fansGroupMemberItemBean != null) {
            // The view with id view is hidden on the first row and shown on every other row.
            if (getItemPosition(fansGroupMemberItemBean) == 0) {
                if (baseRVHolder != null) {
                    baseRVHolder.setVisible(R.id.view, false);
                }
            } else if (baseRVHolder != null) {
                baseRVHolder.setVisible(R.id.view, true);
            }
            TextView textView = baseRVHolder != null ? (TextView) baseRVHolder.getView(R.id.tv_rank) : null;
            // The index is computed again in the same way. Indices 0, 1 and 2 each get their own
            // icon and no number; 3 to 9 share one icon and show the number; any other index gets
            // a transparent image and the number.
            int position = getItemPosition(fansGroupMemberItemBean);
            if (position == 0) {
                if (baseRVHolder != null) {
                    baseRVHolder.setImageResource(R.id.iv_icon, R.drawable.upauthentication_fans_ico_fans_1);
                }
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            } else if (position == 1) {
                if (baseRVHolder != null) {
                    baseRVHolder.setImageResource(R.id.iv_icon, R.drawable.upauthentication_fans_ico_fans_2);
                }
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            } else if (position == 2) {
                if (baseRVHolder != null) {
                    baseRVHolder.setImageResource(R.id.iv_icon, R.drawable.upauthentication_fans_ico_fans_3);
                }
                if (textView != null) {
                    textView.setVisibility(View.GONE);
                }
            } else if (3 > position || 9 < position) {
                if (baseRVHolder != null) {
                    baseRVHolder.setImageResource(R.id.iv_icon, R.color.color_00000000);
                }
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    textView.setText(String.valueOf(position + 1));
                }
            } else {
                // Rows 3 through 9 show the shared icon with a one-based rank, so index 4 displays
                // "5".
                if (baseRVHolder != null) {
                    baseRVHolder.setImageResource(R.id.iv_icon, R.drawable.upauthentication_fans_ico_fans_4);
                }
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                }
                if (textView != null) {
                    textView.setText(String.valueOf(position + 1));
                }
            }
            // ImageUtil loads the bean's avatar into the iv view; the holder may be null, in which
            // case a null view is passed.
            ImageUtil.loadAvatar(baseRVHolder != null ? (ImageView) baseRVHolder.getView(R.id.iv) : null, fansGroupMemberItemBean.getAvatar());
            if (baseRVHolder != null) {
                baseRVHolder.setText(R.id.tv_name, fansGroupMemberItemBean.getNickName());
            }
            int sex = fansGroupMemberItemBean.getSex();
            // Sex values 1 and 6 share one gender drawable and 2 and 5 share the other; any other
            // value hides the icon with GONE.
            if (sex == 1 || sex == 6) {
                if (baseRVHolder != null) {
                    baseRVHolder.setImageResource(R.id.iv_gender, R.drawable.vip_2_0icon_gender_nu);
                    baseRVHolder.setVisible(R.id.iv_gender, true);
                }
            } else if (sex == 2 || sex == 5) {
                if (baseRVHolder != null) {
                    baseRVHolder.setImageResource(R.id.iv_gender, R.drawable.vip_2_0icon_gender_nan);
                    baseRVHolder.setVisible(R.id.iv_gender, true);
                }
            } else if (baseRVHolder != null) {
                ImageView imageView = (ImageView) baseRVHolder.getView(R.id.iv_gender);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
            LvLayout lvLayout = baseRVHolder != null ? (LvLayout) baseRVHolder.getView(R.id.lv_layout) : null;
            // The level badge needs non-empty level text and a non-empty icon. It then loads the
            // icon as its background with 13.0f and sets the level number.
            if (EmptyUtils.isStringNotEmpty(String.valueOf(fansGroupMemberItemBean.getUserLevel())) && EmptyUtils.isStringNotEmpty(fansGroupMemberItemBean.getUserLevelIcon())) {
                if (lvLayout != null) {
                    lvLayout.setVisibility(View.VISIBLE);
                }
                if (lvLayout != null) {
                    lvLayout.loadBackground(fansGroupMemberItemBean.getUserLevelIcon(), 13.0f);
                }
                if (lvLayout != null) {
                    lvLayout.setLvNum(fansGroupMemberItemBean.getUserLevel());
                }
            } else if (lvLayout != null) {
                lvLayout.setVisibility(View.GONE);
            }
            LabelLvLayout labelLvLayout = baseRVHolder != null ? (LabelLvLayout) baseRVHolder.getView(R.id.label_lv_layout) : null;
            // The fans-group label follows the same all-present rule as the level rows: level
            // text, name, background icon and icon; otherwise it is GONE.
            if (EmptyUtils.isStringNotEmpty(String.valueOf(fansGroupMemberItemBean.getFansGroupLevel())) && EmptyUtils.isStringNotEmpty(fansGroupMemberItemBean.getFansGroupName()) && EmptyUtils.isStringNotEmpty(fansGroupMemberItemBean.getFansGroupBackIcon()) && EmptyUtils.isStringNotEmpty(fansGroupMemberItemBean.getFansGroupIcon())) {
                if (labelLvLayout != null) {
                    labelLvLayout.setVisibility(View.VISIBLE);
                }
                if (labelLvLayout != null) {
                    labelLvLayout.bindLabel(Integer.valueOf(fansGroupMemberItemBean.getFansGroupLevel()), fansGroupMemberItemBean.getFansGroupName(), fansGroupMemberItemBean.getFansGroupBackIcon(), fansGroupMemberItemBean.getFansGroupIcon(), 18.0f);
                }
            } else if (labelLvLayout != null) {
                labelLvLayout.setVisibility(View.GONE);
            }
            if (baseRVHolder != null) {
                // The score is shown as its plain string form, with no formatting.
                baseRVHolder.setText(R.id.tv_score, String.valueOf(fansGroupMemberItemBean.getFansGroupScore()));
            }
        }
    }
}
