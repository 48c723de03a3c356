/*
 * A video player view that inflates its control layout and attaches a PlayerControl to it, either
 * a new ExoVideoPlayer made in startPlaying or the shared one from CurrentPlayer in attachPlayer.
 * Status and progress reach the view through two observers: dispatchPlayStatus routes each status
 * code to the loading, started, prepared, completed, error or reset handler, and progress goes
 * through onPlaybackProgress, updateProgressValues and updateProgress. Touches on the content
 * layout feed a GestureDetector and three drag controllers (seek, volume, brightness), and
 * whichever starts intercepting first blocks the other two. Fullscreen moves this view from its
 * parent into the activity's decor view and later back, saving the parent and the system UI flags
 * in between. When a LifecycleOwner is set, the view pauses on pause or stop, resumes on resume
 * and releases on destroy; bindLifecycle only registers the observers once both an owner and a
 * player exist.
 */
package cn.jzvd.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.jzvd.OrientationUtils;
import cn.jzvd.PlayStatus;
import cn.jzvd.PlayerEventListener;
import cn.jzvd.PlayerProgressInfo;
import cn.jzvd.R;
import cn.jzvd.audio.CurrentPlayer;
import cn.jzvd.callback.PlayerControl;
import cn.jzvd.callback.ProgressListener;
import cn.jzvd.exoplayer.ExoVideoPlayer;
import cn.jzvd.touch.BrightnessTouchController;
import cn.jzvd.touch.GestureDelta;
import cn.jzvd.touch.SeekTouchController;
import cn.jzvd.touch.VolumeTouchController;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.quatanix.basic.AppContext;
import com.quatanix.basic.utils.ActivityUtils;
import com.quatanix.basic.utils.ScreenKt;
import com.quatanix.basic.utils.TimeFormatter;

import java.lang.ref.WeakReference;

/**
 * 播放器视图
 */
public class StandardPlayerView extends FrameLayout implements ProgressListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, DefaultLifecycleObserver, View.OnTouchListener {
    /**
     * Half of ScreenKt's touch slop, in pixels. onInterceptTouchEvent decides a drag direction
     * only after the finger has moved at least this far along either axis.
     */
    private static final int halfScreenWidth = ScreenKt.getTouchSlop() / 2;

    /**
     * Horizontal padding that exitFullscreen restores on bottomLayout.
     */
    private static final int normalPadding = ScreenKt.dpToPx(15.0F);

    /**
     * Wider horizontal padding that enterLandscapeFullscreen applies to bottomLayout.
     */
    private static final int fullscreenPadding = ScreenKt.dpToPx(46.0F);

    /**
     * Requested on landscape fullscreen, and again in onResume while that mode is active. Because
     * it is static, changing it affects every instance.
     */
    public static int fullscreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    /**
     * Requested by exitFullscreen for both fullscreen variants.
     */
    public static int normalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Last status applied from the observer, or set locally to 1 by startPlaying. Its code selects
     * the branch in dispatchPlayStatus and handlePlayToggle.
     */
    protected PlayStatus playStatus = new PlayStatus(0, "", null);

    /**
     * Created lazily by showBrightnessView and set back to null by removeBrightnessView, so it
     * exists only during a brightness drag.
     */
    private PlayerBrightnessView brightnessView;

    /**
     * Same lifecycle as brightnessView, but for volume drags.
     */
    private PlayerVolumeView volumeView;


    /**
     * 是否循环
     */
    private boolean looping = false;

    /**
     * Built in initViews and fed every content-layout touch in onTouch, which provides the tap,
     * double-tap and long-press callbacks.
     */
    private GestureDetector gestureDetector;
    /**
     * 0 普通，1 全屏
     */
    public int screenMode = 0;
    /**
     * 窗口视频缩放类型
     */
    private int videoScaleType = 0;
    /**
     * 全屏
     */
    private boolean isFullscreen = false;
    /**
     * 锁定
     */
    private boolean locked = false;
    /**
     * 是否可拖动进度条标识
     */
    private boolean dragProgressEnabled = false;
    /**
     * 是否可拖动拖动音量标识
     */
    private boolean dragVolumeEnabled = false;
    /**
     * 是否可拖动拖动亮度标识
     */
    private boolean dragBrightnessEnabled = false;
    /**
     * 退出全屏时是否清除全屏标志
     */
    private boolean lockEnabled = true;

    /**
     * Set once pauseOnStop has run, so an onPause followed by onStop pauses and saves the position
     * only once. onResume clears it.
     */
    private boolean stopHandled = false;

    /**
     * Tells onResume whether to restart playback. pauseOnStop sets it, and resetPlayer and
     * onResume clear it.
     */
    private boolean resumeOnStart = false;
    /**
     * Captured on the player's handler in pauseOnStop. onResume uses it to seek a fresh player
     * when the old one has been cleared.
     */
    private long savedPosition = 0;
    /**
     * Set by onSizeChanged. toggleFullscreen compares width with height, and attachSurface passes
     * both to the texture view.
     */
    protected int videoWidth;
    protected int videoHeight;
    /**
     * Stays 0 until setMaxVideoHeight receives a positive value. attachSurface applies it to each
     * newly attached texture view.
     */
    private int maxVideoHeight;
    /**
     * Held weakly so this view does not keep the owner alive. Every use checks get() for null
     * first.
     */
    protected WeakReference<LifecycleOwner> lifecycleOwner;
    /**
     * Default 1. Applied immediately if a player exists and again on every startPlaying.
     */
    private float playerSpeed = 1.f;
    /**
     * When non-empty, passed to the player's setUrl in both attachPlayer and startPlaying.
     */
    private String uniqueId;
    /**
     * Created once in initViews. The same instances are registered in bindLifecycle and removed,
     * by passing a null owner, in onCompletion and resetPlayer.
     */
    private Observer<PlayStatus> playStatusObserver;
    private Observer<PlayerProgressInfo> progressObserver;
    /**
     * Each controller tracks its own drag. onTouch checks the others' isIntercepting() so that
     * only one gesture acts at a time.
     */
    private SeekTouchController seekHandler;
    private VolumeTouchController volumeHandler;

    private BrightnessTouchController brightnessHandler;

    /**
     * At most one pending task of each kind is kept: every post first cancels the previous task.
     */
    private HideControlsTask hideControlsTask;
    private ShowLoadingTask loadingTask;
    protected PlayerEventListener playerCallback;
    /**
     * Fetched lazily from the application context by attachPlayer or startPlaying. Volume drags
     * use it, and they run only while mediaPlayer is non-null.
     */
    private AudioManager audioManager;

