/*
 * Builds a top bar that combines a clickable search card showing scrolling hot words with a
 * release button, which gives way to an upload-state indicator while a release is in progress. The
 * host must call setLifeCycle; the view then follows the owner's lifecycle, pausing and restarting
 * the word scroll, and registers with the ReleaseUploader singleton, through which upload
 * callbacks such as onRangeChanged, onTimeChanged, onProgress, onPrepared, onRelease and
 * onCompletion arrive. totalBytes, stored by onRangeChanged, is the denominator onTimeChanged uses
 * for its percentage. hideTask holds the single pending delayed restore after a successful
 * release. Some callbacks post their UI work to the view's message queue; the others touch views
 * directly.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.example.baselibrary.utils.ResourceUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.bean.ReleaseEntity;
import com.mivonex.gkd.bean.ReleaseErrorEntity;
import com.mivonex.gkd.manager.MediaCallback;
import com.mivonex.gkd.manager.ReleaseUploader;
import com.mivonex.gkd.release.ReleaseDialogFragment;
import com.mivonex.gkd.ui.login.LoginActivity;
import com.mivonex.gkd.ui.search.SearchActivity;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.lang.ref.WeakReference;
import java.util.List;

public final class TopSearchView extends FrameLayout implements android.view.View.OnClickListener, DefaultLifecycleObserver, MediaCallback {
    /**
     * Property references for the eight lazily found child views, indexed 0 to 7 in the order the
     * getters read them: search icon, search text, search card, release button, state container,
     * progress ring, state text, state icon.
     */
    static final KProperty[] properties;
    /**
     * The delayed task queued by onRelease; it is kept so that a newer success or detaching from
     * the window can cancel it.
     */
    private Runnable hideTask;
    /**
     * Total upload size recorded by onRangeChanged; it stays 0 until then, and onTimeChanged skips
     * its percentage while it is 0.
     */
    private long totalBytes;

    /**
     * Each Lazy runs findViewById on its first read and then keeps that result, so no getter may
     * be called before the layout is inflated in the constructor.
     */
    private final Lazy ivSearchIconLazy;
    private final Lazy searchTextLazy;
    private final Lazy searchTopLazy;
    private final Lazy ivReleaseLazy;
    private final Lazy llReleaseStateLazy;
    private final Lazy pbReleaseStateLazy;
    private final Lazy tvReleaseStateLazy;
    private final Lazy ivReleaseStateLazy;

    public TopSearchView(Context context) {

        this(context, null);
    }

    static {
        // Each entry is a Kotlin property reference tied to this class, and each array index
        // matches the getter that reads it.
        KProperty[] delegatedProperties = new KProperty[8];
        PropertyReference1Impl ivSearchIconProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopSearchView.class), "ivSearchIcon", "getIvSearchIcon()Landroid/widget/ImageView;");
        Reflection.property1(ivSearchIconProperty);
        delegatedProperties[0] = ivSearchIconProperty;
        PropertyReference1Impl searchTextProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopSearchView.class), "searchText", "getSearchText()Lcom/mivonex/gkd/widget/VerticalTextView;");
        Reflection.property1(searchTextProperty);
        delegatedProperties[1] = searchTextProperty;
        PropertyReference1Impl searchTopProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopSearchView.class), "searchTop", "getSearchTop()Landroidx/cardview/widget/CardView;");
        Reflection.property1(searchTopProperty);
        delegatedProperties[2] = searchTopProperty;
        PropertyReference1Impl ivReleaseProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopSearchView.class), "ivRelease", "getIvRelease()Landroid/widget/ImageView;");
        Reflection.property1(ivReleaseProperty);
        delegatedProperties[3] = ivReleaseProperty;
        PropertyReference1Impl llReleaseStateProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopSearchView.class), "llReleaseState", "getLlReleaseState()Landroid/view/View;");
        Reflection.property1(llReleaseStateProperty);
        delegatedProperties[4] = llReleaseStateProperty;
        PropertyReference1Impl pbReleaseStateProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopSearchView.class), "pbReleaseState", "getPbReleaseState()Lcom/mivonex/gkd/widget/CircularProgressView;");
        Reflection.property1(pbReleaseStateProperty);
        delegatedProperties[5] = pbReleaseStateProperty;
        PropertyReference1Impl tvReleaseStateProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopSearchView.class), "tvReleaseState", "getTvReleaseState()Landroid/widget/TextView;");
        Reflection.property1(tvReleaseStateProperty);
        delegatedProperties[6] = tvReleaseStateProperty;
        PropertyReference1Impl ivReleaseStateProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopSearchView.class), "ivReleaseState", "getIvReleaseState()Landroid/widget/ImageView;");
        Reflection.property1(ivReleaseStateProperty);
        delegatedProperties[7] = ivReleaseStateProperty;
        properties = delegatedProperties;
    }

    /**
     * Each getter below returns its cached child view and reads its matching properties slot; the
     * first call per view triggers the lookup.
     */
    private final ImageView getIvRelease() {
        Lazy lazy = this.ivReleaseLazy;
        KProperty property = properties[3];
        return (ImageView) lazy.getValue();
    }

    private final ImageView getIvReleaseState() {
        Lazy lazy = this.ivReleaseStateLazy;
        KProperty property = properties[7];
        return (ImageView) lazy.getValue();
    }

    private final ImageView getIvSearchIcon() {
        Lazy lazy = this.ivSearchIconLazy;
        KProperty property = properties[0];
        return (ImageView) lazy.getValue();
    }

    private final View getLlReleaseState() {
        Lazy lazy = this.llReleaseStateLazy;
        KProperty property = properties[4];
        return (View) lazy.getValue();
    }

    private final CircularProgressView getPbReleaseState() {
        Lazy lazy = this.pbReleaseStateLazy;
        KProperty property = properties[5];
        return (CircularProgressView) lazy.getValue();
    }

    private final VerticalTextView getSearchText() {
        Lazy lazy = this.searchTextLazy;
        KProperty property = properties[1];
        return (VerticalTextView) lazy.getValue();
    }

    private final CardView getSearchTop() {
        Lazy lazy = this.searchTopLazy;
        KProperty property = properties[2];
        return (CardView) lazy.getValue();
    }

    private final TextView getTvReleaseState() {
        Lazy lazy = this.tvReleaseStateLazy;
        KProperty property = properties[6];
        return (TextView) lazy.getValue();
    }

    public void onCreate(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    /**
     * Unregisters from the uploader singleton so it no longer calls back into a view whose owner
     * is gone; this undoes the addListener in setLifeCycle.
     */
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        ReleaseUploader.Companion.getInstance().removeListener(this);
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    protected void onDetachedFromWindow() {
        // Drops a pending success restore so it cannot run after the view has left the window.
        Runnable runnable = this.hideTask;
        if (runnable != null) {
            removeCallbacks(runnable);
        }
        super.onDetachedFromWindow();
    }

    // Restarts the hot-word scroll if any words have been set.
    public void onResume(LifecycleOwner owner) {

        Intrinsics.checkParameterIsNotNull(owner, "owner");
        DefaultLifecycleObserver.super.onResume(owner);
        VerticalTextView verticalTextView = getSearchText();
        Intrinsics.checkExpressionValueIsNotNull(verticalTextView, "searchText");
        if (verticalTextView.getTextList().size() > 0) {
            getSearchText().startScrolling();
        }
    }

    /**
     * This callback and onResume2 and onToggle hand off to the shared MediaCallbackDefaults
     * behavior and keep no state here.
     */
    public void onPause2() {

        MediaCallback.MediaCallbackDefaults.onPauseDefault(this);
    }

    /**
     * Switches the indicator to the failure look: icon, release_post_state_fail text, matching
     * text and ring color, and a full ring. It is posted so the views are changed on the UI
     * thread.
     */
    public void onPrepared() {
        post(new Runnable() {
            public final void run() {
                getIvReleaseState().setImageResource(R.drawable.release_home_release_2_0icon_fabuing_fabufail);
                TextView stateText = getTvReleaseState();
                Intrinsics.checkExpressionValueIsNotNull(stateText, "tvReleaseState");
                stateText.setText(TopSearchView.this.getContext().getString(R.string.release_post_state_fail));
                getTvReleaseState().setTextColor(ResourceUtils.getColor(R.color.color_f42c5e));
                getPbReleaseState().setProgColor(R.color.color_f42c5e);
                CircularProgressView progressView = getPbReleaseState();
                Intrinsics.checkExpressionValueIsNotNull(progressView, "pbReleaseState");
                progressView.setProgress(100);
            }
        });
    }

    /**
     * Posts a ring update computed from byte counts, not from the float argument; for example, 512
     * of 2048 bytes gives 51200 / 2048 = 25 percent. A zero total skips the update so no division
     * by zero occurs.
     */
    public void onProgress(float progress, final long uploadSize, final long totalSize) {
        post(new Runnable() {
            public final void run() {
                long total = totalSize;
                if (total != 0L) {
                    int percent = (int) (uploadSize * 100 / total);
                    CircularProgressView progressView = getPbReleaseState();
                    Intrinsics.checkExpressionValueIsNotNull(progressView, "pbReleaseState");
                    progressView.setProgress(percent);
                }
            }
        });
    }

    /**
     * Shows the success state with a full ring and then schedules the return to the plain release
     * button.
     */
    public void onRelease() {
        post(new Runnable() {
            public final void run() {
                getIvReleaseState().setImageResource(R.drawable.release_home_release_2_0icon_fabuing_fabucg);
                TextView stateText = getTvReleaseState();
                Intrinsics.checkExpressionValueIsNotNull(stateText, "tvReleaseState");
                stateText.setText(TopSearchView.this.getContext().getString(R.string.release_post_state_success));
                getTvReleaseState().setTextColor(ResourceUtils.getColor(R.color.color_highlight_text));
                getPbReleaseState().setProgColor(R.color.color_highlight_text);
                CircularProgressView progressView = getPbReleaseState();
                Intrinsics.checkExpressionValueIsNotNull(progressView, "pbReleaseState");
                progressView.setProgress(100);
                // Cancels any earlier restore so only one is queued, even when successes arrive
                // close together.
                Runnable runnable = hideTask;
                if (runnable != null) {
                    TopSearchView.this.removeCallbacks(runnable);
                }
                // After a short delay, show the success toast and restore the release button
                hideTask = new Runnable() {
                    public final void run() {
                        ToastUtils.showShort(TopSearchView.this.getContext().getString(R.string.release_post_success));
                        ImageView releaseButton = getIvRelease();
                        Intrinsics.checkExpressionValueIsNotNull(releaseButton, "ivRelease");
                        releaseButton.setVisibility(View.VISIBLE);
                        View stateView = getLlReleaseState();
                        Intrinsics.checkExpressionValueIsNotNull(stateView, "llReleaseState");
                        stateView.setVisibility(View.GONE);
                    }
                };
                // The restore runs 2000 ms after the success state appears, so the success look
                // stays visible until then.
                postDelayed(hideTask, 2000L);
            }
        });
    }

    /**
     * Does nothing unless a release error is stored in AppPreferences. Otherwise it records the
     * total size for later onTimeChanged calls and replaces the release button with the
     * in-progress indicator.
     */
    public void onRangeChanged(long totalSize, long uploadSize) {
        ReleaseErrorEntity apError = AppPreferences.getReleaseError();
        if (apError != null) {
            this.totalBytes = totalSize;
            View llReleaseState = getLlReleaseState();
            Intrinsics.checkExpressionValueIsNotNull(llReleaseState, "llReleaseState");
            llReleaseState.setVisibility(View.VISIBLE);
            ImageView ivRelease = getIvRelease();
            Intrinsics.checkExpressionValueIsNotNull(ivRelease, "ivRelease");
            ivRelease.setVisibility(View.GONE);
            View llReleaseState2 = getLlReleaseState();
            Intrinsics.checkExpressionValueIsNotNull(llReleaseState2, "llReleaseState");
            llReleaseState2.setVisibility(View.VISIBLE);
            TextView tvReleaseState = getTvReleaseState();
            Intrinsics.checkExpressionValueIsNotNull(tvReleaseState, "tvReleaseState");
            tvReleaseState.setText(getContext().getString(R.string.release_post_state_progress));
            // Percentage from integer byte division; for example, 300 uploaded of 1200 gives 30000
            // / 1200 = 25. A zero total leaves the ring unchanged.
            if (totalSize != 0) {
                int percent = (int) ((uploadSize * ((long) 100)) / totalSize);
                CircularProgressView pbReleaseState = getPbReleaseState();
                Intrinsics.checkExpressionValueIsNotNull(pbReleaseState, "pbReleaseState");
                pbReleaseState.setProgress(percent);
            }
            getIvReleaseState().setImageResource(R.drawable.release_home_release_2_0icon_fabuing_fabuzhong);
            getTvReleaseState().setTextColor(ResourceUtils.getColor(R.color.color_highlight_text));
            getPbReleaseState().setProgColor(R.color.color_highlight_text);
            // An error of type 1 overrides the computed value and pins the ring at 50, because it
            // is set after the percentage.
            if (apError.getType() == 1) {
                CircularProgressView pbReleaseState2 = getPbReleaseState();
                Intrinsics.checkExpressionValueIsNotNull(pbReleaseState2, "pbReleaseState");
                pbReleaseState2.setProgress(50);
            }
        }
    }

    /**
     * Hides the state indicator and shows the release button again, without a delay or a toast.
     */
    public void onCompletion() {
        View llReleaseState = getLlReleaseState();
        Intrinsics.checkExpressionValueIsNotNull(llReleaseState, "llReleaseState");
        llReleaseState.setVisibility(View.GONE);
        ImageView ivRelease = getIvRelease();
        Intrinsics.checkExpressionValueIsNotNull(ivRelease, "ivRelease");
        ivRelease.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the hot-word scroll while the owner is paused; onResume restarts it.
     */
    public void onPause(LifecycleOwner owner) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        DefaultLifecycleObserver.super.onPause(owner);
        getSearchText().stopScrolling();
    }

    public void onResume2() {
        MediaCallback.MediaCallbackDefaults.onResumeDefault(this);
    }

    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    /**
     * Keeps the indicator in the in-progress state and recomputes the ring from the totalBytes
     * value stored by onRangeChanged; for example, 600 of 2400 gives 25. It sets views directly
     * instead of posting.
     */
    public void onTimeChanged(long uploadSize) {
        ImageView ivRelease = getIvRelease();
        Intrinsics.checkExpressionValueIsNotNull(ivRelease, "ivRelease");
        ivRelease.setVisibility(View.GONE);
        View llReleaseState = getLlReleaseState();
        Intrinsics.checkExpressionValueIsNotNull(llReleaseState, "llReleaseState");
        llReleaseState.setVisibility(View.VISIBLE);
        TextView tvReleaseState = getTvReleaseState();
        Intrinsics.checkExpressionValueIsNotNull(tvReleaseState, "tvReleaseState");
        tvReleaseState.setText(getContext().getString(R.string.release_post_state_progress));
        if (this.totalBytes != 0) {
            int percent = (int) ((uploadSize * ((long) 100)) / this.totalBytes);
            CircularProgressView pbReleaseState = getPbReleaseState();
            Intrinsics.checkExpressionValueIsNotNull(pbReleaseState, "pbReleaseState");
            pbReleaseState.setProgress(percent);
        }
        getIvReleaseState().setImageResource(R.drawable.release_home_release_2_0icon_fabuing_fabuzhong);
        getTvReleaseState().setTextColor(ResourceUtils.getColor(R.color.color_highlight_text));
        getPbReleaseState().setProgColor(R.color.color_highlight_text);
    }

    public void onToggle(boolean isWifiMode) {
        MediaCallback.MediaCallbackDefaults.onToggleDefault(this, isWifiMode);
    }

    public TopSearchView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * A null view yields a null id, so none of the branches run.
     */
    public void onClick(View v) {
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;
        Context context = null;
        if (id != null && id.intValue() == R.id.searchTop) {
            SearchActivity.Companion.start(getContext());
        } else if (id != null && id.intValue() == R.id.ivRelease) {
            // The release flow needs a FragmentActivity to host the dialog; any other context
            // leaves the cast target null and the click does nothing.
            Context currentContext = getContext();
            if (currentContext instanceof FragmentActivity) {
                context = currentContext;
            }
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            if (fragmentActivity != null) {
                // Non-VIP users are sent to login first. A stored release error makes the uploader
                // notify its listeners of completion instead of opening a new release. Only with
                // no error does the release dialog open, under the tag "release".
                if (!AppPreferences.isVip()) {
                    LoginActivity.Companion.start(getContext());
                    return;
                } else if (AppPreferences.getReleaseError() != null) {
                    ReleaseUploader.Companion.getInstance().notifyListenersComplete();
                } else {
                    BaseMVVMDialogFragment showReleaseDialog = ReleaseDialogFragment.Factory.newInstance(new ReleaseEntity(null, null, null, Integer.valueOf(1)));
                    FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                    Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "it.supportFragmentManager");
                    showReleaseDialog.show(supportFragmentManager, "release");
                }
            }
        } else if (id != null && id.intValue() == R.id.llReleaseState) {
            // Tapping the state indicator tells the uploader about a network change with true;
            // setVideoPage(true) disables this tap.
            ReleaseUploader.Companion.getInstance().notifyNetworkChanged(true);
        }
    }

    /**
     * Must be called for lifecycle-driven scrolling and upload callbacks to reach this view;
     * calling it twice adds the uploader listener a second time, so each call must be balanced by
     * onDestroy.
     */
    public final void setLifeCycle(LifecycleOwner owner) {
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        owner.getLifecycle().addObserver(this);
        new WeakReference<>(owner.getLifecycle());
        ReleaseUploader.Companion.getInstance().addListener(this);
    }

    /**
     * Replaces the hot-word list and starts scrolling at once; later onResume calls restart the
     * scroll only while this list is non-empty.
     */
    public final void setSearchHot(List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "data");
        getSearchText().setTextList(list);
        getSearchText().startScrolling();
    }

    /**
     * True switches to the light-on-dark look for the video page: white icons, a tinted card,
     * white text, and a disabled state indicator so its tap is ignored. False restores the default
     * icons and colors and enables the indicator again.
     */
    public final void setVideoPage(boolean isSelect) {
        if (isSelect) {
            View llReleaseState = getLlReleaseState();
            Intrinsics.checkExpressionValueIsNotNull(llReleaseState, "llReleaseState");
            llReleaseState.setEnabled(false);
            getIvSearchIcon().setImageResource(R.drawable.homepage_video_1_2_5icon_home_search_white);
            getIvRelease().setImageResource(R.drawable.homepage_video_2_0icon_home_fabu_white);
            getSearchTop().setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_33d8d8d8));
            getSearchText().setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
            return;
        }
        View llReleaseState2 = getLlReleaseState();
        Intrinsics.checkExpressionValueIsNotNull(llReleaseState2, "llReleaseState");
        llReleaseState2.setEnabled(true);
        getIvSearchIcon().setImageResource(R.drawable.homepage_recommend_1_2_5icon_home_search16);
        getIvRelease().setImageResource(R.drawable.homepage_recommend_2_0icon_home_fabu);
        getSearchTop().setCardBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f4f4f4));
        getSearchText().setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
    }

    /**
     * The lazy fields are only set up before inflate, with no lookup yet, so that the getters
     * called after View.inflate find the inflated children.
     */
    public TopSearchView(final Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.ivSearchIconLazy = LazyKt.lazy(new Function0<ImageView>() {

            public final ImageView invoke() {
                return (ImageView) TopSearchView.this.findViewById(R.id.ivSearchIcon);
            }
        });
        this.searchTextLazy = LazyKt.lazy(new Function0<VerticalTextView>() {

            public final VerticalTextView invoke() {
                return (VerticalTextView) TopSearchView.this.findViewById(R.id.searchText);
            }
        });
        this.searchTopLazy = LazyKt.lazy(new Function0<CardView>() {

            public final CardView invoke() {
                return (CardView) TopSearchView.this.findViewById(R.id.searchTop);
            }
        });
        this.ivReleaseLazy = LazyKt.lazy(new Function0<ImageView>() {

            public final ImageView invoke() {
                return (ImageView) TopSearchView.this.findViewById(R.id.ivRelease);
            }
        });
        this.llReleaseStateLazy = LazyKt.lazy(new Function0<View>() {

            public final View invoke() {
                return TopSearchView.this.findViewById(R.id.llReleaseState);
            }
        });
        this.pbReleaseStateLazy = LazyKt.lazy(new Function0<CircularProgressView>() {

            public final CircularProgressView invoke() {
                return (CircularProgressView) TopSearchView.this.findViewById(R.id.pbReleaseState);
            }
        });
        this.tvReleaseStateLazy = LazyKt.lazy(new Function0<TextView>() {

            public final TextView invoke() {
                return (TextView) TopSearchView.this.findViewById(R.id.tvReleaseState);
            }
        });
        this.ivReleaseStateLazy = LazyKt.lazy(new Function0<ImageView>() {

            public final ImageView invoke() {
                return (ImageView) TopSearchView.this.findViewById(R.id.ivReleaseState);
            }
        });
        // Inflates the layout with this view as parent; every getter call below depends on this
        // having happened first.
        View.inflate(context, R.layout.layout_top_search_view, this);
        // Configures how long each hot word stays still and how long its transition animation
        // lasts in the VerticalTextView.
        getSearchText().setTextStillTime(3000);
        getSearchText().setAnimTime(300);
        // The search card, release button and state indicator all share onClick, which tells them
        // apart by view id.
        getSearchTop().setOnClickListener(this);
        getIvRelease().setOnClickListener(this);
        getLlReleaseState().setOnClickListener(this);
        // Item taps on the scrolling words go to the search screen through a separate listener
        // that holds the constructor's context.
        getSearchText().setOnItemClickListener(new SearchItemClickListener(context));
    }
}
