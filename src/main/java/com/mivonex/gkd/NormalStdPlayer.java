/*
 * Extends StandardPlayerView with a cover image loaded through Glide, overlay views for
 * completion, errors and a mobile-data size tip, a repeating loading-speed text, and analytics
 * events posted on the default EventBus. A caller picks a setUp variant, which resolves the URL
 * and records preview mode and an optional pay guide. It then calls startPlaying, which either
 * asks the listener for permission, shows the size tip when estimateRemainingBytes is positive, or
 * starts playback and posts the opening play event. The base class callbacks toggle the overlays:
 * showLoading starts the SpeedUpdateTask, and the started, prepared and release callbacks cancel
 * it, while completion and reset close the play event through the shared sentStartEvent flag.
 * onPlayError stores lastPosition for the retry click, and the network observer reacts only after
 * setLifecycleOwner registers it.
 */
package com.mivonex.gkd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.jzvd.PlayStatus;
import cn.jzvd.PlayerEventListener;
import cn.jzvd.audio.SingleVideoTimeManager;
import cn.jzvd.callback.PlayerControl;
import cn.jzvd.view.StandardPlayerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.baselibrary.utils.ImageUrls;
import com.example.baselibrary.utils.StorageUtils;
import com.google.android.material.button.MaterialButton;
import com.quatanix.basic.manager.NetConnectManager;
import com.quatanix.basic.utils.ActivityUtils;
import com.mivonex.bigimageviewpager.GlideHelper;
import com.mivonex.gkd.bean.home.AvInfoBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.dataGather.event.ExitFullScreenGatherEvent;
import com.mivonex.gkd.dataGather.event.FullScreenGatherEvent;
import com.mivonex.gkd.dataGather.event.GatherEventBean;
import com.mivonex.gkd.dataGather.event.PlayGatherEvent;
import com.mivonex.gkd.dataGather.event.VideoClickPauseEvent;
import com.mivonex.gkd.dataGather.event.VideoClickPlayEvent;
import com.mivonex.gkd.dialog.BottomFeedBackDialog;
import com.mivonex.gkd.helper2.VideoPlayerHelper;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.video.UpVideoTimeManager;
import com.mivonex.gkd.widget.CustomPayGuideView;
import com.mivonex.gkd.widget.LoadPictureLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 普通标准jzvdSDK的播放器
 */
public class NormalStdPlayer extends StandardPlayerView {

    /**
     * Cover size override, read by loadCover together with postOverrideHeight. It applies only
     * when both values are positive, so leaving either at its default 0 keeps Glide's own sizing.
     */
    private int postOverrideWidth;

    private int postOverrideHeight;

    /**
     * Overlay views looked up in initViews. findViewById returns null for an id missing from the
     * layout, which is why every use below checks for null first.
     */
    private View playCompleteView;
    private View playErrorView;
    private View playerNoWifiView;
    private MaterialButton wifiContinueButton;
    private TextView retryText;

    private TextView errorText;
    private View feedbackView;
    private TextView wifiTipsText;

    /**
     * Defaults to false, so startPlaying() does not start playback until this is set.
     */
    private boolean hasPlayPermission;

    public final boolean getHasPlayPermission() {
        return hasPlayPermission;
    }

    public final void setHasPlayPermission(boolean hasPlayPermission) {
        this.hasPlayPermission = hasPlayPermission;
    }

    /**
     * Delay between loading-speed refreshes. The three-argument constructor sets it to 1000, and
     * showVolumeView passes it to postDelayed, so the text updates about once a second.
     */
    private final long speedUpdateInterval;

    /**
     * Runnable behind the loading-speed ticker. It holds the player only weakly, so a task still
     * waiting in the view's queue does not keep the view reachable. It calls showVolumeView, which
     * re-posts it, so the loop continues until cancelSpeedTask removes it or sets the cancelled
     * flag.
     */
    private static final class SpeedUpdateTask implements Runnable {

        private final WeakReference<NormalStdPlayer> playerRef;

        /**
         * Set by cancelSpeedTask. A run that still happens after cancellation does nothing, and
         * showVolumeView will not re-post a cancelled task.
         */
        private boolean cancelled = false;

        public SpeedUpdateTask(NormalStdPlayer standardPlayerView) {
            playerRef = new WeakReference<>(standardPlayerView);
        }

        @Override
        public void run() {
            // Does nothing once the player has been garbage-collected or the task is cancelled,
            // and that also ends the re-post chain.
            NormalStdPlayer standardPlayerView = playerRef != null ? playerRef.get() : null;
            if (!cancelled && standardPlayerView != null) {
                standardPlayerView.showVolumeView();
            }
        }

        public final boolean isCancelled() {
            return cancelled;
        }

        public final void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    /**
     * Set only by setUpWithPayGuide and setUpPreviewWithGuide, and only with a non-null guide.
     * Passing null keeps any guide stored earlier, and the shown code never clears it.
     */
    private WeakReference<CustomPayGuideView> payGuideViewRef;

    /**
     * Returns null when no guide was ever stored or when the stored guide has been collected.
     * onPlayCompleted and releaseResources use it and handle both cases.
     */
    public final CustomPayGuideView getPayGuideView() {
        WeakReference<CustomPayGuideView> weakReference = payGuideViewRef;
        return weakReference != null ? weakReference.get() : null;
    }


