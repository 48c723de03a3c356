/*
 * Base fragment that mirrors the base activity: it inflates getLayoutId, creates a presenter from
 * its type argument and calls initialize once the view exists, then undoes these in onDestroyView.
 * Loading dialogs are managed here through the child fragment manager. Errors, API errors and
 * night-mode requests are forwarded to a BaseActivity host and dropped under any other host. A
 * back-press callback, a network-state observer and, when a view exists, the view-model observers
 * are tied to the view's lifecycle.
 */
package com.example.baselibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.baselibrary.R;
import com.example.baselibrary.dialag.LoadingDialogFragment;
import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.utils.ReflectUtils;
import com.quatanix.basic.base.BaseViewModel;
import com.quatanix.basic.base.ErrorBean;
import com.quatanix.basic.base.LoadingStatus;
import com.quatanix.basic.manager.NetConnectManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<P extends BasePresenter2> extends RxFragment implements IBaseDisplay {


    protected abstract int getLayoutId();

    protected abstract void initialize();


    /**
     * 处理返回事件的回调
     */
    public void handleBackPressed() {

    }

    /**
     * Created disabled, so back presses pass through until a subclass calls setEnabled(true);
     * onViewCreated adds it without an owner and onDestroyView removes it.
     */
    public OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            handleBackPressed();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId must return a real layout id here; a return of 0 is not skipped.
        return inflater.inflate(getLayoutId(), container, false);
    }

    private P presenter;

    public P getPresenter(){
        return presenter;
    }

    /**
     * 通过泛型参数创建presenter
     *
     */
    public P createPresenter() {
        //noinspection ConstantConditions
        if (getClass().getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) (getClass().getGenericSuperclass()))
                .getActualTypeArguments().length > 0) {
            Type type = ((ParameterizedType) (getClass().getGenericSuperclass()))
                    .getActualTypeArguments()[0];
            Class pClass = (Class) type;
            // Same lookup as the activity: class HomeFragment extends BaseFragment<HomePresenter>
            // gets a new HomePresenter, and a non-generic direct superclass gets null.
            return (P) ReflectUtils.newInstance(pClass);
        }
        return null;
    }

    protected void initPresenter() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for each new view, so a fragment whose view is recreated gets a fresh presenter and
        // a second initialize call.
        initPresenter();
        initialize();
        requireActivity().getOnBackPressedDispatcher().addCallback(backPressedCallback);
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        // Removed here because addCallback had no owner, so the callback would otherwise keep
        // firing after the view is gone.
        backPressedCallback.remove();
        super.onDestroyView();
        if (presenter != null) {
            // Detached along with the view; onViewCreated attaches a new presenter if the view
            // comes back.
            presenter.detachView();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgressDialog(CharSequence message, boolean cancelable) {
        hideProgressDialog();
        loadingDialog = new LoadingDialogFragment(message, cancelable);
        // Shown through the child fragment manager, so the dialog belongs to this fragment rather
        // than to the host.
        loadingDialog.show(getChildFragmentManager(), "BaseFragmentDialog");
    }

    @Override
    public void changeDayNightMode(boolean isNight) {
        // Only a BaseActivity host can switch the mode; any other host ignores the request.
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).changeDayNightMode(isNight);
        }
    }

    public void showProgressDialog(BaseActivity.DismissCallback callback) {
        // 调用 showProgressDialog() 方法初始化并显示加载对话框
        showProgressDialog("", false);
        // 设置回调函数的 onDismiss 函数在加载对话框被隐藏时自动调用
        loadingDialog.setDismissListener(callback::onDismiss);
    }

    private LoadingDialogFragment loadingDialog;


    public void showDefaultProgressDialog() {
        showProgressDialog("", false);
    }

    @Override
    public void hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
            loadingDialog = null;
        }
    }

    @Override
    public void showError(Throwable e) {
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).showError(e);
        }
    }

    @Override
    public void onRequestFinish() {

    }

    /**
     * 导航到Activity
     *
     * @param clazz 必须是 {@link Activity } , 或者它子类的 Class
     */
    public void navigateTo(Class<? extends Activity> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }


    public <VM extends BaseViewModel> VM createViewModel(Class<VM> mVMClass) {
        VM vm = new ViewModelProvider(this).get(mVMClass);
        registerViewModel(vm);
        return vm;
    }

    public void registerViewModel(BaseViewModel viewModel) {
        // Observed with the view as owner while a view exists, otherwise with the fragment.
        LifecycleOwner owner = getView() != null ? getViewLifecycleOwner() : this;
        // getViewLifecycleOwner throws while there is no view, hence the fallback to the fragment
        // itself; observers bound to the view owner are removed when the view is destroyed.
        viewModel.getLoadingLiveData().observe(owner, new Observer() {
            @Override
            public void onChanged(Object o) {
                if (o instanceof LoadingStatus) {
                    if (((LoadingStatus) o).isShow()) {
                        showProgressDialog("", false);
                    } else {
                        hideProgressDialog();
                    }
                }
            }
        });
        viewModel.getErrorLiveData().observe(owner, new Observer() {
            @Override
            public void onChanged(Object o) {
                if (o instanceof ErrorBean) {
                    ErrorBean errorBean = (ErrorBean) o;
                    Throwable t = errorBean.getThrowable();
                    if (t == null) {
                        // The resulting ApiException reaches the host's showError, which passes it
                        // to onApiException.
                        t = new ApiException(errorBean);
                    }
                    showError(t);
                }
            }
        });
    }

    @Override
    public void onApiException(ApiException e) {
        if(getActivity() instanceof BaseActivity){
            ((BaseActivity)getActivity()).onApiException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view exists by this point, so the view lifecycle owner is available and the observer
        // ends with the view.
        NetConnectManager.getInstance().getNetworkState().observe(getViewLifecycleOwner(),new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                onNetworkChange(aBoolean);
            }
        });
    }


    public void onNetworkChange(boolean isConnect){

        View view = getView();

        // Nothing to update once the view is gone.
        if(view == null){
            return;
        }

        final View netErrorView = view.findViewById(R.id.net_error_layout);

        if(netErrorView != null){

            if(isConnect){
                netErrorView.setVisibility(View.GONE);

            }else{
                netErrorView.setVisibility(View.VISIBLE);
            }
        }
    }



}
