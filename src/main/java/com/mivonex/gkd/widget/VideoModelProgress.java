/*
 * Pairs a current-time label, a total-time label and a seek bar with a JzvdStdTikTok player.
 * attachPlayer links the two both ways: this view keeps the player in a weak reference and
 * registers itself with setVideoModelProgress. updateProgress writes the two times and the bar
 * position. Every SeekBar callback is forwarded to the attached player, or dropped if none is
 * attached or it has been collected. The three child views are found lazily on first use, after
 * the constructor inflates the layout.
 */
package com.mivonex.gkd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.video.JzvdStdTikTok;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;

public final class VideoModelProgress extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Each Lazy runs its lookup once, on the first getValue, and caches the view.
     */
    private final Lazy currentTimeView;
    private final Lazy totalTimeView;
    private final Lazy progressBar;
    /**
     * Weak so this view does not keep the player alive.
     */
    private WeakReference<JzvdStdTikTok> playerRef;

    public VideoModelProgress(Context context) {
        this(context, null);
    }

    public VideoModelProgress(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoModelProgress(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.currentTimeView = LazyKt.lazy(new CurrentTimeLookup());
        this.totalTimeView = LazyKt.lazy(new TotalTimeLookup());
        this.progressBar = LazyKt.lazy(new ProgressBarLookup());
        View.inflate(context, R.layout.gkd_layout_video_model_progress, this);
        // Must follow inflate: this first access runs findViewById, which finds nothing before the
        // layout is added.
        getVideo_model_sb_progress().setOnSeekBarChangeListener(this);
    }

    /**
     * A Kotlin lambda of arity 0, hence super(0), used as the Lazy initializer.
     */
    private final class CurrentTimeLookup extends Lambda<TextView> implements Function0<TextView> {
        CurrentTimeLookup() {
            super(0);
        }

        @Override
        public final TextView invoke() {
            return findViewById(R.id.tv_video_model_current);
        }
    }

    private final class TotalTimeLookup extends Lambda<TextView> implements Function0<TextView> {
        TotalTimeLookup() {
            super(0);
        }

        @Override
        public final TextView invoke() {
            return findViewById(R.id.tv_video_model_total);
        }
    }

    private final class ProgressBarLookup extends Lambda<SeekBar> implements Function0<SeekBar> {
        ProgressBarLookup() {
            super(0);
        }

        @Override
        public final SeekBar invoke() {
            return findViewById(R.id.video_model_sb_progress);
        }
    }

    public final void attachPlayer(JzvdStdTikTok jzvdStdTikTok) {
        JzvdStdTikTok player;
        WeakReference<JzvdStdTikTok> weakReference = this.playerRef;
        // Clears the old player's link to this view first. Passing the same player again unlinks
        // and then relinks it.
        if (!(weakReference == null || (player = weakReference.get()) == null)) {
            player.setVideoModelProgress(null);
        }
        // Passing null only unlinks the previous player and clears playerRef.
        this.playerRef = null;
        if (jzvdStdTikTok != null) {
            this.playerRef = new WeakReference<>(jzvdStdTikTok);
            jzvdStdTikTok.setVideoModelProgress(this);
        }
    }

    /**
     * setProgress calls onProgressChanged with fromUser false, and that is forwarded to the
     * player too.
     */
    public final void updateProgress(String currentTime, String totalTime, int progress) {
        TextView tv_video_model_current = getTv_video_model_current();
        tv_video_model_current.setText(currentTime);
        TextView tv_video_model_total = getTv_video_model_total();
        tv_video_model_total.setText(totalTime);
        SeekBar video_model_sb_progress = getVideo_model_sb_progress();
        // SeekBar clamps the value into its own min..max range.
        video_model_sb_progress.setProgress(progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        JzvdStdTikTok player;
        WeakReference<JzvdStdTikTok> weakReference = this.playerRef;
        if (!(weakReference == null || (player = weakReference.get()) == null)) {
            // fromUser is passed unchanged, which is how a drag is told apart from a call made by
            // updateProgress.
            player.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        JzvdStdTikTok player;
        WeakReference<JzvdStdTikTok> weakReference = this.playerRef;
        if (!(weakReference == null || (player = weakReference.get()) == null)) {
            // Forwards the start of a drag; does nothing without a live player.
            player.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        JzvdStdTikTok player;
        WeakReference<JzvdStdTikTok> weakReference = this.playerRef;
        if (!(weakReference == null || (player = weakReference.get()) == null)) {
            player.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * The cast holds because each lookup returns the matching view type.
     */
    private final TextView getTv_video_model_current() {
        Lazy lazy = this.currentTimeView;
        return (TextView) lazy.getValue();
    }

    private final TextView getTv_video_model_total() {
        Lazy lazy = this.totalTimeView;
        return (TextView) lazy.getValue();
    }

    private final SeekBar getVideo_model_sb_progress() {
        Lazy lazy = this.progressBar;
        return (SeekBar) lazy.getValue();
    }
}