    /**
     * Context attached to every analytics event. While it is null, no fullscreen, play, pause or
     * play-session event is posted, and postPlayStartEvent does not arm sentStartEvent.
     */
    private GatherEventBean gatherEventBean;

    public final void setGatherEventBean(GatherEventBean bean) {
        gatherEventBean = bean;
    }


    /**
     * Writes the flag that showSeekProgressView returns. loadCover overwrites it with its show
     * argument on every call.
     */
    public final void setShowLoad(boolean showLoad) {
        this.showLoad = showLoad;
    }

    private boolean showLoad;

    /**
     * Protected accessors under layout-id style names, so subclasses can reach the overlay views
     * that initViews assigns.
     */
    protected final LoadPictureLayout getLoad_picture_layout() {
        return loadPictureLayout;
    }

    protected final void setLoad_picture_layout(LoadPictureLayout loadPictureLayout) {
        this.loadPictureLayout = loadPictureLayout;
    }

    protected final TextView getTv_loading_speed() {
        return loadingSpeedText;
    }

    protected final void setTv_loading_speed(TextView tv_loading_speed) {
        this.loadingSpeedText = tv_loading_speed;
    }

    protected final View getPlay_complete() {
        return playCompleteView;
    }

    protected final void setPlay_complete(View view) {
        this.playCompleteView = view;
    }

    protected final View getPlay_error_layout() {
        return playErrorView;
    }

    protected final void setPlay_error_layout(View view) {
        this.playErrorView = view;
    }

    protected final View getPlayer_no_wifi() {
        return playerNoWifiView;
    }

    protected final void setPlayer_no_wifi(View view) {
        this.playerNoWifiView = view;
    }

    /**
     * Click targets wired in initViews. Clicks on them reach onClick, which matches them by id.
     */
    private View clickActionView;
    private View startButton;

