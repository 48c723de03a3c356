/*
 * Hosts a labels screen. launch() packs an optional tab, id and title into the Intent.
 * initialize() reads them back, using tab 1, id 0 and an empty title when they are absent, and
 * builds a LabelsFragmentV2 into mContainer. The fragment's back callback finishes the activity.
 * The video-move listener and lazyDelegate() both adjust the fragment's release button, so they
 * only have an effect after initialize() has built that fragment.
 */
package com.mivonex.gkd.ui.label.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseVideoActivity;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.ui.home.DetailPageNavigator;
import com.mivonex.gkd.ui.home.fragment.VideoDetailV3Fragment;
import com.mivonex.gkd.ui.label.fragment.LabelsFragmentV2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.greenrobot.eventbus.EventBus;

public final class LabelsActivity extends BaseVideoActivity<ProfilePresenter> implements DetailPageNavigator {

    private Long dataId;

    private String tagTitle;

    private LabelsFragmentV2 labelsFragment;

    /**
     * Tab index handed to the fragment; 1 when the Intent carries no currentTab extra.
     */
    private Integer currentTab;

    @Override
    public void showDetailPage(RecommendBean.ListBean data, Long dataId, boolean isHide, int pager, boolean b) {
        // The base call runs before delegate() is read, so the move listener goes onto whatever
        // detail fragment delegate() returns after it, again on every call.
        super.showDetailPage(data, dataId, isHide, pager, b);
        if (this.delegate() != null) {
            VideoDetailV3Fragment detailFragment = this.delegate();
            if (detailFragment != null) {
                // Whenever the detail video reports a move, the labels fragment lifts its release
                // button to 90dp. Nothing happens if initialize() has not yet built that fragment.
                detailFragment.setOnYoutubeVideoMoveListener(new VideoDetailV3Fragment.OnVideoMoveListener() {
                    @Override
                    public void onVideoMoved() {
                        LabelsFragmentV2 fragment = getLabelsFragment();
                        if (fragment != null) {
                            fragment.setReleaseBottomMargin90();
                        }
                    }
                });
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_labels;
    }

    @Override
    protected void initialize() {
        EventBus.getDefault().register(this);
        // Missing extras fall back here. For launch(context, null, null, "x") the Intent holds
        // only tagTitle, so currentTab becomes 1 and dataId becomes 0.
        currentTab = getIntent().getIntExtra("currentTab", 1);
        dataId = getIntent().getLongExtra("data", 0);
        tagTitle = getIntent().getStringExtra("tagTitle");
        // launch() stores tagTitle even when it is null, so a null title is turned into an empty
        // string before it reaches the fragment.
        if (tagTitle == null) {
            tagTitle = "";
        }
        labelsFragment = LabelsFragmentV2.Companion.newInstance(currentTab, dataId, tagTitle);
        if (labelsFragment != null) {
            labelsFragment.setOnBackClickListener(new LabelsFragmentV2.OnBackClickListener() {
                @Override
                public void onRefresh() {
                    finish();
                }
            });
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Stops before any transaction is committed if newInstance gave back no fragment.
        if (labelsFragment == null) {
            throw new NullPointerException();
        }
        beginTransaction.replace(R.id.mContainer, labelsFragment);
        // commit() schedules the replace rather than running it at once, so the fragment is not
        // yet attached when initialize() returns.
        beginTransaction.commit();
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the register(this) call made on the same EventBus in initialize().
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void lazyDelegate() {
        // Puts the fragment's release button back to 25dp before the base lazyDelegate() runs. This
        // is skipped while the fragment is null.
        if (labelsFragment != null) {
            labelsFragment.setReleaseBottomMargin25();
        }
        super.lazyDelegate();
    }


    public final LabelsFragmentV2 getLabelsFragment() {
        return this.labelsFragment;
    }

    /**
     * Static entry point that forwards to the Companion instance, so callers need not name
     * Companion.
     */
    public static final void launch(Context context, Long dataId, Integer currentTab, String tagTitle) {
        Companion.launch(context, dataId, currentTab, tagTitle);
    }

    public static final class Companion {


        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Fills in null for currentTab (mask bit 4) and tagTitle (mask bit 8) when they were left out.
        public static void launch$default(Companion companion, Context context, Long dataId, Integer currentTab, String tagTitle, int mask, Object unused) {
            if ((mask & 4) != 0) {
                currentTab = null;
            }
            if ((mask & 8) != 0) {
                tagTitle = null;
            }

            companion.launch(context, dataId, currentTab, tagTitle);
        }

        public final void launch(Context context, Long dataId, Integer currentTab, String tagTitle) {
            // Only a non-null tab and id become extras, leaving initialize() to apply its defaults
            // for absent ones. tagTitle is always put, possibly as null. With a null context
            // nothing is started.
            Intent intent = new Intent(context, LabelsActivity.class);
            if (currentTab != null) {
                intent.putExtra("currentTab", currentTab.intValue());
            }

            if (dataId != null) {
                intent.putExtra("data", dataId.longValue());
            }

            intent.putExtra("tagTitle", tagTitle);
            if (context != null) {
                context.startActivity(intent);
            }

        }
    }

    /**
     * The DefaultConstructorMarker argument is ignored; that constructor only calls the private one.
     */
    public static final Companion Companion = new Companion(null);

}
