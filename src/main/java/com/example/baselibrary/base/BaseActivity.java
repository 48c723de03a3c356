/*
 * Base activity that ties a presenter created by reflection, view models, a loading dialog,
 * swipe-back, status bar styling, locale and night-mode handling into the activity lifecycle.
 * onCreate runs a fixed order: swipe helper, delegate, layout, status bar, presenter, then the
 * subclass's initialize, and last a network-state observer. Each lifecycle callback also emits an
 * ActivityEvent into a BehaviorSubject, which the Rx binding methods read. Presenters and view
 * models report back through the IBaseDisplay methods: showError turns failures into toasts or
 * passes them to onApiException, and a single tracked instance of the loading dialog is shown and
 * hidden.
 */
package com.example.baselibrary.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.example.baselibrary.R;
import com.example.baselibrary.dialag.LoadingDialogFragment;
import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.utils.ReflectUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.example.swipelib.official.SwipeBackHelper;
import com.example.swipelib.official.SwipeBackLayout;
import com.example.swipelib.official.SwipeBackUtils;
import com.google.gson.JsonParseException;
import com.gyf.immersionbar.ImmersionBar;
import com.quatanix.basic.base.BaseViewModel;
import com.quatanix.basic.base.ErrorBean;
import com.quatanix.basic.base.LoadingStatus;
import com.quatanix.basic.manager.NetConnectManager;
import com.quatanix.basic.utils.ActivityStack;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * P names the presenter type that createPresenter reads from the concrete subclass's generic
 * superclass; the instance is kept as a BasePresenter2 with this activity attached as its view.
 */
public abstract class BaseActivity<P extends BasePresenter2> extends AppCompatActivity implements IBaseDisplay {


    public static final String KEY_FEED_BACK = "FeedBack";
    public static final String KEY_APPEAL = "Appeal";
    public static final String KEY_CHANGE_PAY_PASSWORD_ACTIVITY = "ChangePayPasswordActivity";
    public static final String KEY_CHANGE_PASSWORD_ACTIVITY = "ChangePasswordActivity";
    public static final String KEY_CANCELLATION_ACCOUNT_ACTIVITY = "CancellationAccountActivity";
    public static final String KEY_BAND_ACTIVITY = "BandActivity";


    /**
     * Because getClass() is resolved per instance, this holds the simple name of the runtime
     * subclass, not of BaseActivity.
     */
    public final String TAG = getClass().getSimpleName();
    public static final String KEY_TYPE = "type";
    public static final String KEY_CRRENTTAB = "currentTab";
    public static final String KEY_CODE = "code";
    public static final String KEY_USER_TOKEN_GET_INFO = "KEY_USER_TOKEN_GET_INFO";
    public static final String KEY_EMAIL = "EMAIL";
    public static final String KEY_PHONE = "PHONE";
    public static final String KEY_DATA = "data";
    public static final String KEY_TARGETID = "targetId";
    public static final String KEY_TARGETTYPE = "targetType";
    public static final String KEY_ISREPLY= "isReply";
    public static final String KEY_USERNAME = "userName";
    public static final String KEY_USERID = "userId";
    /**
     * Distinct from KEY_USERID, so both keys can be carried in one Intent or Bundle.
     */
    public static final String KEY_COMMENTID = "commentId";
    public static final String KEY_DATA_TWO = "data_two";
    public static final String KEY_DATA_ORTHER = "data_orther";

    public static final String KEY_FROM_DETAIL = "KEY_FROM_DETAIL";

    public static final String KEY_DISTRICT = "district";
    public static final String KEY_DEPOSIT = "DepositActivity";
    public static final String KEY_EDIT = "EditActivity";
    public static final String KEY_SUGGEST = "suggest";
    public static final String KEY_CHANGE_PHONE_CODE_ACTIVITY = "ChangePhoneCodeActivity";
    public static final String KEY_CHANGE_PHONE_ACTIVITY = "ChangePhoneActivity";
    public static final String KEY_DISCOVER = "DiscoverFragment";



