/*
 * Long-press menu for a video: a fragment dialog 80% of the screen wide with the rows
 * ll_video_no_like, ll_video_collect and ll_download. Callers pass the video and an action
 * listener through the chained setters before showing it. initViews sends clicks on these rows to
 * onClick and picks the collect icon and label from the video's favorite flag. A click hands the
 * clicked view to the listener, which can tell the rows apart by id, and then closes the dialog.
 * Views come from an id cache for each instance, which is emptied when the view is destroyed.
 */
package com.mivonex.gkd.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.bean.home.RecommendBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class VideoLongPressDialog extends BaseMVVMDialogFragment implements View.OnClickListener {
    private HashMap viewCache;
    private RecommendBean.ListBean videoBean;
    private Function1<? super View, Unit> onActionListener;

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_video_long_press;
    }

    @Override
    protected void configureWindow(Window window) {
        super.configureWindow(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The cast truncates. For example, on a screen 1080 pixels wide, 1080 * 0.8 = 864.0, which
        // gives a width of 864 pixels.
        attributes.width = (int) (ScreenKt.getScreenWidth() * 0.8);
        window.setAttributes(attributes);
    }

    @Override
    public void initViews() {
        LinearLayout ll_video_no_like = (LinearLayout) findCachedView(R.id.ll_video_no_like);
        ll_video_no_like.setOnClickListener(this);

        LinearLayout ll_video_collect = (LinearLayout) findCachedView(R.id.ll_video_collect);
        ll_video_collect.setOnClickListener(this);

        LinearLayout tll_download = (LinearLayout) findCachedView(R.id.ll_download);
        tll_download.setOnClickListener(this);

        // If no video was set, the collect row keeps the icon and text that the layout defines.
        if (videoBean != null) {
            if (videoBean.isIsFavorite()) {
                ImageView icon_collect = (ImageView) findCachedView(R.id.icon_collect);
                if (icon_collect != null) {
                    icon_collect.setImageResource(R.drawable.homepage_video_icon_video_sc_sel_qp);
                }
                TextView tv_collect = (TextView) findCachedView(R.id.tv_collect);
                if (tv_collect != null) {
                    tv_collect.setText(getString(R.string.gkd_collect_cancel));
                }
            } else {
                ImageView icon_collect = (ImageView) findCachedView(R.id.icon_collect);
                if (icon_collect != null) {
                    icon_collect.setImageResource(R.drawable.homepage_video_icon_video_sc_qp);
                }

                TextView tv_collect = (TextView) findCachedView(R.id.tv_collect);
                if (tv_collect != null) {
                    tv_collect.setText(getString(R.string.gkd_collect));
                }
            }
        }


    }

    @Override
    public void onClick(View v) {
        // The listener is copied to a local so the null check and the call use the same reference.
        Function1<? super View, Unit> listener = onActionListener;
        if (listener != null) {
            listener.invoke(v);
        }
        // The dialog closes after every click, whether or not a listener is set.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        if (onActionListener != null) {
            onActionListener = null;
        }
        super.onDestroyView();
        // The cache is emptied after the view is torn down, so views from the old layout are never
        // returned if the view is created again.
        clearCache();
    }

    public final VideoLongPressDialog setVideoBean(RecommendBean.ListBean videoBean) {
        this.videoBean = videoBean;
        return this;
    }

    public final VideoLongPressDialog setOnActionListener(Function1<? super View, Unit> listener) {
        this.onActionListener = listener;
        return this;
    }


    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids are boxed to Integer keys. An id that was cached as null, because an earlier lookup
        // found nothing, is searched for again.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before the view exists or after it is destroyed there is no root, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
