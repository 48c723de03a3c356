/*
 * Shows an invite code with the user's avatar and a QR code for a share link, and can save a
 * picture of them to the device. initViews reads the code and link from the arguments newInstance
 * stored. It fills each text, avatar and QR view in two copies so the saved picture carries the
 * same content, rendering the QR bitmap once for both. On the save button the card is hidden and
 * the save layout shown, drawn into a bitmap and saved before dismissal. The copy controls put the
 * code on the clipboard.
 */
package com.mivonex.gkd.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.zxing.client.android.utils.DisplayUtil;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.ClipboardUtils;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.utils.QrCodeUtils;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 描述： 邀请码及二维码弹框
 */
public final class AwardsDialogFragment extends BaseMVVMDialogFragment implements View.OnClickListener {

    /**
     * Shared factory instance whose newInstance creates this dialog with its arguments.
     */
    public static final AwardsDialogFragment.AwardsDialogFragmentCompanion companion = new AwardsDialogFragment.AwardsDialogFragmentCompanion(null);
    private HashMap viewCache;
    //推广码
    private String inviteCode = "";
    //二维码地址
    private String shareUrl = "";

    /**
     * Draws the view's current state into a new ARGB_8888 bitmap of its laid-out size. The view
     * must already have a non-zero width and height, as Bitmap.createBitmap rejects zero
     * dimensions.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void initViews() {

        // Arguments are read here, not in onCreate; a missing bundle or key leaves the text
        // "null", which would then be shown and encoded into the QR code.
        Bundle s = getArguments();
        this.inviteCode = String.valueOf((s != null ? s.getString("inviteCode") : null));
        Bundle s1 = getArguments();
        this.shareUrl = String.valueOf((s1 != null ? s1.getString("shareUrl") : null));
        ((TextView) findCachedView(R.id.tv_save_img)).setOnClickListener(AwardsDialogFragment.this);
        ((RelativeLayout) findCachedView(R.id.root_view)).setOnClickListener(AwardsDialogFragment.this);
        ((RelativeLayout) findCachedView(R.id.mRelativeLayout)).setOnClickListener(AwardsDialogFragment.this);
        ((ImageView) findCachedView(R.id.iv_awards_copy)).setOnClickListener(AwardsDialogFragment.this);
        ((LinearLayout) findCachedView(R.id.ll_awards_copy)).setOnClickListener(AwardsDialogFragment.this);

        TextView tvInviteCode = (TextView) findCachedView(R.id.tv_invite_code);
        Intrinsics.checkExpressionValueIsNotNull(tvInviteCode, "tv_invite_code");
        tvInviteCode.setText(inviteCode);

        // Same code written to a second text view so both copies match.
        TextView tvInviteCode2 = (TextView) findCachedView(R.id.tv_invite_code2);
        Intrinsics.checkExpressionValueIsNotNull(tvInviteCode2, "tv_invite_code2");
        tvInviteCode2.setText(inviteCode);
        // A null saved user gives a null avatar value to both loadAvatar calls.
        UserBean mUserBean = AppPreferences.getUserBean();
        ImageUtil.loadAvatar((ShapeableImageView) findCachedView(R.id.iv_user_head), mUserBean != null ? mUserBean.getAvatar() : null);

        ImageUtil.loadAvatar((ShapeableImageView) findCachedView(R.id.iv_user_head2), mUserBean != null ? mUserBean.getAvatar() : null);

        // One QR bitmap for shareUrl, sized by DisplayUtil.dip2px for 150, is shared by both image
        // views.
        Bitmap bitmap = QrCodeUtils.createQrCode(shareUrl, DisplayUtil.dip2px(AwardsDialogFragment.this.requireContext(), 150f));

        ((ImageView) findCachedView(R.id.iv_qr_code)).setImageBitmap(bitmap);
        ((ImageView) findCachedView(R.id.iv_qr_code2)).setImageBitmap(bitmap);

    }

    @Override
    public void onClick(View view) {

        // Acts only on a non-null view that ViewExtKt.isNoMoreClick approves.
        if (view != null && ViewExtKt.isNoMoreClick(view)) {
            int id = view.getId();
            if (id == R.id.tv_save_img) {
                // 隐藏弹框内容，显示待保存的视图并截图保存
                RelativeLayout mRelativeLayout1 = (RelativeLayout) findCachedView(R.id.mRelativeLayout);
                Intrinsics.checkExpressionValueIsNotNull(mRelativeLayout1, "mRelativeLayout");
                // The card is hidden and the save layout made visible before captureView, which
                // draws only save_view into the bitmap.
                mRelativeLayout1.setVisibility(View.GONE);
                LinearLayout saveView = (LinearLayout) findCachedView(R.id.save_view);
                Intrinsics.checkExpressionValueIsNotNull(saveView, "save_view");
                saveView.setVisibility(View.VISIBLE);

                ((RelativeLayout) findCachedView(R.id.root_view)).setBackgroundColor(ContextCompat.getColor(AwardsDialogFragment.this.requireContext(), R.color.color_000000));
                LinearLayout saveView2 = (LinearLayout) findCachedView(R.id.save_view);
                Intrinsics.checkExpressionValueIsNotNull(saveView2, "save_view");
                Bitmap bitmap = AwardsDialogFragment.this.captureView(saveView2);
                FragmentActivity requireActivity = AwardsDialogFragment.this.requireActivity();
                Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
                // The captured bitmap is handed to ImageUtil.saveBitmap with the activity, then
                // the dialog closes.
                ImageUtil.saveBitmap(requireActivity, bitmap);
                AwardsDialogFragment.this.dismiss();
            } else if (id == R.id.root_view) {
                AwardsDialogFragment.this.dismiss();
            } else if (id == R.id.iv_awards_copy || id == R.id.ll_awards_copy) {
                // Copies the invite code read in initViews, then shows the copy-success toast.
                ClipboardUtils.copyToClipboard(AwardsDialogFragment.this.requireContext(), inviteCode);
                ToastUtils.Companion.showShort(AwardsDialogFragment.this.getString(R.string.gkd_copy_success));
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.TranslucentNoTitle);
    }

    /**
     * Same per-id cache as the other dialogs: returns null while no root view exists, and a failed
     * lookup is stored as null so it is retried.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View findViewById = (View) this.viewCache.get(Integer.valueOf(id));
        if (findViewById == null) {
            View view = getView();
            if (view == null) {
                return null;
            }
            findViewById = view.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
        }
        return findViewById;
    }


    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.gkd_layout_awards_dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views are dropped with the view hierarchy so a new one is looked up afresh.
        clearCache();
    }


    public static final class AwardsDialogFragmentCompanion {
        private AwardsDialogFragmentCompanion() {
        }

        public final AwardsDialogFragment newInstance(String inviteCode, String shareUrl) {
            Intrinsics.checkParameterIsNotNull(inviteCode, "inviteCode");
            Intrinsics.checkParameterIsNotNull(shareUrl, "shareUrl");
            AwardsDialogFragment awardsDialogFragment = new AwardsDialogFragment();
            // Code and link are kept in the arguments under the keys initViews reads back.
            awardsDialogFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("inviteCode", inviteCode), TuplesKt.to("shareUrl", shareUrl)));
            return awardsDialogFragment;
        }

        public AwardsDialogFragmentCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
