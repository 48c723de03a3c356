/*
 * Shows a policy page requested with the string in the intent's "data" extra. That string goes to
 * UserInfoViewModel.getPolicy, and the observed response decides whether its content is rendered
 * as inline HTML or opened as a URL, with the response title put in tv_title. initialize sets up
 * the back button and the WebView before the request, and the first access to the lazy view model
 * registers the observer before getPolicy is called. Leaving the screen starts MainActivity when
 * it is reported as not open, and the WebView is paused, resumed and destroyed along with the
 * activity.
 */
package com.mivonex.gkd.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.example.baselibrary.utils.KeyboardUtils;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.policy.PolicyBean;
import com.mivonex.gkd.presenter.HomePresenter;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.viewmodel.UserInfoViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public final class WebViewActivityV2 extends ToolbarActivity<HomePresenter> {
    
    public static final Companion Companion = new Companion();
    
    /**
     * Holds the "data" extra that is sent to getPolicy.
     */
    private String url;
    /**
     * Receives each title the WebView reports.
     */
    private String pageTitle;
    private HashMap<Integer, View> _$_findViewCache;
    /**
     * Built on first use. Registering the observer inside the initializer ties it to this
     * activity's lifecycle and makes sure it exists before initialize makes the first getPolicy
     * call.
     */
    private final Lazy<UserInfoViewModel> viewModel = LazyKt.lazy(() -> {
        UserInfoViewModel model = createViewModel(UserInfoViewModel.class);
        model.getPolicyResult().observe(WebViewActivityV2.this, new Observer<BaseResponse<PolicyBean>>() {
            @Override
            public void onChanged(BaseResponse<PolicyBean> response) {
                // A failed response changes nothing on screen.
                if (response.isSuccess()) {
                    PolicyBean data = response.getData();
                    if (data != null) {
                        // Content holding a closing paragraph tag is treated as HTML markup and
                        // anything else as an address, so "<p>Terms</p>" goes to loadHtml while
                        // text without "</p>" goes to loadUrl.
                        if (data.getContent().contains("</p>")) {
                            loadHtml(data.getContent());
                        } else {
                            loadUrl(data.getContent());
                        }
                    }
                    // The title is set and shown even when data is null, and then the text is left
                    // empty.
                    TextView tvTitle = (TextView) _$_findCachedViewById(R.id.tv_title);
                    PolicyBean titleData = response.getData();
                    tvTitle.setText(titleData != null ? titleData.getTitle() : null);
                    ((TextView) _$_findCachedViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
                }
            }
        });
        return model;
    });

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebView mWebView = (WebView) _$_findCachedViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUserAgentString("XXXXAPP_Android");
        //设置是否支持 JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置是否支持 Plugin
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置 WebView 是否支持缩放
        webSettings.setSupportZoom(true);
        //设置 WebView 是否使用其内置的变焦机制，该机制结合使用屏幕缩放控件
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom works through the built-in mechanism while the on-screen zoom buttons stay
        // hidden.
        webSettings.setDisplayZoomControls(false);
        // 告诉 WebView 启用 DOM Storage Api
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //重写使用缓存的方式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置是否可访问文件
        webSettings.setAllowFileAccess(false);
        // 告诉 WebView 自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        // Content with no declared charset is decoded as UTF-8 and laid out in a single column.
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Mixed content mode exists only from API 21, and compatibility mode lets a secure page
        // load some insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                ProgressBar mProgressBar = (ProgressBar) _$_findCachedViewById(R.id.mProgressBar);
                // The bar is hidden once progress reaches 99 or more, and below that it is shown
                // at the current value, so 40 draws it at 40.
                if (progress >= 99) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(progress);
                }
            }
            
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                pageTitle = title;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the bar when loading ends, which also covers pages whose progress never
                // reaches 99.
                super.onPageFinished(view, url);
                ((ProgressBar) _$_findCachedViewById(R.id.mProgressBar)).setVisibility(View.GONE);
            }
        });
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Puts the content string under the "data" extra that initialize reads, and starts nothing
         * when the context is null.
         */
        public final void start(Context context, String content) {
            Intent intent = new Intent(context, WebViewActivityV2.class);
            intent.putExtra("data", content);
            if (context != null) {
                context.startActivity(intent);
            }
        }
    }

    public static final void start(Context context, String content) {
        Companion.start(context, content);
    }

    @Override
    public void finish() {
        // When KeyboardUtils.isActivityOpen reports MainActivity as not open, MainActivity is
        // started before this activity finishes.
        if (KeyboardUtils.isActivityOpen(this, MainActivity.class)) {
            super.finish();
        } else {
            MainActivity.Companion.start(this);
            super.finish();
        }
    }

    @Override
    protected void initialize() {
        // Swipe-back is enabled only when MainActivity is reported open, the same check finish
        // uses.
        if (KeyboardUtils.isActivityOpen(this, MainActivity.class)) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
        ((ImageView) _$_findCachedViewById(R.id.iv_back)).setOnClickListener(v -> finish());
        // The WebView must be set up before the request, because the observer can load content as
        // soon as a response arrives.
        configureWebView();
        url = getIntent().getStringExtra("data");
        // The first call to refreshUserSession builds the view model and registers the observer,
        // and then the "data" extra is sent as the policy request.
        refreshUserSession().getPolicy(url);
    }

    @Override
    protected void onDestroy() {
        // Loads an empty page and clears the history before destroying the WebView, and only then
        // lets the superclass finish its teardown.
        WebView mWebView = (WebView) _$_findCachedViewById(R.id.mWebView);
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            WebView mWebView = (WebView) _$_findCachedViewById(R.id.mWebView);
            // Calls WebView.onPause by reflection, and any reflection failure is only printed
            // while the activity goes on pausing.
            mWebView.getClass().getMethod("onPause").invoke(mWebView);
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
        try {
            WebView mWebView = (WebView) _$_findCachedViewById(R.id.mWebView);
            // Resumes the WebView the same way through reflection, and failures are only printed.
            mWebView.getClass().getMethod("onResume").invoke(mWebView);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the HTML fragment in a full document whose styles stretch images, iframes and tables
     * to 100% width and set an 18px body font, then loads it with no base URL.
     */
    private void loadHtml(String html) {
        // Markup is laid out at device width without overview scaling. loadUrl turns both
        // settings back on for remote pages.
        WebSettings webSettings = ((WebView) _$_findCachedViewById(R.id.mWebView)).getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(false);
        ((WebView) _$_findCachedViewById(R.id.mWebView)).loadDataWithBaseURL(null, "<html><head>" +
                "<meta charset=\"utf-8\">" +
                "<meta id=\"viewport\" name=\"viewport\" content=\"width=device-width*0.9,initial-scale=1.0,maximum-scale=1.0,user-scalable=false\" />" +
                "<meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />" +
                "<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\" />" +
                "<meta name=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />" +
                "<style>img{width:100%;}</style>" +
                "<style>iframe{width:100%;}</style>" +
                "<style>table{width:100%;}</style>" +
                "<style>body{font-size:18px;}</style>" +
                "<title>mWebView</title></head><body>" + html + "</body></html>", "text/html", "utf-8", null);
    }

    /**
     * Remote pages get the wide viewport and overview mode, so a page wider than the screen is
     * zoomed out to fit its width.
     */
    private void loadUrl(String url) {
        WebSettings webSettings = ((WebView) _$_findCachedViewById(R.id.mWebView)).getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        ((WebView) _$_findCachedViewById(R.id.mWebView)).loadUrl(url);
    }
    
    /**
     * Returns the lazily built view model, and the first call also registers the policy observer.
     */
    private UserInfoViewModel refreshUserSession() {
        return viewModel.getValue();
    }

    // 缓存已查找过的子 View
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        // A stored null reads as a miss, so an absent id is searched again on every call.
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
    
}