    /**
     * Passed to the player as its title in startPlaying. setUp replaces it.
     */
    private String url;

    /**
     * Passed with cacheEnabled to setCache2, but only when startPlaying creates a new
     * ExoVideoPlayer.
     */
    private Cache cache;

    /**
     * Null while no player is attached. releaseResources, resetPlayer and onCompletion all clear
     * it, and most handlers check it first.
     */
    public PlayerControl mediaPlayer;

    /**
     * Parent at the moment fullscreen was entered. exitFullscreen re-adds the view here, so an
     * exit must follow an enter that set it.
     */
    protected ViewGroup originalParent;

    /**
     * Holds the player's ScaleTextureView as its only child. Several setters cast child 0 to that
     * type.
     */
    protected ViewGroup surfaceContainer;
    protected ViewGroup contentLayout;

    /**
     * Shown when nothing is attached or when the player reports no video size. Hidden once
     * playback starts.
     */
    public VideoScaleImageView posterImageView;
    public ImageView blurImageView;

    /**
     * The control bar. Its visibility decides whether toggleControls shows or hides the controls.
     */
    protected View bottomLayout;

    private TextView currentTimeText;

    protected SeekBar progressSeekBar;

    private TextView totalTimeText;

    public ImageView fullscreenButton;

    // 底部持久进度条。和 显示控制布局中的SeekBar进度变化同步
    protected ProgressBar bottomProgressBar;

    /**
     * Visible only after enterLandscapeFullscreen. Its click goes to onBackPressed.
     */
    private ImageView backButton;


    /**
     * While this is visible, updatePlayStatusButton forces the centre play button to GONE,
     * whatever visibility was asked for.
     */
    protected View loadingLayout;


    public ImageView playStatusButton;

    public ImageView bottomPlayStatusButton;

    protected ImageView lockScreenButton;

    private ImageView bottomFullButton;

    /**
     * Checked for null before use, because getLayoutId can be overridden with a layout that lacks
     * this id.
     */
    private View bottomFullLayout;

    /**
     * Overlay showing the seek time during a horizontal drag. updateProgress mirrors values into
     * it only while it exists.
     */
    private DragProgressView seekProgressView;

    /**
     * Defaults to true. Only read when startPlaying creates a new player.
     */
    private boolean cacheEnabled = true;

    /**
     * System UI flags saved when entering either fullscreen mode and written back by
     * exitFullscreen.
     */
    private int savedUiVisibility;
    /**
     * 是否隐藏底部进度条
     */
    protected boolean loadingHidden = false;

    /**
     * 按下位置，用于判断滑动方向
     */
    private float touchDownX = 0;
    /**
     * Compared with move positions in onInterceptTouchEvent to find the drag direction.
     */
    private float touchDownY = 0;

    /**
     * Every constructor ends in the three-argument one, which runs initViews, so all view fields
     * are set before any other method runs.
     */
    public StandardPlayerView(Context context) {
        this(context, null);
    }

    /**
     * Inflated into this view by initViews. An override must still contain every id that initViews
     * looks up, except layout_bottom_full.
     */
    public int getLayoutId() {
        return R.layout.standard_player_layout;
    }

    /**
     * Returns whatever the player's getSpeed reports, or 0 when no player is attached.
     */
    public float getNetSpeed() {
        if (null != mediaPlayer) {
            return mediaPlayer.getSpeed();
        }
        return 0;
    }