    /**
     * Glide target of the most recent cover request. loadCover clears its request before starting
     * a new one, and onDestroy clears it and drops the reference.
     */
    private DrawableImageViewTarget posterTarget;
    private LoadPictureLayout loadPictureLayout;
    private TextView loadingSpeedText;
    // Reacts to network changes: asks before playing on mobile data, otherwise resumes a paused video
    private final Lazy<Observer<Boolean>> netObserverLazy = LazyKt.lazy(new Function0<Observer<Boolean>>() {
        @Override
        public Observer<Boolean> invoke() {
            // The Lazy builds this observer once, so every getNetObserver call returns the same
            // instance, which setLifecycleOwner needs in order to remove the registration it added
            // earlier. The Boolean it receives is ignored, and the network state is read again
            // inside showBrightnessView.
            return new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean connected) {
                    // On mobile data with the preference set, a player present and a status other
                    // than 5, playback is paused behind the size tip. If the estimate is 0,
                    // showWifiTips does nothing and the current state stays as it is.
                    if (showBrightnessView()) {
                        showWifiTips(estimateRemainingBytes());
                    } else {
                        // On any other network state the size tip is hidden before a possible
                        // resume.
                        View player_no_wifi = NormalStdPlayer.this.getPlayer_no_wifi();
                        if (player_no_wifi != null) {
                            player_no_wifi.setVisibility(View.GONE);
                        }

                        PlayerControl player = NormalStdPlayer.this.mediaPlayer;
                        if (player != null) {
                            if (!player.isPlaying()) {
                                Lifecycle.State resumed = Lifecycle.State.RESUMED;
                                WeakReference reference = NormalStdPlayer.this.lifecycleOwner;
                                LifecycleOwner owner;
                                Lifecycle lifecycle;
                                Lifecycle.State currentState;
                                if (reference != null && (owner = (LifecycleOwner) reference.get()) != null
                                        && (lifecycle = owner.getLifecycle()) != null) {
                                    currentState = lifecycle.getCurrentState();
                                } else {
                                    currentState = null;
                                }
                                // Restarts only when the player is not playing and the owner held in lifecycleOwner is
                                // RESUMED. A missing or collected owner yields a null state and no
                                // restart.
                                if (resumed == currentState) {
                                    NormalStdPlayer.this.mediaPlayer.start();
                                }
                            }
                        }

                    }
                }
            };
        }
    });

    /**
     * Does nothing unless the estimate is positive. Otherwise it pauses the player, writes the formatted
     * size into the tip text (null text if there is no context) and shows the no-wifi overlay.
     */
    private final void showWifiTips(long estimateSize) {
        if (estimateSize > 0L) {
            PlayerControl player = this.mediaPlayer;
            if (player != null) {
                player.pause();
            }

            // The tip shows the remaining size through StorageUtils.formatSize. For example, the
            // 30,000,000 estimate traced in estimateRemainingBytes is formatted into the
            // gkd_player_wifi_tips string.
            TextView tipsText = this.wifiTipsText;
            if (tipsText != null) {
                Context context = getContext();
                tipsText.setText(context != null ?
                        context.getString(R.string.gkd_player_wifi_tips, StorageUtils.formatSize(estimateSize)) :
                        null);
            }

            if (this.playerNoWifiView != null) {
                this.playerNoWifiView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True only after setUpPreviewWithGuide or setVideoPreview(true). setUp and setUpWithPayGuide
     * reset it to false, and setUpWithPreview leaves it unchanged. onPlayCompleted reads it to
     * decide whether the pay guide replaces the completion overlay.
     */
    private boolean videoPreview;


    /**
     * Item used by dispatchPlayStatus for the timing managers. While it is null, no status is
     * reported to them.
     */
    private RecommendBean.ListBean postBean;

    public final RecommendBean.ListBean getPostBean() {
        return postBean;
    }

    public final void setPostBean(RecommendBean.ListBean bean) {
        postBean = bean;
    }

    /**
     * True from postPlayStartEvent until postPlayEndEvent clears it. This pairs every opening
     * event with at most one closing event.
     */
    private boolean sentStartEvent;


    /**
     * Playback position at the last error, or 0 when there was no player. The retry click uses it
     * to seek back.
     */
    private long lastPosition;

    /**
     * Closes the play event that postPlayStartEvent opened: posts type 2 with the seek bar's progress. It runs at
     * most once per opened event, because the flag is cleared first.
     */
    private final void postPlayEndEvent() {
        if (this.sentStartEvent && this.mediaPlayer != null) {
            this.sentStartEvent = false;
            GatherEventBean bean = this.gatherEventBean;
            if (bean != null) {
                EventBus eventBus = EventBus.getDefault();
                SeekBar sb_progress = this.progressSeekBar;
                eventBus.post(new PlayGatherEvent(bean, 2, sb_progress.getProgress()));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Each lookup may yield null when the layout lacks the id. The registration below is
        // skipped for those views.
        this.loadPictureLayout = this.findViewById(R.id.load_picture_layout);
        this.loadingSpeedText = this.findViewById(R.id.tv_loading_speed);
        this.playCompleteView = this.findViewById(R.id.play_complete);
        this.playErrorView = this.findViewById(R.id.play_error_layout);
        this.clickActionView = this.findViewById(R.id.iv_click_action);
        this.feedbackView = this.findViewById(R.id.btn_feedback);
        this.retryText = this.findViewById(R.id.tv_retry);
        this.errorText = this.findViewById(R.id.tv_loading_error);
        this.startButton = this.findViewById(R.id.start);
        this.playerNoWifiView = this.findViewById(R.id.player_no_wifi);
        this.wifiTipsText = this.findViewById(R.id.tv_no_wifi_tips);
        this.wifiContinueButton = this.findViewById(R.id.btn_continue_play);
        // Registers this view as the click listener for each found overlay control, so all of
        // their clicks go through onClick.
        if (this.playerNoWifiView != null) {
            this.playerNoWifiView.setOnClickListener(this);
        }

        if (this.wifiContinueButton != null) {
            this.wifiContinueButton.setOnClickListener(this);
        }

        if (this.retryText != null) {
            this.retryText.setOnClickListener(this);
        }

        if (this.feedbackView != null) {
            this.feedbackView.setOnClickListener(this);
        }

        if (this.startButton != null) {
            this.startButton.setOnClickListener(this);
        }

        if (this.clickActionView != null) {
            this.clickActionView.setOnClickListener(this);
        }

        if (this.playCompleteView != null) {
            this.playCompleteView.setOnClickListener(this);
        }

    }

    @Override
    public int getLayoutId() {
        // The layout whose ids initViews looks up.
        return R.layout.gkd_jz_layout_standard;
    }

    /**
     * At most one live ticker. startSpeedTask cancels the old one before creating another, and
     * cancelSpeedTask sets this to null.
     */
    private SpeedUpdateTask speedTask;

    // Estimates the bytes still to be loaded for the current video
    private final long estimateRemainingBytes() {
        // The item is read from the view tag under item_data_tag, not from postBean. If that tag
        // is absent or of another type, the estimate is 0.
        Object tag = this.getTag(R.id.item_data_tag);
        RecommendBean.ListBean bean = tag instanceof RecommendBean.ListBean ? (RecommendBean.ListBean) tag : null;
        if (bean != null) {
            AvInfoBean avInfo = bean.getAvInfo();
            if (avInfo != null) {
                long fileSize = avInfo.getFileSize();
                PlayerControl player = this.mediaPlayer;
                if (player != null) {
                    long duration = player.getDuration();
                    long bufferedPosition = this.mediaPlayer.getBufferedPosition();
                    if (duration > 0L) {
                        // Worked example of the estimate: fileSize 50,000,000 with duration 100,000
                        // gives 500 per unit; with bufferedPosition at 40,000 the result is 60,000 × 500 =
                        // 30,000,000. The division truncates, so a fileSize smaller than duration gives
                        // 0 per unit and an estimate of 0. bufferedPosition past duration is clamped to 0 remaining.
                        long bytesPerUnit = fileSize / duration;
                        return RangesKt.coerceAtLeast(duration - bufferedPosition, 0L) * bytesPerUnit;
                    }
                }

                // Without a player, or when the duration is not positive, the whole file size is the estimate.
                // With no ListBean tag or no AvInfo the method returns 0.
                return fileSize;
            }
        }

        return 0L;
    }

    /**
     * Removes any queued run, then marks the same task cancelled so that a run already in progress
     * neither updates the text nor re-posts itself. Calling it with no task is a no-op.
     */
    private final void cancelSpeedTask() {
        SpeedUpdateTask task = this.speedTask;
        if (task != null) {
            this.removeCallbacks(task);
            if (this.speedTask != null) {
                this.speedTask.setCancelled(true);
            }

            this.speedTask = null;
        }

    }

    /**
     * Posts the new task without a delay, so the first speed text appears on the next message-loop
     * pass. Later updates then follow every speedUpdateInterval through showVolumeView.
     */
    private final void startSpeedTask() {
        if (this.speedTask != null) {
            this.cancelSpeedTask();
        }

        SpeedUpdateTask task = new SpeedUpdateTask(this);
        this.speedTask = task;
        this.post(task);
    }

    /**
     * Posts play event type 1 and arms sentStartEvent, so a later onPlayCompleted or resetPlayer sends the matching
     * type 2 event.
     */
    private final void postPlayStartEvent() {
        GatherEventBean bean = this.gatherEventBean;
        if (bean != null) {
            this.sentStartEvent = true;
            EventBus.getDefault().post(new PlayGatherEvent(bean, 1, 0));
        }
    }

    public final int getPostOverrideWidth() {
        return this.postOverrideWidth;
    }

    public final void setPostOverrideWidth(int width) {
        this.postOverrideWidth = width;
    }

    public final int getPostOverrideHeight() {
        return this.postOverrideHeight;
    }

    public final void setPostOverrideHeight(int height) {
        this.postOverrideHeight = height;
    }

    @Override
    public void enterFullscreen() {
        super.enterFullscreen();
        // The event is posted after the base class has entered fullscreen. exitFullscreen below
        // follows the same order.
        GatherEventBean bean = gatherEventBean;
        if (bean != null) {
            // The position is 0 when there is no player.
            EventBus.getDefault().post(new FullScreenGatherEvent(bean, mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L));
        }
    }

    @Override
    public void exitFullscreen() {
        super.exitFullscreen();
        GatherEventBean bean = gatherEventBean;
        if (bean != null) {
            EventBus.getDefault().post(new ExitFullScreenGatherEvent(bean, mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L));
        }
    }

    /**
     * True only when the "video not wifi" preference is on, a network is connected and it is not
     * Wi-Fi. In that case startPlaying shows the size tip instead of starting. The continue button
     * turns the preference off, and this then returns false.
     */
    public boolean bindLifecycle() {
        return AppPreferences.isVideoNotWifi()
                && NetConnectManager.Companion.getInstance().getNetworkConnected()
                && !NetConnectManager.Companion.getInstance().getWifiModel();
    }

    /**
     * Same network and preference test as bindLifecycle, but it also needs the media player to be non-null
     * and the play status to differ from 5.
     */
    public boolean showBrightnessView() {
        if (NetConnectManager.Companion.getInstance().getNetworkConnected()
                && !NetConnectManager.Companion.getInstance().getWifiModel() && this.mediaPlayer != null) {
            PlayStatus playStatus = this.playStatus;
            if (playStatus.getStatus() != 5) {
                playStatus = this.playStatus;
                if (playStatus.getStatus() != 5 && AppPreferences.isVideoNotWifi()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns showLoad. A true value keeps the cover's loading state hidden in onLoadStarted.
     */
    public final boolean showSeekProgressView() {
        return this.showLoad;
    }

    /**
     * Runs on each SpeedUpdateTask tick and writes the loading speed text. For example, a
     * getNetSpeed of 256 gives "256KB/s". Zero or a negative value gives a random 0 to 1023
     * followed by "B/s", so the text never reads 0.
     */
    public final void showVolumeView() {
        int netSpeed = (int) this.getNetSpeed();
        String speedText = netSpeed <= 0 ? Random.Default.nextInt(1024) + "B/s" : netSpeed + "KB/s";
        this.updatePlayStatusButton(8);
        TextView speedView = this.loadingSpeedText;
        if (speedView != null) {
            speedView.setText(this.getContext().getString(R.string.gkd_video_loading, speedText));
        }

        String logText = "updateSpeedNetTxt_" + speedText;
        SpeedUpdateTask task = this.speedTask;
        // Re-posts itself every speedUpdateInterval (1000) while it is still the live, uncancelled
        // task. cancelSpeedTask ends the chain.
        if (task != null && task != null && !task.isCancelled()) {
            this.postDelayed(this.speedTask, this.speedUpdateInterval);
        }
    }

    @Override
    protected void dispatchPlayStatus() {
        // The base class runs first, and this method then reads the playStatus that the base class
        // has dispatched.
        super.dispatchPlayStatus();
        PlayStatus playStatus = this.playStatus;
        // Reports the play status to the timing managers. Only status 3 passes true to both, and 3
        // and 4 pass the duration. Statuses 0 and 7 send an empty id, and other statuses report nothing.
        switch (playStatus.getStatus()) {
            case 0:
            case 7:
                if (this.mediaPlayer != null && this.postBean != null) {
                    SingleVideoTimeManager.Companion.getInstance().start("", false, 0L);
                    UpVideoTimeManager.Companion.getInstance().updateUserTiming(this.postBean, false);
                }
                break;
            case 2:
                if (this.mediaPlayer != null && this.postBean != null) {
                    // The null check above guarantees postBean, so the id is reported as its
                    // decimal text, for example "42".
                    SingleVideoTimeManager.Companion.getInstance().start(String.valueOf(this.postBean != null ? Long.valueOf(this.postBean.getId()) : null), false, 0L);
                    UpVideoTimeManager.Companion.getInstance().updateUserTiming(this.postBean, false);
                }
                break;
            case 3:
                if (this.mediaPlayer != null && this.postBean != null) {
                    SingleVideoTimeManager.Companion.getInstance().start(String.valueOf(this.postBean != null ? Long.valueOf(this.postBean.getId()) : null), true, this.mediaPlayer.getDuration());
                    UpVideoTimeManager.Companion.getInstance().updateUserTiming(this.postBean, true);
                }
                break;
            case 4:
                if (this.mediaPlayer != null && this.postBean != null) {
                    SingleVideoTimeManager.Companion.getInstance().start(String.valueOf(this.postBean != null ? Long.valueOf(this.postBean.getId()) : null), false, this.mediaPlayer.getDuration());
                    UpVideoTimeManager.Companion.getInstance().updateUserTiming(this.postBean, false);
                }
                break;
            case 5:
                if (this.mediaPlayer != null && this.postBean != null) {
                    SingleVideoTimeManager.Companion.getInstance().start(String.valueOf(this.postBean != null ? Long.valueOf(this.postBean.getId()) : null), false, 0L);
                    UpVideoTimeManager.Companion.getInstance().updateUserTiming(this.postBean, false);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Sets showLoad from show. A processing item gets a fixed "processing" state without retry and
     * no image request, so posterTarget keeps its earlier request. Any other item gets a reload
     * listener and a fresh cover request through Glide, and that request's callbacks drive the
     * play button and loading layout.
     */
    public void loadCover(final boolean show, final boolean useFirstFrame, final String url, final int width, final int height, final boolean isComingSoon, final boolean isProcessing) {
        showLoad = show;
        if (loadPictureLayout != null) {
            // Drops the previous reload listener first, so the processing state is left without
            // one.
            loadPictureLayout.setReLoadClickListener(null);
        }

        if (isProcessing) {
            if (loadPictureLayout != null) {
                loadPictureLayout.hideLoading();
            }

            if (loadPictureLayout != null) {
                loadPictureLayout.showFeedFailure(getContext().getString(R.string.video_status_processing),
                        R.drawable.homepage_video_icon_video_default, false);
            }

            if (loadPictureLayout != null) {
                loadPictureLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (loadPictureLayout != null) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The retry repeats the call with the same arguments, except that show is
                        // re-read from showLoad at click time.
                        NormalStdPlayer.this.loadCover(NormalStdPlayer.this.showSeekProgressView(), useFirstFrame, url, width, height, isComingSoon, isProcessing);
                    }
                };
                loadPictureLayout.setReLoadClickListener(listener);
            }

            int placeholderRes;
            // The same resource serves as placeholder and error image. A coming-soon item gets the
            // transparent color, and any other item gets the video_coming_soon_bg drawable.
            if (isComingSoon) {
                placeholderRes = R.color.color_00000000;
            } else {
                placeholderRes = R.drawable.video_coming_soon_bg;
            }

            // PREFER_RGB_565 decodes opaque covers at two bytes per pixel instead of four.
            // DiskCacheStrategy.ALL caches both the source data and the resized result, and the
            // options from ImageUtil are merged in before the error image and caching are set.
            BaseRequestOptions requestOptions = RequestOptions.placeholderOf(placeholderRes)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .apply(ImageUtil.instance.getNeedDecryptRequestOptions())
                    .error(placeholderRes)
                    //去掉默认的图片渐显渐隐转化动画
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            if (this.postOverrideWidth > 0) {
                if (this.postOverrideHeight > 0) {
                    ((RequestOptions) requestOptions).override(this.postOverrideWidth, this.postOverrideHeight);
                }
            }

            // Clears the earlier cover request, so that a slower earlier load cannot land on
            // posterImageView after the new one.
            DrawableImageViewTarget previousTarget = this.posterTarget;
            if (previousTarget != null) {
                Request previousRequest = previousTarget.getRequest();
                if (previousRequest != null) {
                    previousRequest.clear();
                }
            }

            ImageView posterView = this.posterImageView;
            // The thumbnail URL is derived from url, width and height by ImageUrls. The returned
            // target is kept for the next loadCover call and for onDestroy.
            this.posterTarget = (DrawableImageViewTarget) GlideHelper.with(posterView.getContext())
                    .load(ImageUrls.Companion.getThumbnailUrl(url, width, height))
                    .apply(requestOptions)
                    .into(new DrawableImageViewTarget(this.posterImageView) {

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // The base class places the drawable first, and then the loading layout is
                    // hidden whether or not a player exists.
                    super.onResourceReady(resource, transition);
                    // The play button is shown after the cover loads only while there is no player.
                    if (NormalStdPlayer.this.mediaPlayer == null && NormalStdPlayer.this.playStatusButton != null) {
                        NormalStdPlayer.this.playStatusButton.setVisibility(View.VISIBLE);
                    }

                    if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                        LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                        loadLayout.hideLoading();
                    }

                    if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                        LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                        loadLayout.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    // The play button is hidden while a cover loads. onResourceReady or
                    // onLoadFailed may show it again.
                    super.onLoadStarted(placeholder);

                    if (NormalStdPlayer.this.playStatusButton != null) {
                        NormalStdPlayer.this.playStatusButton.setVisibility(View.GONE);
                    }

                    // The loading state is shown only when the player is absent or not playing and showLoad
                    // is off. In every other case the loading layout is hidden.
                    if (NormalStdPlayer.this.mediaPlayer == null || !NormalStdPlayer.this.mediaPlayer.isPlaying()) {
                        if (!showSeekProgressView()) {
                            if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                                LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                                loadLayout.setUseFirstFrame(useFirstFrame);
                            }

                            if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                                LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                                loadLayout.showLoading();
                            }

                            if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                                LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                                loadLayout.setVisibility(View.VISIBLE);
                            }

                            String logText = "onLoadStarted_2_" + url;
                            return;
                        }
                    }

                    if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                        LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                        loadLayout.hideLoading();
                    }

                    if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                        LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                        loadLayout.setVisibility(View.GONE);
                    }

                    String logText = "onLoadStarted_1_" + url;
                }

                @Override
                @SuppressLint("WrongConstant")
                public void onLoadFailed(Drawable errorDrawable) {
                    // The base class sets the error drawable before the play button and the
                    // loading layout are updated.
                    super.onLoadFailed(errorDrawable);

                    // The play button stays visible on failure only for coming-soon items without a player.
                    if (isComingSoon && NormalStdPlayer.this.mediaPlayer == null) {
                        if (NormalStdPlayer.this.playStatusButton != null) {
                            NormalStdPlayer.this.playStatusButton.setVisibility(View.VISIBLE);
                        }
                    } else if (NormalStdPlayer.this.playStatusButton != null) {
                        NormalStdPlayer.this.playStatusButton.setVisibility(View.GONE);
                    }

                    // The cover retry UI appears only while there is no player. During playback a
                    // failed cover just hides the layout.
                    if (NormalStdPlayer.this.mediaPlayer == null) {
                        if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                            LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                            loadLayout.hideLoading();
                        }

                        if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                            LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                            loadLayout.showFeedFailure(NormalStdPlayer.this.getContext().getString(R.string.gkd_retry_cover), R.drawable.homepage_home_pic_icon_pic_default, true);
                        }

                        if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                            LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                            loadLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                            LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                            loadLayout.hideLoading();
                        }

                        if (NormalStdPlayer.this.getLoad_picture_layout() != null) {
                            LoadPictureLayout loadLayout = NormalStdPlayer.this.getLoad_picture_layout();
                            loadLayout.setVisibility(View.GONE);
                        }
                    }

                    String logText = "onLoadFailed_" + url;
                }
            });
        }
    }

    public void handleUrlArgs(String url, int width, int height) {
        // Loads the URL, center-cropped at the given size, into blurImageView as a background.
        ImageUtil.loadCenterCropBackground(getContext(), this.blurImageView, url, width, height);
    }

    public final void setUpWithPayGuide(String url, CustomPayGuideView payGuideView) {
        // Clears preview mode and plays the URL as resolved by VideoPlayerHelper.resolveUrl. The
        // guide is stored only when non-null.
        videoPreview = false;
        super.setUp(VideoPlayerHelper.resolveUrl(url));
        if (payGuideView != null) {
            payGuideViewRef = new WeakReference<>(payGuideView);
        }
    }

    public final void setUpPreviewWithGuide(String url, CustomPayGuideView payGuideView) {
        // Uses resolveDetailUrl instead of resolveUrl and sets preview mode after the base setUp,
        // so a completed preview can show the pay guide.
        super.setUp(VideoPlayerHelper.resolveDetailUrl(url));
        videoPreview = true;
        if (payGuideView != null) {
            payGuideViewRef = new WeakReference<>(payGuideView);
        }
    }

    @Override
    public void setUp(String url) {
        // Clears preview mode before the base setUp but keeps any stored pay guide.
        videoPreview = false;
        super.setUp(VideoPlayerHelper.resolveUrl(url));
    }

    public final void setUpWithPreview(String url) {
        // Passes the URL to the base class without resolving it, and leaves videoPreview and the
        // stored guide unchanged.
        super.setUp(url);
    }

    public final void setVideoPreview(boolean preview) {
        videoPreview = preview;
    }

    @Override
    public void onPlayStarted() {
        super.onPlayStarted();
        // Playback has started, so the completion, error and cover overlays are hidden and the
        // speed ticker is stopped. onPlayPrepared below does the same.
        if (playCompleteView != null) {
            playCompleteView.setVisibility(View.GONE);
        }

        if (playErrorView != null) {
            playErrorView.setVisibility(View.GONE);
        }

        if (loadPictureLayout != null) {
            loadPictureLayout.hideLoading();
        }

        if (loadPictureLayout != null) {
            loadPictureLayout.setVisibility(View.GONE);
        }

        cancelSpeedTask();
    }

    @Override
    public void onPlayPrepared() {
        super.onPlayPrepared();
        if (playCompleteView != null) {
            playCompleteView.setVisibility(View.GONE);
        }

        if (playErrorView != null) {
            playErrorView.setVisibility(View.GONE);
        }

        if (loadPictureLayout != null) {
            loadPictureLayout.hideLoading();
        }

        if (loadPictureLayout != null) {
            loadPictureLayout.setVisibility(View.GONE);
        }

        cancelSpeedTask();
    }

    /**
     * postPlayEndEvent runs before super.onPlayCompleted(), so the closing event reads the progress before the base
     * class updates it.
     */
    @Override
    public void onPlayCompleted() {
        postPlayEndEvent();
        super.onPlayCompleted();

        if (playErrorView != null) {
            playErrorView.setVisibility(View.GONE);
        }

        // In preview mode with a live pay guide, the guide replaces the completion overlay.
        // Without one, preview behaves like normal playback and shows the completion overlay.
        if (videoPreview) {
            CustomPayGuideView payGuideView = getPayGuideView();
            if (payGuideView != null) {
                if (playCompleteView != null) {
                    playCompleteView.setVisibility(View.GONE);
                }
                payGuideView.setVisibility(View.VISIBLE);
            } else if (playCompleteView != null) {
                playCompleteView.setVisibility(View.VISIBLE);
            }
        } else if (playCompleteView != null) {
            playCompleteView.setVisibility(View.VISIBLE);
        }

        // The cover layout is hidden on completion in every case.
        if (loadPictureLayout != null) {
            loadPictureLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        // Hides every overlay, including the pay guide and the mobile-data tip, and stops the
        // speed ticker. After this no overlay from the previous session remains visible.
        if (playCompleteView != null) {
            playCompleteView.setVisibility(View.GONE);
        }

        if (playErrorView != null) {
            playErrorView.setVisibility(View.GONE);
        }

        if (playerNoWifiView != null) {
            playerNoWifiView.setVisibility(View.GONE);
        }

        CustomPayGuideView payGuideView = getPayGuideView();
        if (payGuideView != null) {
            payGuideView.setVisibility(View.GONE);
        }

        if (loadPictureLayout != null) {
            loadPictureLayout.setVisibility(View.GONE);
        }

        cancelSpeedTask();
    }

    /**
     * Keeps the position at failure for the retry seek, which is 0 without a player. The feedback button
     * is offered only while connected. When disconnected, only the refresh action is shown.
     */
    @Override
    public void onPlayError(String msg) {
        super.onPlayError(msg);
        // A player that exists reports its current position, and that value becomes the retry seek
        // target.
        long position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
        lastPosition = position;
        if (playCompleteView != null) {
            playCompleteView.setVisibility(View.GONE);
        }

        if (playErrorView != null) {
            playErrorView.setVisibility(View.VISIBLE);
        }

        // The error text, the feedback button and the retry label depend on whether any network is
        // connected at the moment of the error.
        if (!NetConnectManager.Companion.getInstance().getNetworkConnected()) {
            if (errorText != null) {
                errorText.setText(getContext().getString(R.string.video_net_disconnect));
            }

            if (feedbackView != null) {
                feedbackView.setVisibility(View.GONE);
            }

            if (retryText != null) {
                retryText.setVisibility(View.VISIBLE);
            }

            if (retryText != null) {
                retryText.setText(getContext().getString(R.string.gkd_video_refresh));
            }

        } else {
            if (errorText != null) {
                errorText.setText(getContext().getString(R.string.video_loading_fail));
            }

            if (feedbackView != null) {
                feedbackView.setVisibility(View.VISIBLE);
            }

            if (retryText != null) {
                retryText.setVisibility(View.VISIBLE);
            }

            if (retryText != null) {
                retryText.setText(getContext().getString(R.string.gkd_retry));
            }

        }
    }

    @Override
    public void resetPlayer() {
        // The closing event is posted before super.resetPlayer(), so it reads the seek bar
        // progress before the base reset runs. It is posted only if a start event is still open.
        postPlayEndEvent();
        super.resetPlayer();
    }

    /**
     * The pause or play event is posted before super.togglePlayback(), so the position and the playing state
     * are read before the toggle.
     */
    @Override
    public void togglePlayback() {
        GatherEventBean bean = gatherEventBean;
        if (bean != null) {
            // When there is no player, the play event carries position 0.
            long position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0L;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                EventBus.getDefault().post(new VideoClickPauseEvent(bean, position));
                super.togglePlayback();
                return;
            }
            EventBus.getDefault().post(new VideoClickPlayEvent(bean, position));
        }

        super.togglePlayback();
    }

    /**
     * Without play permission nothing starts and the request goes to the player listener instead. With
     * permission on mobile data and the "video not wifi" preference set, only the size tip is
     * shown. When that estimate is 0, neither the tip nor super.startPlaying() runs.
     */
    @Override
    public void startPlaying() {
        if (hasPlayPermission) {
            // On mobile data with the preference set, startPlaying stops at the size tip. The
            // continue button or the network observer then resumes playback.
            if (this.bindLifecycle()) {
                long byteSize = this.estimateRemainingBytes();
                this.showWifiTips(byteSize);
            } else {
                super.startPlaying();
                // The start event is posted after super.startPlaying(), and only when a gather bean is set.
                this.postPlayStartEvent();
            }
        } else {
            // Without permission the listener decides what to do, and playback is left untouched.
            PlayerEventListener listener = this.playerCallback;
            if (listener != null) {
                listener.onPermissionRequired(this);
            }
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        // The observer is removed before it is observed again, so it is bound to at most one
        // owner. A null owner only unregisters it, and then network changes no longer pause or
        // resume playback.
        super.setLifecycleOwner(owner);
        NetConnectManager.Companion.getInstance().getNetworkState().removeObserver(this.getNetObserver());
        if (owner != null) {
            NetConnectManager.Companion.getInstance().getNetworkState().observe(owner, this.getNetObserver());
        }

    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, and the ids below add this view's own handling.
        super.onClick(view);
        Integer id = view != null ? view.getId() : null;
        if (id != null && id == R.id.btn_continue_play) {
            // Turns off the "video not wifi" preference, so bindLifecycle and showBrightnessView
            // return false from now on and the size tip is not shown again.
            AppPreferences.setVideoNotWifi(false);
            if (this.playerNoWifiView != null) {
                this.playerNoWifiView.setVisibility(View.GONE);
            }

            // Resumes the player if it exists; otherwise startPlaying() starts playback, and it now passes the
            // mobile-data check.
            PlayerControl player = this.mediaPlayer;
            if (player != null) {
                player.start();
            } else {
                this.startPlaying();
            }
        } else if (id != null && id == R.id.start) {
            // The start button toggles playback through the base class and hides the completion
            // overlay, so a replay does not keep it visible.
            this.handlePlayToggle();
            if (this.playCompleteView != null) {
                this.playCompleteView.setVisibility(View.GONE);
            }
        } else if (id != null && id == R.id.iv_click_action) {
            // The click-action view is forwarded to the listener whatever the play state.
            PlayerEventListener listener = this.playerCallback;
            if (listener != null) {
                listener.onViewClick(this, R.id.iv_click_action);
            }
        } else if (id != null && id == R.id.player_content_layout) {
            // For this id the click is forwarded only while the player is playing.
            PlayerControl player = this.mediaPlayer;
            if (player != null && player.isPlaying()) {
                PlayerEventListener listener = this.playerCallback;
                if (listener != null) {
                    listener.onViewClick(this, view.getId());
                }
            }
        } else if (id != null && id == R.id.btn_feedback) {
            // The feedback button is hidden at once, even when no dialog can be shown.
            if (this.feedbackView != null) {
                this.feedbackView.setVisibility(View.GONE);
            }

            // The dialog opens only from an AppCompatActivity and only when the view is tagged
            // with a ListBean. Otherwise the click only hides the button.
            Activity activity = ActivityUtils.findActivity(this.getContext());
            AppCompatActivity compatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
            if (compatActivity != null) {
                Object tag = this.getTag(R.id.item_data_tag);
                RecommendBean.ListBean bean = tag instanceof RecommendBean.ListBean ? (RecommendBean.ListBean) tag : null;
                if (bean != null) {
                    BottomFeedBackDialog dialog = new BottomFeedBackDialog();
                    // The feedback id comes from the tagged item, and the dialog is given feedback
                    // type 1.
                    dialog.setFeedId(bean.getId());
                    dialog.setFeedbackType(1);
                    // Runs once the dialog reports that feedback is done, and replaces the error
                    // text with the gkd_play_feedbacked message.
                    final class FeedbackDoneCallback implements Function0<Unit> {

                        @Override
                        public Unit invoke() {
                            showFeedbackDone();
                            return Unit.INSTANCE;
                        }

                        public final void showFeedbackDone() {
                            TextView text = NormalStdPlayer.this.errorText;
                            if (text != null) {
                                text.setText(NormalStdPlayer.this.getContext().getString(R.string.gkd_play_feedbacked));
                            }

                        }
                    }

                    dialog.setCallback(new FeedbackDoneCallback());
                    dialog.show(compatActivity);

                }
            }
        } else if (id != null && id == R.id.tv_retry) {
            // The error overlay is hidden before the restart. onPlayError shows it again if the
            // new attempt also fails.
            if (this.playErrorView != null) {
                this.playErrorView.setVisibility(View.GONE);
            }

            // Retry resumes a little before the failure point. For example, with lastPosition
            // 5,000 it seeks to 4,800. resetPlayer() runs first and then startPlaying(), so the seek applies to the
            // restarted playback. Positions of 300 or less just restart without a seek.
            if (this.lastPosition > 300L && this.mediaPlayer != null) {
                this.resetPlayer();
                this.startPlaying();
                this.mediaPlayer.seekTo(this.lastPosition - 200, true);
            } else {
                this.resetPlayer();
                this.startPlaying();
            }
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Clears the cover request and drops the target before the base class tears down, so the
        // cover load does not continue for a destroyed view.
        DrawableImageViewTarget target = this.posterTarget;
        if (target != null) {
            Request request = target.getRequest();
            if (request != null) {
                request.clear();
            }
        }

        this.posterTarget = null;
        super.onDestroy(owner);
    }

    @Override
    public void showLoading() {
        super.showLoading();
        // Starts the speed ticker. onPlayStarted, onPlayPrepared and releaseResources stop it again
        // through cancelSpeedTask.
        this.startSpeedTask();
        // While the video itself is loading, the cover loading layout is hidden so that only the
        // base loading state and the speed text appear.
        if (this.getLoad_picture_layout() != null) {
            LoadPictureLayout loadLayout = this.getLoad_picture_layout();
            loadLayout.hideLoading();
        }

        if (this.getLoad_picture_layout() != null) {
            LoadPictureLayout loadLayout = this.getLoad_picture_layout();
            loadLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Both shorter constructors chain to the three-argument one, which is the only place
     * speedUpdateInterval is set.
     */
    public NormalStdPlayer(Context context) {
        this(context, null);
    }

    public NormalStdPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalStdPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.speedUpdateInterval = 1000L;
    }

    /**
     * The first call builds the observer through the Lazy, and later calls return that same
     * instance.
     */
    private final Observer<Boolean> getNetObserver() {
        return this.netObserverLazy.getValue();
    }


}
