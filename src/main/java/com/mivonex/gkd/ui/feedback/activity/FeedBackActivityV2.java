/*
 * Chooses which feedback content to show from the int type in the FEEDBACK_TYPE_KEY extra. Type 1
 * puts the feedback form fragment into content_container and type 2 puts the record list fragment
 * there. Type -1 loads records and lets the result decide: an empty list shows the form, otherwise
 * the record list. initialize registers the result observer before calling showContentFor.
 * onActivityResult closes this screen when a screen started with request code 144, the code
 * launchForResult uses, returns RESULT_OK.
 */
package com.mivonex.gkd.ui.feedback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.example.baselibrary.base.BasePresenter;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.TimeLinePage;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.feedback.viewmodel.FeedbackViewModel;
import com.mivonex.gkd.ui.feedback.bean.FeedbackRecordBean;
import com.mivonex.gkd.ui.feedback.fragment.FeedBackFragment;
import com.mivonex.gkd.ui.feedback.fragment.FeedbackRecordFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedBackActivityV2 extends ToolbarActivity<BasePresenter> implements View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    private FeedbackViewModel viewModel;

    /**
     * Bit 2 of mask means recommendBean was left out, so null is passed on. Every call in this
     * class passes mask 2, so showContentFor always receives null here.
     */
    static void showContentFor$default(FeedBackActivityV2 activity, int type, RecommendBean recommendBean, int mask, Object marker) {
        activity.showContentFor(type, (mask & 2) != 0 ? null : recommendBean);
    }

    @Override
    protected void initialize() {
        ((ImageView) _$_findCachedViewById(R.id.iv_back)).setOnClickListener(this);
        // Without the extra, type defaults to 1 and the form is shown at once.
        int type = getIntent().getIntExtra("FEEDBACK_TYPE_KEY", 1);
        // This must run before showContentFor, because type -1 calls loadRecords on viewModel,
        // which stays null until this creates it.
        refreshUserSession();
        showContentFor$default(this, type, null, 2, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 144 with RESULT_OK closes this screen; any other result is
        // ignored.
        if (requestCode == 144 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_v2;
    }

    @Override
    public void onClick(View view) {
        Integer viewId;
        // The id check runs for a null view or for a view that isNoMoreClick accepts. A null view
        // has a null id and does nothing, so in effect only an accepted tap on iv_back finishes
        // the screen.
        if (view == null || ViewExtKt.isNoMoreClick(view)) {
            if (view != null) {
                viewId = Integer.valueOf(view.getId());
            } else {
                viewId = null;
            }
            // back button
            if (viewId != null && viewId.intValue() == R.id.iv_back) {
                finish();
            }
        }
    }

    private final void refreshUserSession() {
        this.viewModel = (FeedbackViewModel) createViewModel(FeedbackViewModel.class);
        FeedbackViewModel feedbackViewModel = this.viewModel;
        if (feedbackViewModel != null) {
            LiveData resultLiveData = feedbackViewModel.getResultLiveData();
            if (resultLiveData != null) {
                resultLiveData.observe(this, new Observer<BaseResponse<TimeLinePage<FeedbackRecordBean>>>() {
                    @Override
                    public final void onChanged(BaseResponse<TimeLinePage<FeedbackRecordBean>> response) {
                        // A failed response or null data changes nothing, leaving whichever
                        // fragment is already shown.
                        if (response.isSuccess() && response.getData() != null) {
                            TimeLinePage<FeedbackRecordBean> data = response.getData();
                            if (data != null) {
                                ArrayList<FeedbackRecordBean> list = data.getList();
                                // no records yet: show the feedback form instead of the record list
                                if (list != null && list.size() == 0) {
                                    showContentFor$default(FeedBackActivityV2.this, 1, null, 2, null);
                                    return;
                                }
                            }
                            // A null page, a null list or a non-empty list all end here. For
                            // example, a first page of 3 records shows type 2, the record list.
                            showContentFor$default(FeedBackActivityV2.this, 2, null, 2, null);
                        }
                    }
                });
            }
        }
    }

    private final void showContentFor(int type, RecommendBean recommendBean) {
        // Any type other than -1, 1 or 2 neither shows nor loads anything.
        if (type == -1) {
            FeedbackViewModel feedbackViewModel = this.viewModel;
            if (feedbackViewModel != null) {
                // Passes 0 and 10 to loadRecords. The observer on resultLiveData, set in
                // refreshUserSession, is what turns a loaded result into type 1 or 2.
                feedbackViewModel.loadRecords(0L, 10);
            }
        } else if (type == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_container, FeedBackFragment.Companion.create());
            // commitAllowingStateLoss lets the swap proceed even when an observer triggers it
            // after the activity state has been saved. In that case the change may not survive a
            // restore.
            transaction.commitAllowingStateLoss();
        } else if (type == 2) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_container, FeedbackRecordFragment.Companion.create());
            transaction.commitAllowingStateLoss();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 2 of mask means type was left out, so it becomes -1, the load-then-decide mode.
         */
        public static void launch$default(Companion companion, Context context, int type, int mask, Object marker) {
            if ((mask & 2) != 0) {
                type = -1;
            }
            companion.launch(context, type);
        }

        /**
         * A null context is ignored.
         */
        public final void launch(Context context, int type) {
            if (context != null) {
                Intent intent = new Intent(context, FeedBackActivityV2.class);
                intent.putExtra("FEEDBACK_TYPE_KEY", type);
                context.startActivity(intent);
            }
        }

        public final void launchForResult(Activity activity, int type) {
            if (activity != null) {
                Intent intent = new Intent(activity, FeedBackActivityV2.class);
                intent.putExtra("FEEDBACK_TYPE_KEY", type);
                // Request code 144 matches the value onActivityResult checks before finishing.
                activity.startActivityForResult(intent, 144);
            }
        }
    }

    /**
     * Returns the stored view for id when present. Otherwise it calls findViewById and stores the
     * result; a stored null misses again next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), foundView);
        return foundView;
    }
}
