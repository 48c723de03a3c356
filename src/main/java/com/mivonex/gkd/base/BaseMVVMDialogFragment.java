/*
 * Base dialog fragment that inflates a subclass layout, runs initViews once the view exists, and
 * in onStart styles the window as a full-width, wrap-height, transparent panel placed by the
 * stored gravity. Showing goes through the shared DialogGate: show opens the dialog only when
 * canShow agrees and closes the gate first. dismiss and onDestroyView reopen the gate, and an
 * instance restored from saved state closes it again. getViewModel returns a ViewModel scoped to
 * this fragment and routes its loading and error LiveData to the host BaseActivity's progress
 * dialog and error display. setGravity and setAnimated take effect only if called before onStart,
 * since the window is configured there.
 */
package com.mivonex.gkd.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.dialag.FragmentDialog;
import com.example.baselibrary.network.ApiException;
import com.quatanix.basic.base.BaseViewModel;
import com.quatanix.basic.base.ErrorBean;
import com.quatanix.basic.base.LoadingStatus;
import com.mivonex.gkd.R;
import com.mivonex.gkd.manager.DialogGate;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public abstract class BaseMVVMDialogFragment extends DialogFragment {
    private HashMap viewCache;
    /**
     * By default the dialog is animated with the dialogAnim style and centered; configureWindow is
     * the only reader of these two fields.
     */
    private boolean animated = true;
    private int gravity = Gravity.CENTER;

    public abstract int getLayoutResId();

    public abstract void initViews();

    /**
     * Returns null and configures nothing when there is no dialog or the dialog has no window yet.
     */
    private final Window getConfiguredWindow() {
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = null;
        }
        if (window != null) {
            configureWindow(window);
        }
        return window;
    }

    public final void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void dismiss() {
        // The gate is reopened before dismissing so the next dialog can pass canShow.
        // onDestroyView reopens it as well, for dialogs closed without this method.
        DialogGate.Companion.getInstance().enableDialogs();
        super.dismiss();
    }

    /**
     * Progress is shown only when the host is a BaseActivity; for any other host this and
     * hideProgressDialog do nothing.
     */
    public final void showProgress() {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.showProgressDialog();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public final void hideProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.hideProgressDialog();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public boolean canShow() {
        // Asks the gate using its default argument; subclasses can override this, and show acts on
        // the result.
        return DialogGate.shouldShowDialog$default(DialogGate.Companion.getInstance(), 0, 1, null);
    }

    public final boolean isAnimated() {
        return this.animated;
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The dialog is built with this fragment's theme and given a reference back to the
        // fragment.
        FragmentDialog fragmentDialog = new FragmentDialog(requireContext(), getTheme());
        fragmentDialog.setFragment(this);
        return fragmentDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return layoutInflater.inflate(getLayoutResId(), viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        DialogGate.Companion.getInstance().enableDialogs();
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        getConfiguredWindow();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        if (bundle != null) {
            // A dialog restored by the framework is not shown through show(), so the gate is closed here.
            DialogGate.Companion.getInstance().disableDialogs();
        }
        // initViews runs after super, so subclasses find the inflated view ready.
        initViews();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Intrinsics.checkParameterIsNotNull(manager, "manager");
        // When canShow is false the call returns silently: nothing is shown and the gate is left
        // as it was.
        if (canShow()) {
            DialogGate.Companion.getInstance().disableDialogs();
            super.show(manager, tag);
        }
    }

    public final void showError(Throwable e) {
        if (getActivity() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (e != null) {
                activity.showError(e);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * The observers use this fragment as lifecycle owner, so they stay active until the fragment
     * itself is destroyed, not just its view. Loading values that are not LoadingStatus, and error
     * values that are not ErrorBean, are ignored.
     */
    private final void observeViewModel(BaseViewModel<?> baseViewModel) {
        baseViewModel.getLoadingLiveData().observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object o) {
                if (o instanceof LoadingStatus) {
                    if (((LoadingStatus) o).isShow()) {
                        BaseMVVMDialogFragment.this.showProgress();
                    } else {
                        BaseMVVMDialogFragment.this.hideProgressDialog();
                    }
                }
            }
        });
        baseViewModel.getErrorLiveData().observe(this, new Observer<Object>() {
            @Override
            public final void onChanged(Object o) {
                if (o instanceof ErrorBean) {
                    ErrorBean bean = (ErrorBean) o;
                    Throwable throwable = bean.getThrowable();
                    // An ErrorBean without a throwable is wrapped in an ApiException, so showError
                    // always gets a Throwable.
                    Throwable e = throwable == null ? new ApiException(bean) : throwable;
                    BaseMVVMDialogFragment.this.showError(e);
                }
            }
        });
    }

    public final <VM extends BaseViewModel<?>> VM getViewModel(Class<VM> vmClass) {
        Intrinsics.checkParameterIsNotNull(vmClass, "vmClass");
        // The provider is keyed on this fragment, so repeated calls for one class return the same
        // instance, but each call registers another pair of observers.
        VM vm = new ViewModelProvider(this).get(vmClass);
        Intrinsics.checkExpressionValueIsNotNull(vm, "ViewModelProvider(this)[vmClass]");
        VM viewModel = vm;
        observeViewModel(viewModel);
        return viewModel;
    }

    public final void showDialog(FragmentManager manager) {
        if (manager != null) {
            // A null manager is ignored; otherwise the dialog is shown with no tag through the
            // gated show.
            show(manager, null);
        }
    }

    protected void configureWindow(Window window) {
        Intrinsics.checkParameterIsNotNull(window, "window");
        // ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = this.gravity;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the panel spans the window width and is as
        // tall as its content.
        attributes.width = -1;
        attributes.height = -2;
        if (this.animated) {
            // The animation style is written into the window's attributes before setAttributes
            // applies them together.
            window.getAttributes().windowAnimations = R.style.dialogAnim;
        }
        window.setAttributes(attributes);
        // Zero decor padding lets the full-width content reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
    }

    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
