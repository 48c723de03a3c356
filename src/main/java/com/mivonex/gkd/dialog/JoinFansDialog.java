/*
 * Shows a fans-group prompt for one recommendation and sends the user on according to VIP status
 * and the button they tap. Callers chain the setters to supply the recommendation, texts, pay mode
 * and listener, then show the fragment. initViews writes the texts into the layout and routes
 * every click to onClick. For non-VIP users, onClick opens login. For VIP users, the left button
 * either calls the listener or posts an EventBus event, and the right button opens the group
 * member or join screen. getCachedView keeps looked-up views in a map, and onDestroyView empties
 * that map.
 */
package com.mivonex.gkd.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.event.PayStatusEvent;
import com.mivonex.gkd.event.PicturesClickEvent;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupJoinActivity;
import com.mivonex.gkd.ui.my.activity.FanGroupMemberActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class JoinFansDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    private HashMap viewCache;
    private RecommendBean.ListBean recommend;
    private JoinFansListener listener;
    /**
     * Boxed, so a caller may pass null; onClick tests it with areEqual(payMode, true), so null
     * acts like false and the left button posts an event instead of calling the listener.
     */
    private Boolean payMode = false;
    private String title;
    private String content;
    private String leftText;

    public final JoinFansDialog setPayMode(final Boolean payMode) {
        this.payMode = payMode;
        return this;
    }

    /**
     * Each setter returns this so calls can be chained. title and leftText are read only in
     * initViews, so setting them after the view is built does not change the shown text.
     */
    public final JoinFansDialog setTitle(final String title) {
        this.title = title;
        return this;
    }

    public final JoinFansDialog setLeftText(final String leftText) {
        this.leftText = leftText;
        return this;
    }

    @Override
    public void initViews() {
        // getCachedView returns null when the fragment has no view yet, so these calls rely on
        // initViews running after the layout exists.
        getCachedView(R.id.iv_back_right).setOnClickListener(this);
        getCachedView(R.id.tv_left).setOnClickListener(this);
        getCachedView(R.id.tv_right).setOnClickListener(this);
        // A null or empty string leaves the layout's own text in place; the same rule applies to
        // content and leftText below.
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = (TextView) getCachedView(R.id.tv_title);
            Intrinsics.checkExpressionValueIsNotNull(tv_title, "tv_title");
            tv_title.setText(title);
        }

        if (!TextUtils.isEmpty(content)) {
            TextView tv_content = (TextView) getCachedView(R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(tv_content, "tv_content");
            tv_content.setText(content);
        }

        if (!TextUtils.isEmpty(leftText)) {
            MaterialButton tv_left = (MaterialButton) getCachedView(R.id.tv_left);
            Intrinsics.checkExpressionValueIsNotNull(tv_left, "tv_left");
            tv_left.setText(leftText);
        }

    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        switch (view.getId()) {
            case R.id.iv_back_right:
                dismiss();
                break;
            case R.id.tv_left:
                // Without VIP status the left button only opens login and leaves this dialog
                // showing.
                if (!AppPreferences.isVip()) {
                    LoginActivity.Companion.start(this.requireContext());
                } else {
                    // Dismissed before the callback or event, so whoever receives them sees the
                    // dialog already closing.
                    this.dismiss();
                    if (Intrinsics.areEqual(this.payMode, true)) {
                        JoinFansListener confirmListener = this.listener;
                        if (confirmListener != null) {
                            confirmListener.onConfirm(this);
                        }
                    } else {
                        RecommendBean.ListBean bean = this.recommend;
                        // A recommendation of type 3 posts a pay-status event carrying its id. Any
                        // other type, or no recommendation at all, posts a pictures-click event
                        // with the bean as it is, which may be null.
                        if (bean != null && bean.getType() == 3) {
                            RecommendBean.ListBean eventBean = this.recommend;
                            // mask 16 leaves the fifth argument at its default
                            EventBus.getDefault().post(new PayStatusEvent(3, eventBean,
                                    eventBean != null ? Long.valueOf(eventBean.getId()) : null, 0, null, 16, null));
                        } else {
                            EventBus.getDefault().post(new PicturesClickEvent(2, this.recommend));
                        }
                    }
                }
                break;
            case R.id.tv_right:
                if (!AppPreferences.isVip()) {
                    LoginActivity.Companion.start(this.requireContext());
                } else {
                    RecommendBean.ListBean item = this.recommend;
                    if (item != null) {
                        // Users already in the group go to the member screen and others go to the
                        // join screen. Both need creatorId as a decimal string, e.g. "1024"
                        // becomes 1024L; a non-numeric id makes parseLong throw instead of
                        // navigating.
                        if (item.isHasJoinedFansGroup()) {
                            FanGroupMemberActivity.Companion companion = FanGroupMemberActivity.Companion;
                            Context context = this.requireContext();
                            Integer type = 1;
                            String creatorId = item.getCreatorId();
                            Intrinsics.checkExpressionValueIsNotNull(creatorId, "it.creatorId");
                            // the fourth argument is left at its default (null)
                            companion.start(context, type,
                                    Long.valueOf(Long.parseLong(creatorId)), null);
                        } else {
                            FanGroupJoinActivity.Companion companion = FanGroupJoinActivity.Companion;
                            Context context = this.requireContext();
                            String creatorId = item.getCreatorId();
                            Intrinsics.checkExpressionValueIsNotNull(creatorId, "it.creatorId");
                            companion.start(context, Long.parseLong(creatorId));
                        }
                    }

                    // Runs whether or not a recommendation was set, so with none the right button
                    // just closes the dialog.
                    dismiss();
                }
                break;
            default:
                break;
        }

    }

    public final JoinFansDialog setListener(final JoinFansListener listener) {
        this.listener = listener;
        return this;
    }

    public final JoinFansDialog setRecommend(final RecommendBean.ListBean recommend) {
        this.recommend = recommend;
        return this;
    }

    /**
     * Looks a view up once per id and returns the map's copy afterwards. It returns null, and
     * caches nothing, while the fragment has no root view.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        View root;
        if (view == null) {
            root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A missing id stores null, which the check above treats as a miss, so the lookup is
            // tried again on the next call.
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_join_fans;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the map after the view is gone stops it handing back views from the destroyed
        // layout when the dialog is shown again.
        this.clearCache();
    }

    /**
     * Called only from the left button in pay mode, after the dialog has been dismissed.
     */
    public interface JoinFansListener {
        void onConfirm(JoinFansDialog fragment);
    }
}
