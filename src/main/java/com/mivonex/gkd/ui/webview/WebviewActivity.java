/*
 * Shows a web page full screen in a WebView, with a progress bar, a back button and a title bar
 * filled from the page. Callers start it through Companion.start or the static start, which pass
 * the address and a page type in the intent. initialize reads them, configures the WebView in
 * refreshUserSession, and loads either the address itself or, for page type 1 when the address
 * fails the reachability check, one resolved by HostManager. Every method looks views up through
 * findCachedView, which keeps them in viewCache. Closing the screen reopens MainActivity when it
 * is not already open.
 */
package com.mivonex.gkd.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.baselibrary.utils.KeyboardUtils;
import com.example.baselibrary.utils.NetworkUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.host.HostManager;
import com.mivonex.gkd.presenter.HomePresenter;
import com.mivonex.gkd.ui.main.activity.MainActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class WebviewActivity extends ToolbarActivity<HomePresenter> {

    /**
     * Single shared holder for the start helper; the static start below only forwards to it.
     */
    public static final Companion companion = new Companion();
    /**
     * Map from view id to the view found for it, created on first use by findCachedView.
     */
    private HashMap viewCache;
    private String url;
    /**
     * Page type read from the intent; 1 is also the value used when the extra is absent, and it
     * selects the reachability check in initialize.
     */
    private int pageType = 1;
    /**
     * Last page title reported by the chrome client, shown in tv_title once the page finishes
     * loading.
     */
    private String title;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The url travels under the extra key data and the page type under KEY_PAGE_TYPE, the keys
         * initialize reads back; with a null context the intent is built but nothing is started.
         */
        public final void start(Context context, String url, int pageType) {
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("data", url);
            intent.putExtra("KEY_PAGE_TYPE", pageType);
            if (context != null) {
                context.startActivity(intent);
            }
        }
    }

    public static final void start(Context context, String url, int pageType) {
        companion.start(context, url, pageType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initialize() {
        // Swipe-back is enabled only while KeyboardUtils.isActivityOpen reports MainActivity open;
        // otherwise it is disabled, and closing goes through finish, which reopens MainActivity.
        if (KeyboardUtils.isActivityOpen(this, MainActivity.class)) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WebviewActivity.this.finish();
            }
        });
        // Settings and clients are installed before any load, so the first page already gets the
        // user agent, JavaScript and progress handling.
        refreshUserSession();
        this.url = getIntent().getStringExtra("data");
        this.pageType = getIntent().getIntExtra("KEY_PAGE_TYPE", 1);
        // Example: page type 1 with an address that NetworkUtils.isUrlReachable rejects goes to
        // loadHostUrl, while any other page type loads the address as given with no check.
        if (this.pageType == 1) {
            if (NetworkUtils.isUrlReachable(this.url)) {
                loadUrl(this.url);
            } else {
                loadHostUrl();
            }
        } else {
            loadUrl(this.url);
        }
    }

    /**
     * Wide viewport together with overview mode makes the page fit the screen width; these two
     * settings are applied on every load, on top of what refreshUserSession set.
     */
    private final void loadUrl(String url) {
        WebView webView = (WebView) findCachedView(R.id.mWebView);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        ((WebView) findCachedView(R.id.mWebView)).loadUrl(url);
    }

    /**
     * A null result from resolveUrl, when no share host is known, loads nothing.
     */
    private final void loadHostUrl() {
        HostManager instance = HostManager.Companion.getInstance();
        // Resolution starts from the address taken from the intent, the one that just failed the
        // reachability check.
        String hostUrl = instance.resolveUrl(this.url, 1);
        if (hostUrl != null) {
            loadUrl(hostUrl);
        }
    }

    /**
     * Configures the single WebView: a fixed user agent string, JavaScript and DOM storage on, no
     * cache so each load goes to the network, file access off, and pinch zoom without on-screen
     * buttons. It then installs the clients that drive the progress bar and the title.
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private final void refreshUserSession() {
        WebView webView = (WebView) findCachedView(R.id.mWebView);
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString("XXXXAPP_Android");
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling of http content inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ((WebView) findCachedView(R.id.mWebView)).setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // Progress of 99 or more counts as done and hides the bar; for example, 45 shows
                // the bar at 45, while 99 or 100 hides it.
                if (newProgress >= 99) {
                    ProgressBar progressBar = (ProgressBar) WebviewActivity.this.findCachedView(R.id.mProgressBar);
                    progressBar.setVisibility(View.GONE);
                    return;
                }
                ((ProgressBar) WebviewActivity.this.findCachedView(R.id.mProgressBar)).setVisibility(View.VISIBLE);
                ((ProgressBar) WebviewActivity.this.findCachedView(R.id.mProgressBar)).setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Only stored here; the title reaches the screen in onPageFinished.
                WebviewActivity.this.title = title;
            }
        });
        ((WebView) findCachedView(R.id.mWebView)).setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The bar is hidden again here, so it disappears even if progress never reported
                // 99 or more.
                ProgressBar progressBar = (ProgressBar) WebviewActivity.this.findCachedView(R.id.mProgressBar);
                progressBar.setVisibility(View.GONE);
                String pageTitle = WebviewActivity.this.title;
                // An empty or missing title leaves tv_title as it was, either hidden or showing an
                // earlier title.
                if (!TextUtils.isEmpty(pageTitle)) {
                    WebviewActivity webviewActivity = WebviewActivity.this;
                    TextView textView = (TextView) webviewActivity.findCachedView(R.id.tv_title);
                    textView.setText(webviewActivity.title);
                    ((TextView) WebviewActivity.this.findCachedView(R.id.tv_title)).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void finish() {
        // When MainActivity is not open, it is started before this screen finishes, so closing
        // always leads back to it; the back button takes this path too.
        if (KeyboardUtils.isActivityOpen(this, MainActivity.class)) {
            super.finish();
        } else {
            MainActivity.Companion.start(this);
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is cleared with an empty HTML document and its history dropped before destroy,
        // all before super.onDestroy tears the activity down.
        if (((WebView) findCachedView(R.id.mWebView)) != null) {
            ((WebView) findCachedView(R.id.mWebView)).loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((WebView) findCachedView(R.id.mWebView)).clearHistory();
            ((WebView) findCachedView(R.id.mWebView)).destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause is called by reflection; any of the three reflective failures is printed
        // and swallowed, so pausing the activity never fails because of it.
        try {
            WebView webView = (WebView) findCachedView(R.id.mWebView);
            Class cls = webView.getClass();
            Method method = cls.getMethod("onPause", new Class[0]);
            method.invoke(webView, new Object[0]);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the WebView is resumed after super.onResume, and reflective failures
        // are swallowed the same way.
        try {
            WebView webView = (WebView) findCachedView(R.id.mWebView);
            Class cls = webView.getClass();
            Method method = cls.getMethod("onResume", new Class[0]);
            method.invoke(webView, new Object[0]);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches the layout only when no non-null view is cached for the id. A missing id yields
     * null and is searched again on every call. Entries are never removed here, so a view once
     * found is reused for the activity's lifetime.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }
}
