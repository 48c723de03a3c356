/*
 * Shows the about screen: the app icon with rounded corners, the installed version name, and
 * company details requested through AccountPresenter. initialize draws the local parts and calls
 * loadAbout. showAboutInfo takes an AboutBean, shows its company and keeps its main page address
 * in mainPage. click reads that field later, so the website link works only after showAboutInfo
 * has stored a value that EmptyUtils.isStringNotEmpty accepts.
 */
package com.mivonex.gkd.ui.settion;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.user.AboutBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.AccountPresenter;
import com.mivonex.gkd.ui.webview.WebviewActivity;
import com.mivonex.gkd.utils.EmptyUtils;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public final class AboutActivity extends ToolbarActivity<AccountPresenter> {

    /**
     * Static launcher; callers write AboutActivity.Companion.start(context).
     */
    public static final Launcher Companion = new Launcher(null);

    /**
     * Null until showAboutInfo runs; after that it holds whatever getMainPage returned.
     */
    private String mainPage;

    public final void showAboutInfo(AboutBean bean) {
        Intrinsics.checkParameterIsNotNull(bean, "bean");
        mainPage = bean.getMainPage();
        ((TextView) getCachedView(R.id.tv_company_name)).setText(bean.getCompany());
    }

    public final void click(View view) {
        // Same gate as the other screens: a non-null view that fails isNoMoreClick is ignored, and
        // a null view gives id 0, which matches nothing.
        if (view != null && !ViewExtKt.isNoMoreClick(view)) {
            return;
        }
        int id = 0;
        if (view != null) {
            id = view.getId();
        }
        if (id != R.id.iv_back) {
            if (id != R.id.tv_website_client) {
                return;
            }
            // Any id other than back and the website link returned above. The null check that
            // follows throws a NullPointerException if the field is null at this point, before it
            // is handed to WebviewActivity.start.
            if (EmptyUtils.isStringNotEmpty(mainPage)) {
                if (mainPage == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // default-argument call: the third parameter keeps its default value
                WebviewActivity.start(this, mainPage, 1);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initialize() {
        // ScreenKt.dpToPx converts the 16 dp corner radius to pixels, so corners keep the same
        // physical size across screen densities. The version name from DeviceInfoHelper fills the
        // gkd_current_version format string.
        ImageUtil.loadRoundedResourceCrop((ImageView) getCachedView(R.id.iv_head), R.mipmap.ic_launcher, ScreenKt.dpToPx(16.0F), RoundedCornersTransformation.CornerType.ALL);
        ((TextView) getCachedView(R.id.tv_version_name)).setText(getString(R.string.gkd_current_version, DeviceInfoHelper.getVersionName(this)));
        ((AccountPresenter) getPresenter()).loadAbout();
    }

    public static final class Launcher {

        private Launcher() {

        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Uses startActivity, so no result comes back to the caller.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, AboutActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    private HashMap viewCache;

    /**
     * Lazy view cache keyed by the boxed id. A null lookup is stored but reads back as a miss, so
     * it is repeated on each call.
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

}
