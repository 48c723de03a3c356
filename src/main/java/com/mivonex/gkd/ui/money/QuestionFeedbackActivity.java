/*
 * Shows a self-service FAQ list with a badge for new notifications, plus buttons that open the
 * feedback screen or the feedback history, or close this screen. The view model is created lazily
 * on first use. initialize wires an adapter into the list and subscribes to the view model's
 * question LiveData. onResume, onRefresh and onReload each ask the view model to fetch the
 * questions again, so every result arrives through that one observer. Each successful response
 * sets the notification icon's visibility and hands the FAQ list to the refresh base class; failed
 * responses change nothing. Views are found through a per-activity cache keyed by id.
 */
package com.mivonex.gkd.ui.money;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.base.BasePresenter;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.base.refresh.RefreshView;
import com.mivonex.gkd.bean.money.QuestionBean;
import com.mivonex.gkd.adapter.FaqAdapter;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.ui.money.viewmodel.TopUpViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import java.util.HashMap;

/**
 * 自助问题反馈
 */
public final class QuestionFeedbackActivity extends RefreshActivityV2<BasePresenter> {
    /**
     * Holds the single property reference for the lazily delegated view model; the static block
     * builds it and getViewModel reads it.
     */
    static final KProperty[] delegatedProperties;
    public static final Companion Companion;

    private FaqAdapter adapter;
    private HashMap<Integer, View> viewCache;
    /**
     * Built in the constructor; createViewModel runs on the first getValue call and the same
     * instance is returned afterwards.
     */
    private final Lazy viewModel$delegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(QuestionFeedbackActivity.class), "viewModel",
                "getViewModel()Lcom/mivonex/gkd/ui/money/viewmodel/TopUpViewModel;");
        Reflection.property1(reference);
        properties[0] = reference;
        delegatedProperties = properties;
        Companion = new Companion(null);
    }

    public QuestionFeedbackActivity() {
        // Lazily creates the view model on first access
        final class ViewModelInitializer extends Lambda<TopUpViewModel> implements Function0<TopUpViewModel> {
            @Override
            public final TopUpViewModel invoke() {
                return QuestionFeedbackActivity.this.createViewModel(TopUpViewModel.class);
            }

            ViewModelInitializer() {
                super(0);
            }
        }
        viewModel$delegate = LazyKt.lazy(new ViewModelInitializer());
    }

    private final TopUpViewModel getViewModel() {
        Lazy lazy = this.viewModel$delegate;
        KProperty property = delegatedProperties[0];
        return (TopUpViewModel) lazy.getValue();
    }

    /**
     * Only starts the fetch; the result is delivered to the LiveData observer registered in
     * initialize.
     */
    private final void loadQuestions() {
        getViewModel().getQuestion();
    }

    public final void click(View view) {

        // Routing by id runs only when this condition passes; for a null view the id is null, so
        // no branch matches and nothing happens.
        if (view == null || ViewExtKt.isNoMoreClick(view)) {
            Integer id = view != null ? view.getId() : null;
            if (id != null && id.intValue() == R.id.tvFeedback) {
                FeedBackActivity.Companion.start(this);
            } else if (id != null && id.intValue() == R.id.tvHistory) {
                HistoryFeedBackActivity.launcher.start(this);
            } else if (id != null && id.intValue() == R.id.m_ivBack) {
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activty_question_feedback_activity;
    }

    /**
     * Left empty; fetching is driven by onResume, onRefresh and onReload instead.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onReload() {
        super.onReload();
        loadQuestions();
    }

    @Override
    protected void initialize() {
        stopLoading();
        startLoading();
        this.adapter = new FaqAdapter();
        RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        FaqAdapter faqAdapter = this.adapter;
        if (faqAdapter != null) {
            recyclerView.setAdapter(faqAdapter);
            // Supplies the related-questions string as the refresh view's empty-state content.
            RefreshView.RefreshViewDefaults.setEmptyContent(this,
                    getString(R.string.gkd_related_questions), null, -1, null, 8, null);
            getViewModel().getMQuestionResultLiveData().observe(this, new Observer<BaseResponse<QuestionBean>>() {
                @Override
                public final void onChanged(BaseResponse<QuestionBean> response) {
                    // Non-success responses leave the badge and the list untouched.
                    if (response.isSuccess()) {
                        QuestionBean data = response.getData();
                        // The badge is shown only when data exists and reports a new notification;
                        // a null body hides it.
                        if (data != null && data.getNewNotification()) {
                            ImageView notificationView = (ImageView) QuestionFeedbackActivity.this.findViewCached(R.id.tv_notification);
                            Intrinsics.checkExpressionValueIsNotNull(notificationView, "tv_notification");
                            notificationView.setVisibility(View.VISIBLE);
                        } else {
                            ImageView notificationView = (ImageView) QuestionFeedbackActivity.this.findViewCached(R.id.tv_notification);
                            Intrinsics.checkExpressionValueIsNotNull(notificationView, "tv_notification");
                            notificationView.setVisibility(View.GONE);
                        }
                        QuestionFeedbackActivity activity = QuestionFeedbackActivity.this;
                        FaqAdapter listAdapter = activity.adapter;
                        QuestionBean questionData = response.getData();
                        // A null body or a null FAQ list is passed on as null, so the refresh base
                        // class handles the empty case.
                        RefreshView.RefreshViewDefaults.setLoadData(activity, listAdapter,
                                questionData != null ? questionData.getFaqs() : null, 0, 4, null);
                    }
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("rvAdapter");
        throw null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume updates the list and the badge when the user returns from the
        // feedback or history screens.
        loadQuestions();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadQuestions();
    }

    /**
     * Looks up a view by id, caching the result.
     */
    public View findViewCached(int id) {
        // The cache map is created on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result is stored, but it still misses on the next call, so a view that is not
        // found is looked up again each time.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Launches the screen with no extras.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, QuestionFeedbackActivity.class));
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
