/*
 * Screen that holds the download list. When initialized, it puts a new MyDownloadFragment into the
 * content_container view of the activity_my_download layout.
 */
package com.mivonex.gkd.download;

import androidx.fragment.app.FragmentTransaction;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.base.BasePresenter;
import com.mivonex.gkd.R;

public final class MyDownloadActivity extends BaseActivity<BasePresenter> {
    @Override
    protected void initialize() {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.content_container,new MyDownloadFragment());
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state; if the activity is later restored, this change may be lost.
        beginTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_download;
    }
}
