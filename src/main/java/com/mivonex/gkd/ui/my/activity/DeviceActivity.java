/*
 * Lists the user's devices in a refreshable RecyclerView. initialize enters the loading state and
 * attaches an empty DeviceAdapter. loadData asks the ProfilePresenter for the devices, and
 * showDevices passes the resulting list to setLoadData along with that adapter. findView memoizes
 * view lookups by id, and click closes the screen from the back button.
 */
package com.mivonex.gkd.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter2.DeviceAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.user.DeviceBean;
import com.mivonex.gkd.presenter.ProfilePresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 设备列表
 */
public final class DeviceActivity extends RefreshActivityV2<ProfilePresenter> {

    public static final Companion Companion = new Companion();

    private HashMap viewCache;
    /**
     * Set in initialize; until then showDevices has no adapter to fill.
     */
    private DeviceAdapter adapter;

    public void showDevices(ArrayList<DeviceBean> list) {
        setLoadData(adapter, list, -1);
    }

    public final void click(View view) {
        Integer viewId = view != null?Integer.valueOf(view.getId()):null;
        // back button
        if(viewId != null && viewId.intValue() == R.id.iv_back) {
            finish();
        }

    }

    @Override
    protected void initialize() {
        this.startLoading();
        adapter = new DeviceAdapter();
        ((RecyclerView) findView(R.id.mRecyclerView)).setAdapter(adapter);
    }


    @Override
    public void loadData() {
        getPresenter().getDevices();
    }


    @Override
    protected int getLayoutId() {
        // layout resource id
        return R.layout.activity_device;
    }

    /**
     * Checks viewCache first and calls findViewById only on a miss, storing the result.
     */
    public View findView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(Integer.valueOf(i));
        if(view == null) {
            view = findViewById(i);
            viewCache.put(Integer.valueOf(i), view);
        }

        return view;
    }
    public static final class Companion {
        private Companion() {

        }

        /**
         * context must be non-null, because startActivity is called on it directly.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, DeviceActivity.class));
        }
    }
}
