/*
 * RxJava mapping step that passes a BaseBean through unchanged when its code is 0. Any other code
 * becomes an ApiException carrying that code and message, which ends the stream with an error.
 */
package com.mivonex.gkd.api;

import android.text.TextUtils;

import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.network.BaseBean;

import io.reactivex.functions.Function;

public final class BaseBeanChecker implements Function {
    public static final BaseBeanChecker INSTANCE;

    private BaseBeanChecker() {
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // Input that is not a BaseBean fails here with a ClassCastException.
        BaseBean baseBean = (BaseBean) o;
        if (baseBean.code != 0) {
            throw new ApiException(baseBean.code, baseBean.message);
        } else if (TextUtils.isEmpty(baseBean.message)) {
            return baseBean;
        } else {
            return baseBean;
        }
    }

    static {
        INSTANCE = new BaseBeanChecker();
    }
}
