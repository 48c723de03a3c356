/*
 * Shows data items as pages of a ViewPager whose adapter repeats the list LOOP_COPIES times and
 * starts in the middle. Swiping runs on in either direction, and each pager position maps back to
 * a real item by modulo. Pages are inflated from layoutRes and bound through the XBannerAdapter
 * when the pager creates them. A main-thread Handler drives auto-play: startAutoPlay schedules
 * autoPlayTask, which turns one page and schedules itself again, and touches, detaching, hiding
 * and new data cancel or restart it.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;
import com.stx.xhb.xbanner.transformer.BasePageTransformer;
import com.stx.xhb.xbanner.transformer.Transformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: a ViewPager of pages inflated from one layout, one per data item, that loops and can
 * turn by itself. The host binds each page in its XBannerAdapter and hears taps through its
 * OnItemClickListener.
 */
public class XBanner extends RelativeLayout {

    /**
     * Binds a page: the view inflated from the banner layout for the item at this position.
     */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    /**
     * The time in milliseconds between automatic page turns, and also the wait before the first
     * one.
     */
    private static final int AUTO_PLAY_INTERVAL = 5000;
    /**
     * Copies of the data the looping pager holds; it starts in the middle so it can go either way.
     */
    private static final int LOOP_COPIES = 1000;

    private final ViewPager viewPager;
    /**
     * The banner keeps its own copy of the items. The adapter and canAutoPlay read its size, so
     * the count changes only through setBannerData.
     */
    private final List<Object> data = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int layoutRes;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener onItemClickListener;
    private boolean autoPlayAble = true;
    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; auto-play does not run while
     * it is false.
     */
    private boolean attached;

    /**
     * Each run checks canAutoPlay again, so a task that fires after the view detaches or the data
     * shrinks ends the chain instead of turning the page.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (canAutoPlay()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setPageTransformer(true, BasePageTransformer.create(Transformer.Default));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Stopping and then starting restarts the interval, so enabling waits a full interval before
     * the first turn, and disabling leaves nothing scheduled.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        stopAutoPlay();
        startAutoPlay();
    }

    /**
     * In clip-children mode the neighbouring pages show at both sides of the current one.
     */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        // The cast holds because the constructor added the pager with RelativeLayout params.
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        if (clipChildrenMode) {
            // Example: at density 2 the pager is inset 60 px on each side with 20 px between
            // pages. Turning off clipping on both layouts lets the neighbours draw in those
            // margins, and an offscreen limit of 2 keeps them built.
            int side = dp(30);
            params.setMargins(side, 0, side, 0);
            viewPager.setPageMargin(dp(10));
            viewPager.setOffscreenPageLimit(2);
            setClipChildren(false);
            viewPager.setClipChildren(false);
        } else {
            params.setMargins(0, 0, 0, 0);
            viewPager.setPageMargin(0);
            setClipChildren(true);
            viewPager.setClipChildren(true);
        }
        viewPager.setLayoutParams(params);
    }

    /**
     * Shows one page per item, each inflated from layoutRes and bound by the adapter given to
     * loadImage.
     */
    public void setBannerData(int layoutRes, List<? extends SimpleBannerInfo> models) {
        this.layoutRes = layoutRes;
        // A fresh adapter drops all old pages; the timer is stopped first so a pending turn cannot
        // act on the new data before the start position is set.
        data.clear();
        if (models != null) {
            data.addAll(models);
        }
        stopAutoPlay();
        viewPager.setAdapter(new BannerPagerAdapter());
        if (data.size() > 1) {
            // Example: 3 items give 3000 positions, and starting at 3 * 500 = 1500 shows item 1500
            // % 3 = 0, with 1500 steps of room either way.
            int middle = data.size() * (LOOP_COPIES / 2);
            viewPager.setCurrentItem(middle, false);
        }
        startAutoPlay();
    }

    /**
     * Because getItemPosition returns POSITION_NONE, the notify rebuilds the existing pages and
     * binds them through the new adapter; called before setBannerData, this only stores the
     * adapter.
     */
    public void loadImage(XBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds it still; it turns on again once the finger lifts.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            // ACTION_CANCEL covers a gesture taken over by a parent, so auto-play still resumes.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startAutoPlay();
                break;
            default:
                break;
        }
        // The event still goes on to the pager, so swipes and taps keep working.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before stopping, so nothing can restart auto-play while the view is
        // detached.
        attached = false;
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes; startAutoPlay's canAutoPlay check
        // still blocks play while detached or with one item.
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    private boolean canAutoPlay() {
        return autoPlayAble && attached && data.size() > 1;
    }

    private void startAutoPlay() {
        // Removing the task first keeps at most one pending, so repeated starts do not speed up
        // the turning.
        handler.removeCallbacks(autoPlayTask);
        if (canAutoPlay()) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    private int dp(float value) {
        // The result is rounded to the nearest pixel: 30 dp at density 2.75 is 82.5, plus 0.5,
        // which truncates to 83.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private final class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single item gives one page with no looping, and no items give no pages.
            return data.size() > 1 ? data.size() * LOOP_COPIES : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getCount is 0 for empty data, so data.size() is never 0 here.
            final int realPosition = position % data.size();
            final Object model = data.get(realPosition);
            // A new view is inflated for every position, so pages are not reused.
            final View view = LayoutInflater.from(getContext()).inflate(layoutRes, container, false);
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, model, view, realPosition);
            }
            // The listener field is read at tap time, so a listener set after the page was built
            // still applies; the model and real position are fixed when the page is built.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(XBanner.this, model, v, realPosition);
                }
            });
            // The page is added to the container and returned as its key, which isViewFromObject
            // compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the adapter or data changes, so every page is bound again.
            return POSITION_NONE;
        }
    }
}
