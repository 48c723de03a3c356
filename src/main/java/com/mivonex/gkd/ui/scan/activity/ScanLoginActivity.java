/*
 * Shows the confirmation screen for a scanned login QR code in one of three states held in
 * enterType: 1 offers to log in with the scanned data, and 2 and 3 show an expired or invalid code
 * with a rescan button. A caller starts it for a result through Companion, passing SCAN_ENTER_TYPE
 * and, for state 1, SCAN_DATA. In state 1, submit sends the data to
 * AccountPresenter.loginByQrCode. onLoginSuccess then returns RESULT_OK, while API statuses -229
 * and -228 switch the screen to state 2 or 3 in place.
 */
package com.mivonex.gkd.ui.scan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.network.ApiException;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.login.QRCodeBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.AccountPresenter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ScanLoginActivity extends ToolbarActivity<AccountPresenter> {

    /**
     * A single static launcher instance, so callers write ScanLoginActivity.Companion.start(...)
     * or startWithData(...).
     */
    public static final Launcher Companion = new Launcher(null);

    /**
     * Current state: 1 login, 2 expired, 3 invalid. It is read from the intent in initialize,
     * changed by refreshUserSession and showInvalid, and read by click to decide what submit does.
     */
    private int enterType = 1;

    /**
     * Created lazily by getCachedView; maps view ids to their views.
     */
    private HashMap viewCache;


    /**
     * The str argument is only null-checked. The caller receives RESULT_OK and the screen closes.
     */
    public void onLoginSuccess(String str) {
        Intrinsics.checkParameterIsNotNull(str, "str");
        setResult(Activity.RESULT_OK);
        finish();
    }

    public final void click(View view) {
        // Returns early when a non-null view fails the isNoMoreClick check. A null view skips that
        // check and yields id 0, which matches none of the handled ids, so nothing happens.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        int id = 0;
        if (view != null) {
            id = view.getId();
        }
        if (id != R.id.iv_back) {
            if (id != R.id.tv_scan_submit) {
                if (id == R.id.tv_cancel) {
                    // Cancel also reports RESULT_OK, so the caller sees the same result code as
                    // after a successful login. The back button finishes without setting a result.
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                switch (enterType) {
                    case 1:
                        // Only state 1 needs SCAN_DATA. If the screen was opened with start
                        // instead of startWithData, the extra is absent and throwNpe raises a
                        // NullPointerException here.
                        String data = getIntent().getStringExtra("SCAN_DATA");
                        if (data == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        QRCodeBean qRCodeBean = new QRCodeBean(data);
                        ((AccountPresenter) getPresenter()).loginByQrCode(qRCodeBean);
                        break;
                    case 2:
                    // In states 2 and 3 the button reads rescan, but this screen only finishes and
                    // starts no new scan itself.
                    case 3:
                        finish();
                        break;
                }
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initialize() {
        // Defaults to 1 when the extra is missing. A type other than 1 to 3 matches no case here
        // or in click, so the layout's default views stay and submit does nothing.
        enterType = getIntent().getIntExtra("SCAN_ENTER_TYPE", 1);
        switch (enterType) {
            case 1:
                ((ImageView) getCachedView(R.id.iv_scan_status)).setImageResource(R.drawable.page_scan_saoma_pic_land);
                ((TextView) getCachedView(R.id.tv_scan_tip_first)).setText(getString(R.string.zxing_login_title));
                ((TextView) getCachedView(R.id.tv_scan_submit)).setText(getString(R.string.login));
                ((TextView) getCachedView(R.id.tv_scan_tip_second)).setText(getString(R.string.zxing_login_tips));
                break;
            case 2:
                ((ImageView) getCachedView(R.id.iv_scan_status)).setImageResource(R.drawable.page_scan_saoma_pic_again);
                ((TextView) getCachedView(R.id.tv_scan_tip_first)).setText(getString(R.string.gkd_qr_code_expired));
                ((TextView) getCachedView(R.id.tv_scan_submit)).setText(getString(R.string.gkd_rescan));
                ((TextView) getCachedView(R.id.tv_scan_tip_second)).setText(getString(R.string.gkd_back_to_the_computer_and_scan_code_again));
                break;
            case 3:
                ((ImageView) getCachedView(R.id.iv_scan_status)).setImageResource(R.drawable.page_scan_saoma_pic_again);
                ((TextView) getCachedView(R.id.tv_scan_tip_first)).setText(getString(R.string.gkd_qr_code_invalid));
                ((TextView) getCachedView(R.id.tv_scan_submit)).setText(getString(R.string.gkd_rescan));
                ((TextView) getCachedView(R.id.tv_scan_tip_second)).setText(getString(R.string.gkd_back_to_the_computer_and_scan_code_again));
                break;
        }
    }

    /**
     * Switches to state 2 in place, using the same image and strings as case 2 in initialize, so a
     * later submit finishes instead of logging in again.
     */
    public void refreshUserSession() {
        enterType = 2;
        ((ImageView) getCachedView(R.id.iv_scan_status)).setImageResource(R.drawable.page_scan_saoma_pic_again);
        ((TextView) getCachedView(R.id.tv_scan_tip_first)).setText(getString(R.string.gkd_qr_code_expired));
        ((TextView) getCachedView(R.id.tv_scan_submit)).setText(getString(R.string.gkd_rescan));
        ((TextView) getCachedView(R.id.tv_scan_tip_second)).setText(getString(R.string.gkd_back_to_the_computer_and_scan_code_again));
    }

    /**
     * Same as refreshUserSession, but for state 3 with the invalid-code title.
     */
    public void showInvalid() {
        enterType = 3;
        ((ImageView) getCachedView(R.id.iv_scan_status)).setImageResource(R.drawable.page_scan_saoma_pic_again);
        ((TextView) getCachedView(R.id.tv_scan_tip_first)).setText(getString(R.string.gkd_qr_code_invalid));
        ((TextView) getCachedView(R.id.tv_scan_submit)).setText(getString(R.string.gkd_rescan));
        ((TextView) getCachedView(R.id.tv_scan_tip_second)).setText(getString(R.string.gkd_back_to_the_computer_and_scan_code_again));
    }

    @Override
    public void onApiException(ApiException e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        super.onApiException(e);
        // The base handler runs first. Status -229 then shows the expired state and -228 the
        // invalid state; any other status leaves the screen unchanged.
        if (e.getStatus() == -229) {
            // 刷新过期
            refreshUserSession();
            return;
        }
        if (e.getStatus() == -228) {
            showInvalid();
        }
    }

    /**
     * Each id is looked up once and reused; the int id is boxed to an Integer key. A null result
     * from findViewById is stored too but reads back as a miss, so an id absent from the layout is
     * searched again on every call.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);

        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_login;
    }

    public static final class Launcher {

        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Adds no SCAN_DATA, so this entry point fits enterType 2 or 3; with 1, a later submit
         * throws. The result arrives in the caller's onActivityResult under requestCode.
         */
        public final void start(Activity activity, int enterType, int requestCode) {
            Intrinsics.checkParameterIsNotNull(activity, "context");
            Intent intent = new Intent(activity, ScanLoginActivity.class);
            intent.putExtra("SCAN_ENTER_TYPE", enterType);
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Adds SCAN_DATA, which state 1 needs to build the QRCodeBean for loginByQrCode.
         */
        public final void startWithData(Activity activity, int enterType, String data, int requestCode) {
            Intrinsics.checkParameterIsNotNull(activity, "context");
            Intent intent = new Intent(activity, ScanLoginActivity.class);
            intent.putExtra("SCAN_ENTER_TYPE", enterType);
            intent.putExtra("SCAN_DATA", data);
            activity.startActivityForResult(intent, requestCode);
        }
    }

}
