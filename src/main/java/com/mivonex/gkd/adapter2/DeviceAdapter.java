/*
 * Binds one login-history record per row of the item_device layout: a device name, the login
 * method and the creation time. The name comes from the record's browser when present, otherwise
 * from its brand and model, with a local-device label added when those match the phone running the
 * app. Everything runs inside bindItem, once per row, with no state kept between rows.
 */
package com.mivonex.gkd.adapter2;

import android.os.Build;
import android.text.TextUtils;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.user.DeviceBean;

import java.util.Objects;

/**
 * <p>
 * 设备历史
 */
public final class DeviceAdapter extends FragmentRecyclerAdapter<DeviceBean> {

    /**
     * Each row inflates item_device; the base class takes the layout id.
     */
    public DeviceAdapter() {
        super(R.layout.item_device);
    }

    @Override
    protected void bindItem(BaseRVHolder holder, DeviceBean payload) {
        // Build.BRAND and Build.MODEL describe the phone running the app, so comparing them with
        // the record decides whether the row is this device.
        String deviceBrand = Build.BRAND;
        String modelMobile = Build.MODEL;
        // A null payload binds nothing, so a reused row keeps whatever the previous record put in
        // it.
        if (payload != null) {
            // A non-empty browser wins over brand and model, even when those match this phone.
            if (!TextUtils.isEmpty(payload.getBrowser())) {
                if (holder != null) {
                    holder.setText(R.id.tv_device_name, payload.getBrowser());
                }
            } else if (Objects.equals(deviceBrand, payload.getBrand()) && Objects.equals(modelMobile, payload.getModel())) {
                if (holder != null) {
                    holder.setText(R.id.tv_device_name, payload.getBrand() + "" + " " + payload.getModel() + "" + " " + getContext().getString(R.string.gkd_local_device));
                }
            } else {
                if (holder == null) {
                    throw new NullPointerException();
                }
                // Records from other devices show just brand and model, for example "X Y"; a null
                // brand or model appears as the text "null".
                holder.setText(R.id.tv_device_name, payload.getBrand() + "" + " " + payload.getModel() + "");
            }
            String way = payload.getWay();
            // Only these seven login methods set the method text. Any other value clears the view.
            switch (way) {
                case "wechat":
                    if (holder != null) {
                        holder.setText(R.id.tv_device_way, getContext().getString(R.string.gkd_login_gkd_wechat));
                    }
                    break;
                case "dingtalk":
                    if (holder != null) {
                        holder.setText(R.id.tv_device_way,  getContext().getString(R.string.gkd_login_gkd_dingtalk));
                    }
                    break;
                case "qq":
                    if (holder != null) {
                        holder.setText(R.id.tv_device_way,  getContext().getString(R.string.gkd_login_gkd_qq));
                    }
                    break;
                case "apple":
                    if (holder != null) {
                        holder.setText(R.id.tv_device_way, getContext().getString(R.string.gkd_login_gkd_iphone));
                    }
                    break;
                case "amp":
                    if (holder != null) {
                        holder.setText(R.id.tv_device_way, getContext().getString(R.string.gkd_login_gkd_mini_program));
                    }
                    break;
                case "password":
                    if (holder != null) {
                        holder.setText(R.id.tv_device_way, getContext().getString(R.string.pwLogin));
                    }
                    break;
                case "verifyCode":
                    if (holder != null) {
                        holder.setText(R.id.tv_device_way, getContext().getString(R.string.gkd_login_gkd_sms));
                    }
                    break;
                default:
                    if (holder != null) {
                        holder.setText(R.id.tv_device_way, "");
                    }
                    break;
            }
            if (holder != null) {
                // createdAt is rendered by DateUtils.formatTime with the pattern yyyy-MM-dd
                // HH:mm:ss, running from year down to seconds.
                holder.setText(R.id.tv_device_time, DateUtils.formatTime(payload.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    }
}
