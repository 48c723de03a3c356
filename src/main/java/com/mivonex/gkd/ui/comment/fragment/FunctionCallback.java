/*
 * Adapts a Function0 to BaseActivity.DismissCallback: onDismiss runs the wrapped action and checks
 * that what it returns is not null.
 */
package com.mivonex.gkd.ui.comment.fragment;

import com.example.baselibrary.base.BaseActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

final class FunctionCallback implements BaseActivity.DismissCallback {
    private final Function0 action;

    FunctionCallback(Function0 function0) {
        this.action = function0;
    }

    @Override
    public final void onDismiss() {
        Intrinsics.checkExpressionValueIsNotNull(this.action.invoke(), "invoke(...)");
    }
}