    /**
     * In normal mode, finishes the host only when the context itself is an Activity; a wrapped
     * context does nothing. In fullscreen it only leaves fullscreen.
     */
    private void onBackPressed() {
        if (screenMode == 0) {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                activity.finish();
            }
        } else {
            exitFullscreen();
        }
    }

    /**
     * Adds a centred overlay once. Repeated calls during the same drag do nothing until
     * removeBrightnessView clears the field.
     */
    private void showBrightnessView() {
        if (null == brightnessView) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            brightnessView = new PlayerBrightnessView(getContext());
            addView(brightnessView, layoutParams);
        }
    }

    /**
     * Registers both observers with the owner, so updates follow that owner's lifecycle. Does
     * nothing until both a player and a live owner exist, which is why attachPlayer, startPlaying
     * and onResume each call it.
     */
    private void bindLifecycle() {
        if (null != mediaPlayer && null != lifecycleOwner && null != lifecycleOwner.get()) {
            mediaPlayer.observeStatus(lifecycleOwner.get(), playStatusObserver);
            mediaPlayer.observeProgress(lifecycleOwner.get(), progressObserver);
        }
    }

    /**
     * Swaps the thin bottom progress bar for the full control bar and restarts the 3-second
     * auto-hide.
     */
    public void showControls() {
        bottomProgressBar.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        updatePlayStatusButton(View.VISIBLE);
        scheduleHideControls();
    }

    /**
     * Uses INVISIBLE rather than GONE so the bar keeps its space. The thin progress bar returns
     * unless hideBottomProgress was called.
     */
    protected void hideControls() {
        bottomLayout.setVisibility(View.INVISIBLE);
        if (!loadingHidden) {
            bottomProgressBar.setVisibility(View.VISIBLE);
        }
        updatePlayStatusButton(View.INVISIBLE);
    }

    /**
     * Hides the controls first so that only the seek overlay shows during the drag. Created once
     * per drag.
     */
    private void showSeekProgressView() {
        if (null == seekProgressView) {
            hideControls();
            LayoutParams layoutParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            this.seekProgressView = new DragProgressView(getContext());
            addView(this.seekProgressView, layoutParams);
        }
    }

    private void showVolumeView() {
        if (null == volumeView) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            volumeView = new PlayerVolumeView(getContext());
            addView(volumeView, layoutParams);
        }
    }

    private void toggleLock() {
        locked = !locked;
    }

    private void removeBrightnessView() {
        if (null != brightnessView) {
            removeView(brightnessView);
            brightnessView = null;
        }
    }


    private void removeVolumeView() {
        if (null != volumeView) {
            removeView(volumeView);
            volumeView = null;
        }
    }

    private void removeSeekProgressView() {
        if (null != seekProgressView) {
            removeView(seekProgressView);
            seekProgressView = null;
        }
    }

    /**
     * Setting cancelled as well as removing the callback means a run that was already dequeued
     * still does nothing.
     */
    private void cancelLoadingTask() {
        if (null != loadingTask) {
            loadingTask.cancelled = true;
            removeCallbacks(loadingTask);
            loadingTask = null;
        }
    }

    /**
     * Loading is shown only if the status is still 1 or 2 after 500 ms, so a quick start never
     * flashes the loading layout.
     */
    private void postLoadingTask() {
        cancelLoadingTask();
        this.loadingTask = new ShowLoadingTask(this);
        postDelayed(this.loadingTask, 500);
    }

    /**
     * Same cancel pattern as cancelLoadingTask, used before rescheduling and whenever controls
     * must stay put.
     */
    private void cancelHideTask() {
        if (null != hideControlsTask) {
            removeCallbacks(hideControlsTask);
            hideControlsTask.cancelled = true;
            hideControlsTask = null;
        }
    }

    /**
     * Moves the player's texture view from any previous parent into surfaceContainer. A view can
     * have only one parent, so addView would fail otherwise. The container is emptied first so the
     * view is its only child. Size, maximum height and scale type are then reapplied from this
     * view's fields.
     */
    private void attachSurface() {
        surfaceContainer.removeAllViews();
        if (null != mediaPlayer) {
            ScaleTextureView scaleTextureView = mediaPlayer.getScaleView();
            ViewParent scaleTextureViewParent = scaleTextureView.getParent();
            if (null != scaleTextureViewParent) {
                ViewGroup group = (ViewGroup) scaleTextureViewParent;
                group.removeView(scaleTextureView);
            }
            scaleTextureView.setVideoSize(videoWidth, videoHeight);
            LayoutParams layoutParams = new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            surfaceContainer.addView(scaleTextureView, layoutParams);

            scaleTextureView.setMaxVideoHeight(maxVideoHeight);
            scaleTextureView.setVideoScaleType(videoScaleType);
        }
    }

    /**
     * Shows the stop icons while the player reports isPlaying and the play icons otherwise. Both
     * buttons are made visible, and the centre button still defers to the loading rule.
     */
    protected void updateStatusViews() {
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            playStatusButton.setImageResource(R.drawable.play_1_2_5icon_media_stop);
            bottomPlayStatusButton.setImageResource(R.drawable.play_2_0icon_media_hengpin_stop);
        } else {
            playStatusButton.setImageResource(R.drawable.play_1_2_5icon_media_play);
            bottomPlayStatusButton.setImageResource(R.drawable.play_2_0icon_media_hengpin_play);
        }
        updatePlayStatusButton(View.VISIBLE);
        bottomPlayStatusButton.setVisibility(View.VISIBLE);
    }

    /**
     * Affects only the centre button; the bottom play button is handled by its callers.
     */
    public void updatePlayStatusButton(int visibility) {
        String tag = "updatePlayStatusBtn_" + visibility;
        // 加载中时始终隐藏播放按钮
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            playStatusButton.setVisibility(View.GONE);
        } else {
            playStatusButton.setVisibility(visibility);
        }
    }

    /**
     * Portrait-style fullscreen. It saves the UI flags and whether the status bar was visible,
     * then reparents this view into the decor view with MATCH_PARENT. The orientation is not
     * changed. The mode flags are set even when no activity is found, though the reparenting is
     * skipped in that case.
     */
    public void enterFullscreen() {
        screenMode = 1;
        isFullscreen = true;
        Activity activity = ActivityUtils.findActivity(getContext());
        if (activity != null) {
            savedUiVisibility = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
            lockEnabled = OrientationUtils.isStatusBarVisible(activity);
            OrientationUtils.setFullscreen(activity);

            ViewGroup guideView = (ViewGroup) activity.getWindow().getDecorView();
            // The view must be attached here: the cast parent is used directly and removed from.
            originalParent = (ViewGroup) getParent();
            originalParent.removeView(this);
            guideView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fullscreenButton.setImageResource(R.drawable.play_1_2_5icon_media_unfull);

            if (playerCallback != null) {
                playerCallback.onFullscreenChanged(this, true);
            }
        }
    }

    /**
     * Landscape variant. It also turns on cropping for the texture view, requests
     * fullscreenOrientation, swaps the top fullscreen button for the bottom bar and widens the
     * padding. isFullscreen stays false, which is how onResume tells this mode apart and
     * re-requests the landscape orientation.
     */
    public void enterLandscapeFullscreen() {
        backButton.setVisibility(View.VISIBLE);
        screenMode = 1;
        Activity activity = ActivityUtils.findActivity(getContext());
        if (activity != null) {
            savedUiVisibility = activity.getWindow().getDecorView().getWindowSystemUiVisibility();
            lockEnabled = OrientationUtils.isStatusBarVisible(activity);
            OrientationUtils.setLandscapeFullscreen(activity);

            ViewGroup guideView = (ViewGroup) activity.getWindow().getDecorView();
            originalParent = (ViewGroup) getParent();
            originalParent.removeView(this);
            guideView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (surfaceContainer.getChildCount() > 0) {
                ScaleTextureView scaleTextureView = (ScaleTextureView) surfaceContainer.getChildAt(0);
                scaleTextureView.cropEnabled = true;
            }

            activity.setRequestedOrientation(fullscreenOrientation);

            fullscreenButton.setImageResource(R.drawable.play_1_2_5icon_media_unfull);
            if (null != this.bottomFullLayout) {

                fullscreenButton.setVisibility(GONE);
                bottomFullLayout.setVisibility(View.VISIBLE);
            }

            if (null != this.bottomLayout) {
                this.bottomLayout.setPadding(fullscreenPadding, this.bottomLayout.getPaddingTop(), fullscreenPadding, this.bottomLayout.getPaddingBottom());
            }
            if (playerCallback != null) {
                playerCallback.onFullscreenChanged(this, true);
            }
        }
    }

    /**
     * Chooses the mode by aspect. For example, 1920x1080 goes to landscape, while 1080x1920, or
     * 0x0 before any size is known, goes to enterFullscreen.
     */
    public void toggleFullscreen() {
        blurImageView.setVisibility(GONE);
        if (videoWidth > videoHeight) {
            enterLandscapeFullscreen();
        } else {
            enterFullscreen();
        }
    }

    /**
     * Reverses either fullscreen variant. FLAG_FULLSCREEN is cleared only if the status bar was
     * visible before entering. The view goes back to originalParent with fresh MATCH_PARENT params
     * rather than the params it had before, and normalOrientation is requested for both variants.
     */
    public void exitFullscreen() {
        backButton.setVisibility(View.GONE);
        screenMode = 0;
        isFullscreen = false;
        Activity activity = ActivityUtils.findActivity(getContext());
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
            if (lockEnabled) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            ViewGroup guideView = (ViewGroup) activity.getWindow().getDecorView();
            guideView.removeView(this);
            originalParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            if (surfaceContainer.getChildCount() > 0) {
                ScaleTextureView scaleTextureView = (ScaleTextureView) surfaceContainer.getChildAt(0);
                scaleTextureView.cropEnabled = false;
            }

            activity.setRequestedOrientation(normalOrientation);

            fullscreenButton.setImageResource(R.drawable.play_1_2_5icon_media_full);
            blurImageView.setVisibility(VISIBLE);
            if (null != bottomFullLayout) {
                fullscreenButton.setVisibility(VISIBLE);
                bottomFullLayout.setVisibility(View.GONE);
            }
            if (null != this.bottomLayout) {
                this.bottomLayout.setPadding(normalPadding, this.bottomLayout.getPaddingTop(), normalPadding, this.bottomLayout.getPaddingBottom());
            }
            if (playerCallback != null) {
                playerCallback.onFullscreenChanged(this, false);
            }
        }
    }

    /**
     * Restarts a 3-second timer. dispatchTouchEvent calls this on every non-down event, so the
     * controls hide 3 s after the last touch.
     */
    protected void scheduleHideControls() {
        if (hideControlsTask != null) {
            cancelHideTask();
        }
        hideControlsTask = new HideControlsTask(this);
        postDelayed(hideControlsTask, 3000);
    }

    /**
     * Keep-screen-on is cleared first and turned on again only for codes 1, 2 and 3. Codes 0 and 7
     * fully reset and release the player, and unknown codes do nothing.
     */
    protected void dispatchPlayStatus() {
        String tag = "dispatchPlayStatus   " + playStatus.getStatus() + "-------hashCode:" +
                hashCode() + "-----time:" +
                System.currentTimeMillis();
        setKeepScreenOn(false);
        switch (playStatus.getStatus()) {
            case 0:
            case 7:
                resetPlayer();
                break;
            case 1:
                // 准备中
                hideControls();
                // If a delayed loading task is pending, it is left to decide after its delay.
                // Otherwise loading is shown at once.
                if (null == loadingTask) {
                    showLoading();
                }
                setKeepScreenOn(true);
                break;
            case 2:
                if (null == loadingTask) {
                    showLoading();
                }
                setKeepScreenOn(true);
                break;
            case 3:
                // 播放中
                cancelLoadingTask();
                onPlayStarted();
                setKeepScreenOn(true);
                break;
            case 4:
                onPlayPrepared();
                break;
            case 5:
                // 播放完成
                onPlayCompleted();
                break;
            case 6:
                // 播放出错
                onPlayError(this.playStatus.getMsg());
                break;
            default:
                break;
        }
    }

    /**
     * The flag is remembered so that hideControls and onPlayStarted also keep the thin bar hidden.
     */
    public void hideBottomProgress() {
        loadingHidden = true;
        if (null != bottomProgressBar) {
            bottomProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the flag and shows the thin bar immediately, even while the control bar is visible.
     */
    public void showBottomProgress() {
        loadingHidden = false;
        if (null != bottomProgressBar) {
            bottomProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A down event cancels the auto-hide so the controls stay up while the finger is down. Any
     * later event re-arms it, but only when a player exists.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            if (null != mediaPlayer) {
                scheduleHideControls();
            }
        } else {
            cancelHideTask();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On down, ancestors are told not to intercept so this view can see the moves. Once the
     * threshold is passed, a horizontal drag keeps that claim only if seeking is allowed and the
     * status is neither 5 nor 6; any other drag hands the events back to the parent. For example,
     * with a threshold of 8, dx 20 and dy 5 counts as horizontal.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dX = Math.abs(ev.getX() - touchDownX);
                float dY = Math.abs(ev.getY() - touchDownY);
                if (dX >= halfScreenWidth || dY >= halfScreenWidth) {
                    if (dX > dY) {
                        if (null != mediaPlayer
                                && dragProgressEnabled && playStatus.getStatus() != 6 &&
                                playStatus.getStatus() != 5) {
                            // On a ViewGroup this request is also forwarded up the parent chain,
                            // so ancestors stay blocked.
                            requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Never intercepts the events itself. It only changes what the ancestors may do.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Both play buttons toggle playback and then notify the callback, whose result is ignored. For
     * the fullscreen buttons, the callback is asked first and can consume the click.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.player_iv_back) {
            onBackPressed();
        } else if (i == R.id.iv_play_status || i == R.id.iv_bottom_play_status) {
            togglePlayback();
            if (playerCallback != null) {
                playerCallback.onViewClick(this, v.getId());
            }
        } else if (i == R.id.iv_fullscreen || i == R.id.iv_bottom_full) {
            // 回调处理了则不再处理
            if (null == playerCallback || !playerCallback.onViewClick(this, v.getId())) {
                toggleScreenMode();
            }
        } else if (i == R.id.iv_lock_screen) {
            toggleLock();
        }
    }

    /**
     * Decided purely by bottomLayout's current visibility.
     */
    protected void toggleControls() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    protected void toggleScreenMode() {
        if (screenMode == 0) {
            toggleFullscreen();
        } else {
            exitFullscreen();
        }
    }

    /**
     * Progress is a percentage. For example, 30 with a duration of 200000 seeks to 60000. The
     * parent is allowed to intercept again afterwards whether or not a player exists.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (null != mediaPlayer) {
            long fwTime = seekBar.getProgress() * mediaPlayer.getDuration() / 100L;
            mediaPlayer.seekTo(fwTime, false);
        }
        seekHandler.allowParentIntercept(seekBar);
    }

    protected void initViews() {


        playStatusObserver = playStatus -> {
            // Applied only when no player is attached or when the status tag is the same reference
            // (==) as the player's getUrl(); other updates are dropped.
            if (null == mediaPlayer || mediaPlayer.getUrl() == playStatus.getPlayerUniqueTag()) {
                this.playStatus = playStatus;
                dispatchPlayStatus();
            }
        };
        progressObserver = playerProgressInfo -> {
            long currentPosition = playerProgressInfo.getCurrentPosition();
            long totalPosition = playerProgressInfo.getTotalPosition();
            onPlaybackProgress(currentPosition, totalPosition);
        };

        // The controllers are created before inflation and reused for every gesture for the life
        // of the view.
        seekHandler = new SeekTouchController();
        volumeHandler = new VolumeTouchController();
        brightnessHandler = new BrightnessTouchController();
        inflate(getContext(), getLayoutId(), this);
        blurImageView = (ImageView) findViewById(R.id.iv_blur);
        bottomFullLayout = findViewById(R.id.layout_bottom_full);
        bottomFullButton = (ImageView) findViewById(R.id.iv_bottom_full);
        bottomPlayStatusButton = (ImageView) findViewById(R.id.iv_bottom_play_status);
        surfaceContainer = (ViewGroup) findViewById(R.id.surface_container);
        contentLayout = (ViewGroup) findViewById(R.id.player_content_layout);
        posterImageView = (VideoScaleImageView) findViewById(R.id.iv_poster);
        bottomLayout = findViewById(R.id.layout_bottom);
        currentTimeText = (TextView) findViewById(R.id.tv_current);
        progressSeekBar = (SeekBar) findViewById(R.id.sb_progress);
        totalTimeText = (TextView) findViewById(R.id.tv_total);
        fullscreenButton = (ImageView) findViewById(R.id.iv_fullscreen);
        bottomProgressBar = (ProgressBar) findViewById(R.id.pb_bottom);
        backButton = (ImageView) findViewById(R.id.player_iv_back);
        loadingLayout = findViewById(R.id.loading_layout);
        playStatusButton = (ImageView) findViewById(R.id.iv_play_status);
        lockScreenButton = (ImageView) findViewById(R.id.iv_lock_screen);


        progressSeekBar.setOnSeekBarChangeListener(this);
        backButton.setOnClickListener(this);
        bottomFullButton.setOnClickListener(this);
        bottomPlayStatusButton.setOnClickListener(this);
        playStatusButton.setOnClickListener(this);
        lockScreenButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        contentLayout.setOnTouchListener(this);
        contentLayout.setOnClickListener(this);

        // A double tap goes to the callback only in normal mode. onSingleTapConfirmed fires only
        // after the double-tap timeout, and it toggles the controls unless the callback consumes
        // the tap.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            // 双击
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (screenMode == 0 && playerCallback != null) {
                    return playerCallback.onDoubleTap(StandardPlayerView.this, e);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent event) {
                if (playerCallback != null) {
                    playerCallback.onLongPress(StandardPlayerView.this);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (playerCallback == null || !playerCallback.onSingleTap(StandardPlayerView.this)) {
                    if (null != mediaPlayer) {
                        toggleControls();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Only user drags update the labels live; the actual seek happens in onStopTrackingTouch. For
     * example, progress 50 with a duration of 90000 shows 45000.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && null != mediaPlayer) {
            long durationInt = mediaPlayer.getDuration();
            long currentInt = progress * durationInt / 100L;
            updateProgressValues(currentInt, durationInt);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (null != mediaPlayer) {
            seekHandler.disallowParentIntercept(seekBar);
        }
    }

    /**
     * Returning false lets contentLayout's own onTouchEvent run. The view is clickable because it
     * has a click listener, so it still takes the down event and keeps receiving the moves and the
     * up event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (v == contentLayout) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The start position and ratio are read on the player's handler. The ratio is
                    // duration divided by view width, so a swipe across the full width spans the
                    // whole video; for example, 120000 over 1080 px is about 111 per pixel. Moves
                    // wait until getRatio() is positive.
                    if (dragProgressEnabled && null != mediaPlayer) {
                        seekHandler.onTouchDown(v, event);
                        if (null != mediaPlayer.getHandler()) {
                            mediaPlayer.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != mediaPlayer) {
                                        seekHandler.setSeekPosition(mediaPlayer.getCurrentPosition());
                                        // 原始窗口大小对应的视频长度：与拖动窗口宽度对应
                                        seekHandler.setRatio((float) mediaPlayer.getDuration() / getMeasuredWidth());
                                    }
                                }
                            });
                        }
                    }

                    // The ratio is the maximum volume over the view height, so a full-height drag
                    // spans the whole range. For example, a maximum of 15 over 600 px gives 0.025
                    // per pixel.
                    if (canDragVolume() && null != mediaPlayer) {
                        volumeHandler.onTouchDown(v, event);
                        int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        //使用最大音量的比例
                        volumeHandler.setRatio((float) maxStreamVolume / getMeasuredHeight());
                        //最初的音量
                        volumeHandler.setStartVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        //最大音量
                        volumeHandler.setMaxVolume(maxStreamVolume);
                    }
                    if (canDragBrightness() && null != mediaPlayer) {
                        brightnessHandler.onTouchDown(v, event);
                        Activity activity = ActivityUtils.findActivity(getContext());
                        if (null != activity) {
                            // A negative window brightness means the window follows the system
                            // setting. The system value, from 0 to 255 with a default of 255, is
                            // then scaled to the 0 to 1 range.
                            float brightness = activity.getWindow().getAttributes().screenBrightness;
                            if (brightness < 0) {
                                brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
                            }
                            brightnessHandler.setStartBrightness(brightness);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Each controller handles the move only while the other two are not
                    // intercepting, so the first one to claim the drag wins.
                    if (dragProgressEnabled && null != mediaPlayer && !volumeHandler.isIntercepting() && !brightnessHandler.isIntercepting()) {
                        GestureDelta offset = seekHandler.onMove(v, event);
                        //判断是不是开始seek
                        if (seekHandler.isIntercepting()) {
                            if (seekHandler.getRatio() > 0) {
                                showSeekProgressView();
                                // 更新进度
                                long totalTimeDuration = mediaPlayer.getDuration();
                                // Not clamped here. updateProgressValues bounds only the displayed
                                // value.
                                long seekTime = (long) (seekHandler.getSeekPosition() + offset.getDeltaX() * seekHandler.getRatio());
                                updateProgressValues(seekTime, totalTimeDuration);
                            }
                        }
                    }
                    if (canDragVolume() && null != mediaPlayer && !seekHandler.isIntercepting() && !brightnessHandler.isIntercepting()) {
                        GestureDelta offset = volumeHandler.onMove(v, event);
                        //判断是不是开始volume
                        if (volumeHandler.isIntercepting()) {
                            showVolumeView();
                            // For example, a start of 7, a ratio of 0.025 and a deltaY of -200
                            // give 12, which is then clamped to between 0 and the maximum.
                            int newVolume = (int) (volumeHandler.getStartVolume() - volumeHandler.getRatio() * offset.getDeltaY());
                            if (newVolume < 0) {
                                newVolume = 0;
                            } else if (newVolume > volumeHandler.getMaxVolume()) {
                                newVolume = volumeHandler.getMaxVolume();
                            }
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                            // 更新进度
                            volumeView.setVolumeProgress((newVolume * 100) / volumeHandler.getMaxVolume());
                        }
                    }
                    if (canDragBrightness() && null != mediaPlayer && !seekHandler.isIntercepting() && !volumeHandler.isIntercepting()) {
                        GestureDelta offset = brightnessHandler.onMove(v, event);
                        //判断是不是开始调节亮度
                        if (brightnessHandler.isIntercepting()) {
                            showBrightnessView();
                            // A full-height drag changes brightness by 1.0. The result is clamped
                            // to between 0.05 and 1.0. For example, a start of 0.5 with a deltaY
                            // of -150 over 600 px gives 0.75.
                            float newBright = brightnessHandler.getStartBrightness() - offset.getDeltaY() / getMeasuredHeight();
                            if (newBright < 0.05f) {
                                newBright = 0.05f;
                            } else if (newBright > 1.0f) {
                                newBright = 1.0f;
                            }
                            Activity activity = ActivityUtils.findActivity(getContext());
                            if (null != activity) {
                                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                                params.screenBrightness = newBright;
                                activity.getWindow().setAttributes(params);
                            }
                            // 更新进度
                            int v2 = (int) (newBright * 100);
                            brightnessView.setBrightnessProgress(v2);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Returning true, which happens only after a seek, consumes the up event so
                    // contentLayout does not also register a click.
                    boolean intercepted = false;
                    if (null != mediaPlayer && dragProgressEnabled) {
                        // 确认是否开始拖动
                        if (seekHandler.isIntercepting()) {
                            if (seekHandler.getRatio() > 0) {
                                // The offset is recomputed from the up event itself, so the last
                                // move's value is not relied on.
                                GestureDelta offset = seekHandler.getOffset(v, event);
                                long seekTime = (long) (seekHandler.getSeekPosition() + offset.getDeltaX() * seekHandler.getRatio());
                                long totalTimeDuration = mediaPlayer.getDuration();
                                // Clamped to 0..total here. updateProgressValues applies the
                                // same bounds to what is displayed.
                                if (seekTime > totalTimeDuration) {
                                    seekTime = totalTimeDuration;
                                } else if (seekTime < 0) {
                                    seekTime = 0;
                                }
                                updateProgressValues(seekTime, totalTimeDuration);
                                mediaPlayer.seekTo(seekTime, false);
                                intercepted = true;
                            }
                        }
                    }
                    // 拖拽结束
                    seekHandler.allowParentIntercept(v);
                    removeSeekProgressView();

                    volumeHandler.allowParentIntercept(v);
                    removeVolumeView();


                    brightnessHandler.allowParentIntercept(v);
                    removeBrightnessView();
                    return intercepted;
                default:
                    // 其它事件（如取消）时复位手势
                    seekHandler.onTouchEnd(v, event);
                    volumeHandler.onTouchEnd(v, event);
                    brightnessHandler.onTouchEnd(v, event);
                    removeSeekProgressView();
                    removeBrightnessView();
                    removeVolumeView();
                    break;
            }
            return false;

        }
        return false;
    }

    /**
     * The thin bar is shown only when the control bar is hidden. The final GONE hides the centre
     * button that updateStatusViews has just made visible.
     */
    public void onPlayStarted() {
        loadingLayout.setVisibility(GONE);
        posterImageView.setVisibility(GONE);
        if (!loadingHidden) {
            if (bottomLayout.getVisibility() != VISIBLE) {
                bottomProgressBar.setVisibility(View.VISIBLE);
            }
        }
        updateStatusViews();
        updatePlayStatusButton(View.GONE);
        if (playerCallback != null) {
            playerCallback.onPlayStateChanged(this, true);
        }
    }

    /**
     * Cancels any pending delayed task, since loading is being shown right now.
     */
    public void showLoading() {
        cancelLoadingTask();
        loadingLayout.setVisibility(View.VISIBLE);
        updatePlayStatusButton(View.GONE);
    }

    /**
     * Stops the auto-hide and hides the controls. The play icons appear because isPlaying is
     * false.
     */
    public void onPlayCompleted() {
        posterImageView.setVisibility(GONE);
        cancelHideTask();
        hideControls();
        updateStatusViews();
        updatePlayStatusButton(View.INVISIBLE);
    }

    /**
     * The poster stays visible when the player reports no video size. No auto-hide is scheduled,
     * so the controls stay as they are.
     */
    public void onPlayPrepared() {
        loadingLayout.setVisibility(GONE);
        if (null != mediaPlayer && mediaPlayer.getVideoInfo().hasVideoSize()) {
            posterImageView.setVisibility(GONE);
        } else {
            posterImageView.setVisibility(VISIBLE);
        }
        cancelHideTask();
        updateStatusViews();
        if (playerCallback != null) {
            playerCallback.onPlayStateChanged(this, false);
        }
    }

    public void onPlayError(String msg) {
        String tag = "onPlayError-----msg:" + msg;
    }

    // 页面不可见时暂停，并记录是否需要恢复
    private void pauseOnStop() {
        // Runs only once per stop; the flag is set after the check whatever the outcome.
        if (!stopHandled) {
            if (null != mediaPlayer && !mediaPlayer.isReleased() && mediaPlayer.isPlaying() && null != mediaPlayer.getHandler()) {
                // isPlaying was just checked, so this always stores true.
                resumeOnStart = mediaPlayer.isPlaying();
                // The position is read and the pause issued on the player's handler. savedPosition
                // therefore updates later than this method returns.
                mediaPlayer.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mediaPlayer) {
                            savedPosition = mediaPlayer.getCurrentPosition();
                            mediaPlayer.pause();
                        }
                    }
                });
            } else {
                // Nothing was playing, so nothing is restored on resume.
                resumeOnStart = false;
                savedPosition = 0;
            }
        }
        stopHandled = true;
    }

    /**
     * Writes the same 0–100 value to both bars and mirrors it to the seek overlay when one exists.
     */
    public void updateProgress(String currentStrTime, String durationStrTime, int progress) {
        bottomProgressBar.setProgress(progress);
        progressSeekBar.setProgress(progress);
        currentTimeText.setText(currentStrTime);
        totalTimeText.setText(durationStrTime);
        if (null != seekProgressView) {
            seekProgressView.setProgressInfo(currentStrTime, durationStrTime, progress);
        }
    }

    /**
     * Clamps only the displayed value. For example, 130000 of 120000 shows 120000 at 100%, and
     * 45000 of 90000 gives 50. When the total is 0 the progress stays 0, avoiding a division by
     * zero. Multiplying by 100 in long before dividing keeps the precision.
     */
    private void updateProgressValues(long currentTime, long totalTime) {
        if (currentTime > totalTime) {
            currentTime = totalTime;
        }
        if (currentTime < 0) {
            currentTime = 0;
        }
        String durationStrCurrent = TimeFormatter.formatDuration(currentTime);
        String durationStrTime = TimeFormatter.formatDuration(totalTime);
        int progress = 0;
        if (totalTime != 0) {
            progress = (int) ((currentTime * 100) / totalTime);
        }
        updateProgress(durationStrCurrent, durationStrTime, progress);
    }

    @Override
    public void onProgress(int progress) {

    }

    /**
     * Fullscreen allows volume drags even when they are not enabled.
     */
    private boolean canDragVolume() {
        return dragVolumeEnabled || screenMode == 1;
    }

    /**
     * Same rule for brightness.
     */
    private boolean canDragBrightness() {
        return dragBrightnessEnabled || screenMode == 1;
    }

    /**
     * Detaches the observers and drops the reference without calling release, unlike resetPlayer.
     */
    @Override
    public void onCompletion() {
        if (null != mediaPlayer) {
            mediaPlayer.observeStatus(null, playStatusObserver);
            mediaPlayer.observeProgress(null, progressObserver);
            mediaPlayer = null;
        }
    }

    /**
     * Ignored while a seek drag is intercepting, so the drag's preview is not overwritten, and
     * ignored while the total is not positive.
     */
    public void onPlaybackProgress(long currentPosition, long totalPosition) {
        if (currentPosition >= 0 && totalPosition > 0 && !seekHandler.isIntercepting()) {
            updateProgressValues(currentPosition, totalPosition);

        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        pauseOnStop();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        pauseOnStop();
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        String tag = "onResume_" + hashCode();
        // If the player is still attached, it is rebound and restarted. If it was cleared but a
        // position was saved, a new player starts and seeks there. The flag is consumed either
        // way.
        if (resumeOnStart) {
            if (null != mediaPlayer) {
                // 重新绑定生命周期
                bindLifecycle();
                mediaPlayer.start();
            } else if (savedPosition != 0) {
                startPlaying();
                if (null != mediaPlayer) {
                    mediaPlayer.seekTo(savedPosition, true);
                }
                savedPosition = 0;
            }
            resumeOnStart = false;
        }
        stopHandled = false;
        // Re-attaching restores the texture view's parent, size and scale settings in case another
        // view took it.
        if (surfaceContainer.getChildCount() > 0) {
            attachSurface();
        }
        //全屏恢复屏幕方向
        if (screenMode == 1 && !isFullscreen) {
            // Holds only after enterLandscapeFullscreen, since enterFullscreen sets isFullscreen.
            Activity activity = ActivityUtils.findActivity(getContext());
            if (activity != null) {
                activity.setRequestedOrientation(fullscreenOrientation);
            }
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        String tag = "onDestroy" + hashCode();
        // Releases the player only if it is not released already. The UI is then reset, the
        // callback dropped and this observer removed from the owner.
        if (null != mediaPlayer && !mediaPlayer.isReleased()) {
            String tag2 = "onDestroy_releaseMedia" + hashCode();
            mediaPlayer.release();
        }
        releaseResources();
        playerCallback = null;
        if (null != lifecycleOwner && null != lifecycleOwner.get() && null != lifecycleOwner.get().getLifecycle()) {
            lifecycleOwner.get().getLifecycle().removeObserver(this);
        }
    }

    public void handlePlayToggle() {
        String tag = "handlePlayStatusEvent  playStatus:" + playStatus.getStatus();
        // While playing, the view pauses. Status 4 starts and status 5 seeks to 0. Any other
        // status goes to startPlaying, which reuses the existing player because it creates one
        // only when none is set. The icons are refreshed before the call, so they change again
        // when the resulting status arrives.
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                updateStatusViews();
                scheduleHideControls();
                mediaPlayer.pause();
            } else {
                if (playStatus.getStatus() == 4) {
                    updateStatusViews();
                    scheduleHideControls();
                    mediaPlayer.start();
                } else if (playStatus.getStatus() == 5) {
                    updateStatusViews();
                    scheduleHideControls();
                    //重新开始
                    mediaPlayer.seekTo(0, true);
                } else if (playStatus.getStatus() == 6) {
                    startPlaying();
                } else {
                    startPlaying();
                }
            }
        } else {
            startPlaying();
        }
    }

    public void togglePlayback() {
        handlePlayToggle();
    }

    public void setLoop(Boolean looping) {
        this.looping = looping;
    }

    public void setCacheConfig(boolean cacheEnabled, Cache cache) {
        this.cacheEnabled = cacheEnabled;
        this.cache = cache;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // Removing before adding prevents a double registration when the same owner is passed
        // again.
        lifecycleOwner = new WeakReference<>(owner);
        owner.getLifecycle().removeObserver(this);
        owner.getLifecycle().addObserver(this);
    }

    /**
     * Sets the poster's scale type and also forces the image to CENTER_CROP.
     */
    public void setPostVideoScaleType(int videoScaleType) {
        posterImageView.setVideoScaleType(videoScaleType);
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public StandardPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Full teardown: the observers are detached and the player released. It runs for statuses 0
     * and 7 and from setUp.
     */
    public void resetPlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.observeStatus(null, playStatusObserver);
            mediaPlayer.observeProgress(null, progressObserver);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        savedPosition = 0;
        resumeOnStart = false;
        releaseResources();
        String tag2 = "onPlayReset------------hashCode:" + hashCode();
    }

    /**
     * Tells the callback that playback stopped and resets the labels to zero via
     * updateProgressValues(0, 0). The surface is removed and mediaPlayer nulled without release,
     * so callers that own the player release it first.
     */
    public void releaseResources() {
        if (playerCallback != null) {
            playerCallback.onPlayStateChanged(this, false);
        }
        setKeepScreenOn(false);
        loadingLayout.setVisibility(GONE);
        bottomProgressBar.setVisibility(View.GONE);
        bottomProgressBar.setProgress(0);

        updateProgressValues(0, 0);
        cancelHideTask();
        cancelLoadingTask();
        updateStatusViews();
        surfaceContainer.removeAllViews();
        mediaPlayer = null;
        posterImageView.setVisibility(VISIBLE);
    }

    /**
     * Values of 0 or less are ignored. Stored for future surfaces and applied to the current one.
     */
    public void setMaxVideoHeight(int maxVideoHeight) {
        if (maxVideoHeight <= 0) {
            return;
        }
        this.maxVideoHeight = maxVideoHeight;
        if (null != posterImageView) {
            posterImageView.setMaxVideoHeight(maxVideoHeight);
        }

        if (surfaceContainer.getChildCount() > 0) {
            ScaleTextureView scaleTextureView = (ScaleTextureView) surfaceContainer.getChildAt(0);
            scaleTextureView.setMaxVideoHeight(maxVideoHeight);
        }
    }

    public void setPlayerCallback(PlayerEventListener playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setEnableDragProgress(boolean enable) {
        dragProgressEnabled = enable;
    }

    public void setEnableDragVolume(boolean enable) {
        dragVolumeEnabled = enable;
    }

    public void setEnableDragBrightness(boolean enable) {
        dragBrightnessEnabled = enable;
    }

    public void hideBackButton() {
        if (null != backButton) {
            backButton.setVisibility(GONE);
        }
    }

    /**
     * Stored so that attachSurface applies it to later surfaces. The current surface and the
     * poster are updated now.
     */
    public void setVideoScaleType(int videoScaleType) {
        this.videoScaleType = videoScaleType;
        if (null != posterImageView) {
            posterImageView.setVideoScaleType(videoScaleType);
        }

        if (surfaceContainer.getChildCount() > 0) {
            ScaleTextureView scaleTextureView = (ScaleTextureView) surfaceContainer.getChildAt(0);
            scaleTextureView.setVideoScaleType(this.videoScaleType);
        }
    }

    public void hideFullscreenButton() {
        if (null != fullscreenButton) {
            fullscreenButton.setVisibility(GONE);
        }
    }

    /**
     * Stores the reported video size, then pushes it to the poster and to any attached texture
     * view.
     */
    @Override
    public void onSizeChanged(int w, int h) {
        this.videoWidth = w;
        this.videoHeight = h;
        if (null != posterImageView) {
            posterImageView.setVideoSize(w, h);
        }

        if (surfaceContainer.getChildCount() > 0) {
            ScaleTextureView scaleTextureView = (ScaleTextureView) surfaceContainer.getChildAt(0);
            scaleTextureView.setVideoSize(w, h);
        }
    }

    public void setPlayerSpeed(float speed) {
        playerSpeed = speed;
        if (null != mediaPlayer) {
            mediaPlayer.setSpeed(playerSpeed);
        }
    }

    /**
     * Adopts the player from CurrentPlayer and makes this view its listener. It then binds the
     * observers and moves the surface here. Any exception is printed and swallowed, which can
     * leave mediaPlayer set but only partly wired.
     */
    public void attachPlayer() {
        try {
            if (audioManager == null) {
                Context context = AppContext.getContext();
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            mediaPlayer = CurrentPlayer.getCurrent();
            if (null != mediaPlayer) {
                mediaPlayer.setListener(this);
                if (null != mediaPlayer) {
                    if (!TextUtils.isEmpty(uniqueId)) {
                        mediaPlayer.setUrl(uniqueId);
                    }
                    mediaPlayer.setFullscreen(false);
                    bindLifecycle();
                    attachSurface();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the view weakly so a pending post does not keep it alive. The cancelled flag covers a
     * run that has already been dequeued.
     */
    private static class HideControlsTask implements Runnable {
        public boolean cancelled = false;

        private WeakReference<StandardPlayerView> viewRef;

        public HideControlsTask(StandardPlayerView player) {
            viewRef = new WeakReference<StandardPlayerView>(player);
        }

        @Override
        public void run() {
            if (!cancelled && null != viewRef && null != viewRef.get()) {
                viewRef.get().hideControls();
            }
        }
    }

    /**
     * At run time, shows loading only if the status is still 1 or 2. A status that moved on in the
     * meantime suppresses it.
     */
    private static class ShowLoadingTask implements Runnable {
        public boolean cancelled = false;

        private WeakReference<StandardPlayerView> viewRef;


        public ShowLoadingTask(StandardPlayerView player) {
            viewRef = new WeakReference<StandardPlayerView>(player);
        }

        @Override
        public void run() {
            StandardPlayerView view = viewRef.get();
            if (!cancelled && null != view) {
                if (view.playStatus.getStatus() == 2 ||
                        view.playStatus.getStatus() == 1) {
                    view.showLoading();
                }
            }
        }
    }

    //设置播放url
    public void setUp(String url) {
        // The new url takes effect on the next startPlaying. The reset drops any current player
        // first.
        this.url = url;
        resetPlayer();
    }


    //开始播放
    public void startPlaying() {
        // The status is set to 1 locally before the player reports anything, so handlePlayToggle
        // and the loading task see a preparing state.
        if (null != playerCallback) {
            playerCallback.onBeforePlay(this);
        }
        if (this.audioManager == null) {
            Context context = AppContext.getContext();
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        this.playStatus = new PlayStatus(1, "", "");

        // A new ExoVideoPlayer is created only when none is attached; an existing player is reused
        // with its cache settings.
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new ExoVideoPlayer();
            mediaPlayer.setListener(this);
            mediaPlayer.setCache2(cacheEnabled, this.cache);
        }
        if (!TextUtils.isEmpty(uniqueId)) {
            this.mediaPlayer.setUrl(uniqueId);
        }
        // Published as the shared player so that attachPlayer in another view can adopt it.
        CurrentPlayer.setCurrent(mediaPlayer);

        updateStatusViews();
        scheduleHideControls();
        // The observers are bound before start so the first statuses are not missed. The surface
        // is attached after start, and the loading task is posted last.
        bindLifecycle();


        mediaPlayer.setSpeed(playerSpeed);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setTitle(url);
        mediaPlayer.start();
        attachSurface();
        postLoadingTask();
    }
}
