/*
 * Runs the launch screen. It first asks for storage, location and phone-state permissions, and
 * only after the result returns does it wait for the built-in host ping. When the ping finds a
 * usable domain it starts app-start work, and in every case it counts down about two seconds. It
 * then routes to a stored splash advert, else to the welcome guide on first launch, else to the
 * main screen. One Handler carries the countdown ticks, and stopCountdown clears it for both
 * jumpToNextPage and finish.
 */
package com.mivonex.gkd.ui.splash.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import com.gyf.immersionbar.ImmersionBar;
import com.pm.liquidlink.LiquidLink;
import com.pm.liquidlink.callback.DataCallback;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.user.AdvertBean;
import com.mivonex.gkd.dataGather.event.AppStartEvent;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.host.HostDomain;
import com.mivonex.gkd.host.HostDomainPingResult;
import com.mivonex.gkd.manager.SplashAdvertManager;
import com.mivonex.gkd.presenter.AccountPresenter;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.NotchUtil;
import com.mivonex.gkd.viewmodel.ChannelViewModel;
import com.mivonex.gkd.viewmodel.UserInfoViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import me.jessyan.autosize.internal.CancelAdapt;

public final class SplashActivity extends ToolbarActivity<AccountPresenter> implements CancelAdapt {
    private final Handler handler = new Handler();
    /**
     * Seconds still to show; a tick that finds 0 or less routes onward instead of displaying.
     */
    private int countdownSeconds = 2;
    /**
     * Built by createViewModel on first use; only the VIP path in initAppStart reads it.
     */
    private final Lazy<ChannelViewModel> channelViewModelLazy;
    private DataCallback wakeUpCallback;
    private HashMap _$_findViewCache;
    private final Runnable countdownRunnable;


    public SplashActivity() {
        final class ChannelViewModelInitializer extends Lambda<ChannelViewModel> implements Function0<ChannelViewModel> {
            @Override
            public final ChannelViewModel invoke() {
                return (ChannelViewModel) SplashActivity.this.createViewModel(ChannelViewModel.class);
            }

            ChannelViewModelInitializer() {
                super(0);
            }
        }
        this.channelViewModelLazy = LazyKt.lazy(new ChannelViewModelInitializer());
        this.wakeUpCallback = new AppDataListener();
        // Ticks once a second, showing the remaining seconds until the next page opens
        this.countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Starting at 2, the first tick shows 2 and reschedules, the second shows 1, and
                // the third, about two seconds in, finds 0 and jumps; the decrement below runs on
                // every tick, leaving -1 after the jump.
                if (SplashActivity.this.countdownSeconds > 0) {
                    TextView timeView = (TextView) SplashActivity.this.findViewCached(R.id.tv_time);
                    timeView.setText(SplashActivity.this.getString(R.string.gkd_seconds_later_close,
                            Integer.valueOf(SplashActivity.this.countdownSeconds)));
                    SplashActivity.this.handler.postDelayed(this, 1000L);
                } else {
                    SplashActivity.this.jumpToNextPage();
                }

                --SplashActivity.this.countdownSeconds;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void setStatus() {
        ImmersionBar.with(this).transparentStatusBar().fullScreen(true).transparentNavigationBar().fitsSystemWindows(false).init();
    }

    @Override
    protected void initialize() {
        String[] permission = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE"};
        // Request code 0; the rest of the screen waits for onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permission, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An instance that is not the root of its task is told to finish right away.
        if (!this.isTaskRoot()) {
            this.finish();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Wake-up data on an intent delivered to this running instance goes through the same
        // listener as the launch intent.
        LiquidLink.getWakeUp(intent, this.wakeUpCallback);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not checked, so the flow runs the same whether or not the permissions
        // were granted.
        this.setSwipeBackEnable(false);
        ((TextView) this.findViewCached(R.id.tv_time)).post(new Runnable() {
            @Override
            public final void run() {
                NotchUtil.isNotchScreen(SplashActivity.this);
            }
        });
        ((TextView) this.findViewCached(R.id.tv_time)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SplashActivity.this.jumpToNextPage();
            }
        });
        HostBuiltInManager.Companion.getInstance().getHostDomainPingResultLiveData().observe(this, new Observer<HostDomainPingResult>() {
            @Override
            public final void onChanged(HostDomainPingResult t) {
                // initAppStart needs a successful ping and a non-empty domain href; the countdown
                // below starts either way.
                if (t.isSuccess()) {
                    HostDomain domain = t.getDomain();
                    if (!TextUtils.isEmpty(domain != null ? domain.getHref() : null)) {
                        SplashActivity.this.initAppStart();
                    }
                }
                SplashActivity.this.handler.postDelayed(SplashActivity.this.countdownRunnable, 0L);
            }

        });
    }

    private final void jumpToNextPage() {
        // Cancels the remaining ticks, so a tap on the countdown text is not followed by a second
        // jump from a pending tick.
        stopCountdown();
        AdvertBean advert = SplashAdvertManager.Companion.getInstance().getAdvert();
        // A stored advert takes priority. The first-launch flag is cleared before the guide opens,
        // so the guide appears only once.
        if (advert != null) {
            AdvertActivity.Companion.launch(this, advert);
            finish();
        } else if (AppPreferences.isFirstLaunch()) {
            AppPreferences.setFirstLaunch(false);
            this.openWelcomeGuide();
        } else {
            MainActivity.Companion.start(this);
            finish();
        }

    }

    private final void openWelcomeGuide() {
        WelcomeGuideActivity.launcher.start(this);
        this.finish();
    }

    private final void stopCountdown() {
        // A null token removes every callback and message on this handler, including the countdown
        // runnable.
        this.handler.removeCallbacksAndMessages(null);
    }

    private final void initAppStart() {
        // Refreshes the saved user's info only when a user and its id exist. It also handles the
        // LiquidLink wake-up data of the launch intent and the install data.
        EventBus.getDefault().post(new AppStartEvent());
        SplashAdvertManager.Companion.getInstance().requestSplashAdvert();
        UserInfoViewModel viewModel = (UserInfoViewModel) this.createViewModel(UserInfoViewModel.class);
        UserBean userBean = AppPreferences.getUserBean();
        if (userBean != null) {
            Number userId = userBean.getId();
            if (userId != null) {
                viewModel.getUserInfoNoError(userId.longValue());
            }
        }

        viewModel.getVipUpIcon();
        LiquidLink.getWakeUp(this.getIntent(), this.wakeUpCallback);
        LiquidLink.getInstall(InstallCallback.INSTANCE);
        if (AppPreferences.isVip()) {
            this.refreshUserSession().postTodayLogin();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Stopping the countdown here also covers exits that skip jumpToNextPage, such as the
        // non-root finish in onCreate.
        this.stopCountdown();
    }

    private final ChannelViewModel refreshUserSession() {
        return this.channelViewModelLazy.getValue();
    }

    public View findViewCached(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A cached null counts as a miss, so an absent id is searched again on each call.
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
