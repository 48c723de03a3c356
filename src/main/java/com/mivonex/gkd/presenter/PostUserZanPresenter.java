/*
 * Sends a dig request for users and reports to the DigCallback set through setView. The Rx chain
 * is wired here rather than through a transformer. The request runs on the io scheduler, results
 * come back on the Android main thread, and a network check at subscribe time decides whether the
 * request goes out at all.
 */
package com.mivonex.gkd.presenter;

import com.example.baselibrary.network.BaseBean;
import com.example.baselibrary.utils.LogUtils;
import com.example.baselibrary.utils.NetworkUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.AppContext;
import com.mivonex.gkd.api.ApiManager;
import com.mivonex.gkd.bean.home.PostUserZanBean;
import com.mivonex.gkd.bean.home.UsersDigBean;
import com.mivonex.gkd.contract.home.DigCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PostUserZanPresenter {

    private DigCallback view;

    public void setView(DigCallback uploadCallback) {
        this.view = uploadCallback;
    }


    public void likeUser(PostUserZanBean postCommentBean) {
        ApiManager.getContentApi().digUsers(postCommentBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // With no network, shows the no-network dialog and disposes the subscription
                    // so no request is sent. With a network, onDigComplete is called before any
                    // response arrives.
                    if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                        NetworkUtils.showNoNetworkDialog(AppContext.getContext());
                        disposable.dispose();
                    } else {
                        view.onDigComplete();
                    }
                })
                .subscribe(new Observer<BaseBean<UsersDigBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logVerbose(e.getMessage());
                        ToastUtils.showShort(e.getMessage());
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onComplete() {
                        view.hideProgressDialog();
                    }

                    @Override
                    public void onNext(BaseBean<UsersDigBean> usersDigBaseBean) {
                        view.hideProgressDialog();
                        // A response code of 0 counts as success and passes data to onDigSuccess.
                        // Any other code shows the server's message as a short toast.
                        if (usersDigBaseBean != null && usersDigBaseBean.code == 0) {
                            view.onDigSuccess(usersDigBaseBean.data);
                        } else {
                            ToastUtils.showShort(usersDigBaseBean.message);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // This is true when the network check above has already disposed the
                        // stream. Hiding the dialog here keeps it from staying on screen after the
                        // cancelled request.
                        if (d.isDisposed()) {
                            d.dispose();
                            view.hideProgressDialog();
                        }
                    }
                });
    }

}
