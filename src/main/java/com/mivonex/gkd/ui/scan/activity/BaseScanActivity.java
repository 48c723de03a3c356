/*
 * Adds no members; it ties zxing's CaptureActivity to a BasePresenter2-bounded presenter type.
 */
package com.mivonex.gkd.ui.scan.activity;

import com.example.baselibrary.base.BasePresenter2;
import com.google.zxing.client.android.CaptureActivity;

public abstract class BaseScanActivity<P extends BasePresenter2> extends CaptureActivity<P> {
}