    /**
     * Created lazily by getBaseDelegate, so use that getter; this field stays null until the first
     * call.
     */
    protected ActivityDelegate mBaseDelegate;
    
    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        // The delegate adjusts the configuration before super applies it, so its changes become
        // part of the override.
        getBaseDelegate().updateConfiguration(getBaseContext(), configuration);
        super.applyOverrideConfiguration(configuration);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so this call usually creates the delegate; the
        // activity's base context is the one the delegate's wrapContext returns.
        super.attachBaseContext(getBaseDelegate().wrapContext(newBase));
    }


    /**
     * Returning 0 makes bindView skip setContentView.
     */
    protected abstract int getLayoutId();

    /**
     * Called at the end of onCreate's setup, after the layout is set and the presenter is
     * attached, so views and getPresenter are ready.
     */
    protected abstract void initialize();

    /**
     * create presenter from the first type argument of the generic superclass
     *
     * @return the presenter of the view, or null
     */
    public BasePresenter2 createPresenter() {
        //noinspection ConstantConditions
        if (getClass().getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) (getClass().getGenericSuperclass()))
                .getActualTypeArguments().length > 0) {
            // Only the first type argument of the direct generic superclass is used: for class
            // LoginActivity extends BaseActivity<LoginPresenter>, ReflectUtils instantiates
            // LoginPresenter; a subclass of LoginActivity has a non-generic superclass and gets
            // null.
            Type type = ((ParameterizedType) (getClass().getGenericSuperclass()))
                    .getActualTypeArguments()[0];
            Class pClass = (Class) type;
            return (BasePresenter2) ReflectUtils.newInstance(pClass);
        }
        return null;
    }

    protected void bindView() {
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    private BasePresenter2 mPresenter;

    public BasePresenter2 getPresenter() {
        return mPresenter;
    }

    protected void initPresenter() {
        // When createPresenter returns null, getPresenter also returns null for the whole lifetime
        // of the activity.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void changeDayNightMode(boolean isNight) {
        getBaseDelegate().setNightMode(isNight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // CREATE, START and RESUME are emitted after their super calls, while PAUSE, STOP and
        // DESTROY are emitted before them, so bound streams end before the framework tears down.
        lifecycleSubject.onNext(ActivityEvent.CREATE);

        // The helper must exist before onPostCreate and findViewById use it, so isNeedSwipeBack
        // has to return the same value every time it is called.
        if(isNeedSwipeBack()){
            mHelper = new SwipeBackHelper(this);
            mHelper.onActivityCreate();
        }

        getBaseDelegate().onCreate(savedInstanceState);
        // The layout is set before setStatus, initPresenter and initialize, so they work on the
        // inflated views.
        bindView();
        setStatus();

        initPresenter();
        initialize();

        // With this activity as owner, network changes reach onNetworkChange only while it is at
        // least started, and the observer goes away on destroy.
        NetConnectManager.getInstance().getNetworkState().observe(this,this::onNetworkChange);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        getBaseDelegate().onResume();
        super.onResume();
        // Pushed on every resume; onDestroy removes it after super.onDestroy.
        ActivityStack.INSTANCE.push(this);
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // The dialog is dismissed before teardown so its fragment does not outlive the activity.
        hideProgressDialog();
        // The presenter is detached and dropped so it no longer holds this activity.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        super.onDestroy();
        ActivityStack.INSTANCE.remove(this);
    }

    public void showProgressDialog() {
        // Uses an empty message and a dialog that cannot be cancelled.
        showProgressDialog("", false);
    }

    @Override
    public void showProgressDialog(CharSequence message, boolean cancelable) {
        // Any dialog already showing is dismissed first, so at most one tracked instance exists.
        hideProgressDialog();
        loadingDialog = new LoadingDialogFragment(message, cancelable);
        loadingDialog.show(getSupportFragmentManager(), "BaseActivityDialog");
    }




    /**
     * Holds the dialog currently shown, or null after hideProgressDialog.
     */
    private LoadingDialogFragment loadingDialog;


    /**
     * callback must be non-null, because callback::onDismiss is evaluated at once and throws on
     * null; the listener goes on the instance that was just shown.
     */
    public void showProgressDialog(DismissCallback callback) {
        // 调用 showProgressDialog() 方法初始化并显示加载对话框
        showProgressDialog("", false);
        // 设置回调函数的 onDismiss 函数在加载对话框被隐藏时自动调用
        loadingDialog.setDismissListener(callback::onDismiss);
    }

    public void showProgressDialog(CharSequence message, boolean cancelable,DismissCallback callback) {
        // 调用 showProgressDialog() 方法初始化并显示加载对话框
        showProgressDialog(message,cancelable);
        // 设置回调函数的 onDismiss 函数在加载对话框被隐藏时自动调用
        loadingDialog.setDismissListener(callback::onDismiss);
    }


    public interface DismissCallback {
        void onDismiss();
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            // dismissAllowingStateLoss still works after state has been saved, as it may be in
            // onDestroy, without throwing.
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void showError(Throwable e) {
        // The instanceof checks run in order: network and parse failures map to fixed toast
        // strings, ApiException goes to onApiException, and anything else goes to the delegate.
        if (e instanceof ConnectException) {
            ToastUtils.showShort(getString(R.string.base_connect_failed));
        } else if (e instanceof UnknownHostException) {
            ToastUtils.showShort(getString(R.string.base_no_network));
        } else if (e instanceof SocketTimeoutException) {
            ToastUtils.showShort(getString(R.string.base_socket_timeout));
        } else if (e instanceof JsonParseException) {
            ToastUtils.showShort(getString(R.string.base_parse_failed));
            e.printStackTrace();
        } else if (e instanceof ApiException) {
            onApiException((ApiException) e);
        } else {
            getBaseDelegate().handleError(e);
        }
    }

    @Override
    public void onApiException(ApiException e) {

    }

    @Override
    public void onRequestFinish() {
        
    }


    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a stream bound late
     * still sees the current lifecycle stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();


    /**
     * Untyped bridge: event must be an ActivityEvent, or the cast throws ClassCastException.
     */
    public LifecycleTransformer bindUntilEvent(Object event) {
        return bindUntilEvent((ActivityEvent) event);
    }

    /**
     * The transformer ends the upstream when lifecycleSubject emits the given event; for example,
     * bindUntilEvent(ActivityEvent.PAUSE) stops a stream in onPause.
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }


    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Binds to DESTROY whatever the current lifecycle stage is.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, ActivityEvent.DESTROY);
    }

    @Override
    @NonNull
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        // With swipe-back on, an id that is not found in the content view is looked up through the
        // helper as well.
        if(isNeedSwipeBack()){
            View v = super.findViewById(id);
            if (v == null && mHelper != null)
                return (T) mHelper.findViewById(id);
            return (T) v;
        }

        return super.findViewById(id);
    }


    /**
     * Default true; a subclass returns false to skip creating the swipe helper, and onCreate,
     * onPostCreate, findViewById and setSwipeBackEnable all check it.
     */
    public boolean isNeedSwipeBack(){
        return true;
    }

    /**
     * 滑动返回构建插件
     */
    private SwipeBackHelper mHelper;


    /**
     * Needs the helper created in onCreate, so it works only when isNeedSwipeBack returns true.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    public void setSwipeBackEnable(boolean enable) {

        if(isNeedSwipeBack()){
            getSwipeBackLayout().setEnableGesture(enable);
        }
    }
    public void scrollToFinishActivity() {
        // The window is made translucent first so the activity underneath shows while this layout
        // scrolls away.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    /**
     * Called from onCreate after the layout is set; override it to style the bars differently.
     */
    protected void setStatus() {
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(true) //状态栏字体是深色
                .navigationBarColor(R.color.color_ffffff)   //导航栏颜色
                .init();
    }


    public ActivityDelegate getBaseDelegate() {
        if (mBaseDelegate == null) {
            mBaseDelegate = new ActivityDelegate(this);
        }
        return mBaseDelegate;
    }


    public void registerViewModel(BaseViewModel viewModel) {
        // LoadingStatus values show or hide the shared loading dialog; all other values are
        // ignored.
        viewModel.getLoadingLiveData().observe(this, o -> {
            if (o instanceof LoadingStatus) {
                if (((LoadingStatus) o).isShow()) {
                    showProgressDialog("", false);
                } else {
                    hideProgressDialog();
                }
            }
        });
        viewModel.getErrorLiveData().observe(this, o -> {
            if (o instanceof ErrorBean) {
                ErrorBean errorBean = (ErrorBean) o;
                Throwable t = errorBean.getThrowable();
                // An ErrorBean without a throwable is wrapped in an ApiException, so showError
                // sends it to onApiException rather than the delegate.
                if (t == null) {
                    t = new ApiException(errorBean);
                }
                showError(t);
            }
        });
    }

    public <VM extends BaseViewModel> VM createViewModel(Class<VM> mVMClass) {
        // A ViewModelProvider scoped to this activity returns the existing instance for the class
        // if there is one, so the view model survives configuration changes.
        VM vm = new ViewModelProvider(this).get(mVMClass);
        registerViewModel(vm);
        return vm;
    }

    public void changeLanguage(Locale currentLanguage) {
        getBaseDelegate().setLocale(currentLanguage, true);
    }


    /**
     * 配置改变时
     *
     * @param newConfig the new device configuration
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The delegate reads the system locale from the new configuration after the framework has
        // handled the change.
        getBaseDelegate().applySystemLocale(newConfig);

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(isNeedSwipeBack()){
            mHelper.onPostCreate();
        }
    }

    public void onNetworkChange(boolean isConnect){


        // Uses the overridden findViewById, so the helper fallback applies; layouts without
        // net_error_layout ignore network changes.
        View view = findViewById(R.id.net_error_layout);

        if(view != null){

            if(isConnect){
                view.setVisibility(View.GONE);

            }else{
                view.setVisibility(View.VISIBLE);
            }
        }
    }



    public static boolean isShowDialog = false;


}
