/*
 * Binds user level badges, then sets the name and description. Levels 3, 5 and 10 use bundled
 * drawables, and every other level loads its icon from the item. Unreached levels are drawn faint
 * at 20% opacity.
 */
package com.mivonex.gkd.adapter.task;

import android.widget.ImageView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.task.bean.UserLevelIcon;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.jvm.internal.Intrinsics;

public final class UserLevelAdapter extends FragmentRecyclerAdapter<UserLevelIcon> {
    public UserLevelAdapter() {
        super(R.layout.gkd_item_ra_user_grade);
    }

    public final void onLevelChanged(int level) {
    }

    @Override
    protected void bindItem(BaseRVHolder baseRVHolder, UserLevelIcon userLevelIcon) {
        Intrinsics.checkParameterIsNotNull(baseRVHolder, "holder");
        Intrinsics.checkParameterIsNotNull(userLevelIcon, "item");
        ImageView imageView = (ImageView) baseRVHolder.getView(R.id.img_grade);
        // Alpha is reset first because holders are reused; otherwise a badge last bound as
        // unreached would stay at 0.2.
        imageView.setAlpha(1.0f);
        switch (userLevelIcon.getLevel()) {
            // Each fixed level sets its drawable and lowers the alpha only if the level is not
            // reached; a reached level keeps the 1.0 set above.
            case 3:
                imageView.setImageResource(R.drawable.grade_icon_grade_pinglun_wc);
                if (!userLevelIcon.isReached()) {
                    imageView.setAlpha(0.2f);
                    break;
                }
                break;
            case 5:
                imageView.setImageResource(R.drawable.grade_icon_grade_qianming_wc);
                if (!userLevelIcon.isReached()) {
                    imageView.setAlpha(0.2f);
                    break;
                }
                break;
            case 10:
                imageView.setImageResource(R.drawable.grade_icon_grade_tx_wc);
                if (!userLevelIcon.isReached()) {
                    imageView.setAlpha(0.2f);
                    break;
                }
                break;
            // Both branches load the same icon with zero sizes; they differ only in the alpha
            // applied afterwards.
            default:
                if (userLevelIcon.isReached()) {
                    ImageUtil.loadImageSized(imageView, userLevelIcon.getIcon(), 0, 0);
                    break;
                } else {
                    ImageUtil.loadImageSized(imageView, userLevelIcon.getIcon(), 0, 0);
                    imageView.setAlpha(0.2f);
                    break;
                }
        }
        // setText returns the holder, so the description call chains onto the name call.
        baseRVHolder.setText(R.id.tv_name, userLevelIcon.getName()).setText(R.id.tv_description, userLevelIcon.getDescription());
    }
}
