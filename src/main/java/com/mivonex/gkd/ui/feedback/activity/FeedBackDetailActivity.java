/*
 * Shows one feedback record, chosen by the FEEDBACK_ID extra: its text, time, contact, attached
 * images in a three-column grid, and the official reply. initialize sets up the title bar and
 * registers the detail observer. It then builds the image adapter, makes image taps open a
 * full-screen photo preview, and only then asks the view model to load the detail. A successful
 * response with data goes to bindRecord, which fills the text views and appends the images to the
 * adapter. The adapter field is assigned once in initialize; the accessor and each use throw an
 * uninitialized-property exception while it is still null.
 */
package com.mivonex.gkd.ui.feedback.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.DateUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.feedback.adapter.ImageGridAdapter;
import com.mivonex.gkd.feedback.viewmodel.FeedbackViewModel;
import com.mivonex.gkd.ui.feedback.bean.FeedbackRecordBean;
import com.mivonex.gkd.widget.GridOffsetItemDecoration;
import com.mivonex.gkd.widget.TitleLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

public final class FeedBackDetailActivity extends ToolbarActivity<BasePresenter> {
    public static final Companion Companion = new Companion(null);
    private ImageGridAdapter feedbackAdapter;
    private HashMap _$_findViewCache;
    private FeedbackViewModel viewModel;

    /**
     * Lets the image click listener reach the private adapter. It throws if initialize has not yet
     * assigned the adapter.
     */
    public static final ImageGridAdapter getFeedbackAdapter(FeedBackDetailActivity activity) {
        ImageGridAdapter imageGridAdapter = activity.feedbackAdapter;
        if (imageGridAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFeedbackDetailAdapter");
            throw null;
        }
        return imageGridAdapter;
    }

    /**
     * Creates the view model and observes its detail LiveData. Unsuccessful responses and null
     * data leave every view unchanged.
     */
    private final void refreshUserSession() {
        this.viewModel = (FeedbackViewModel) createViewModel(FeedbackViewModel.class);
        FeedbackViewModel feedbackViewModel = this.viewModel;
        if (feedbackViewModel != null) {
            LiveData feedbackDetail = feedbackViewModel.getFeedbackDetail();
            if (feedbackDetail != null) {
                feedbackDetail.observe(this, new Observer<BaseResponse<FeedbackRecordBean>>() {
                    @Override
                    public final void onChanged(BaseResponse<FeedbackRecordBean> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            FeedBackDetailActivity.showRecord(FeedBackDetailActivity.this, response.getData());
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void initialize() {
        TitleLayout titleLayout = (TitleLayout) _$_findCachedViewById(R.id.title_layout);
        titleLayout.setBackArrowBlack();
        titleLayout.setTitleResource(R.string.gkd_feedback_my);
        // BackAction finishes this activity when the title bar's back control is clicked.
        titleLayout.setBackClickListener(new BackAction(this));
        TextView title = ((TitleLayout) _$_findCachedViewById(R.id.title_layout)).getTitle();
        if (title != null) {
            title.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        }
        // This must come before the loadDetail call at the end of initialize, which uses the
        // viewModel created here and is skipped while it is null.
        refreshUserSession();
        this.feedbackAdapter = new ImageGridAdapter();
        // The layout manager and the item decoration share spanCount, so both agree on three
        // columns.
        int spanCount = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(gridLayoutManager);
        }
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        if (recyclerView2 != null) {
            // ScreenKt.dpToPx turns 9dp into pixels for the current screen before the decoration
            // gets the value.
            recyclerView2.addItemDecoration(new GridOffsetItemDecoration(spanCount, ScreenKt.dpToPx(9.0f), false));
        }
        RecyclerView recyclerView3 = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        // If mRecyclerView is missing from the layout, each RecyclerView step is skipped, but the
        // adapter is still built and the detail still loads.
        if (recyclerView3 != null) {
            ImageGridAdapter imageGridAdapter = this.feedbackAdapter;
            if (imageGridAdapter != null) {
                recyclerView3.setAdapter(imageGridAdapter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mFeedbackDetailAdapter");
                throw null;
            }
        }
        ImageGridAdapter imageGridAdapter = this.feedbackAdapter;
        if (imageGridAdapter != null) {
            imageGridAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intrinsics.checkParameterIsNotNull(adapter, "<anonymous parameter 0>");
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    // A tap rejected by isNoMoreClick opens nothing.
                    if (!ViewExtKt.isNoMoreClick(view)) {
                        return;
                    }
                    ArrayList<String> arrayList = new ArrayList<>();
                    // Copies every current image entry into a new list for the preview, which
                    // opens at the tapped position. For example, a tap on the third of five images
                    // opens at index 2 with all five available.
                    arrayList.addAll(FeedBackDetailActivity.getFeedbackAdapter(FeedBackDetailActivity.this).getData());
                    BGAPhotoPreviewActivity.IntentBuilder previewBuilder = new BGAPhotoPreviewActivity.IntentBuilder(FeedBackDetailActivity.this);
                    previewBuilder.previewPhotos(arrayList);
                    previewBuilder.currentPosition(position);
                    Intent previewIntent = previewBuilder.build();
                    FeedBackDetailActivity.this.startActivity(previewIntent);
                }
            });
            // A missing extra reads as 0, and so does a null id stored by launch; 0 is still sent
            // to loadDetail.
            long feedbackId = getIntent().getLongExtra("FEEDBACK_ID", 0L);
            FeedbackViewModel feedbackViewModel = this.viewModel;
            if (feedbackViewModel != null) {
                feedbackViewModel.loadDetail(feedbackId);
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mFeedbackDetailAdapter");
            throw null;
        }
    }

    /**
     * Gives the observer's anonymous class a way to call the private bindRecord.
     */
    public static final void showRecord(FeedBackDetailActivity activity, FeedbackRecordBean feedbackRecordBean) {
        activity.bindRecord(feedbackRecordBean);
    }

    private final void bindRecord(FeedbackRecordBean feedbackRecordBean) {
        // A null record leaves every view unchanged.
        if (feedbackRecordBean != null) {
            TextView contentView = (TextView) _$_findCachedViewById(R.id.tv_feedback_content);
            Intrinsics.checkExpressionValueIsNotNull(contentView, "tv_feedback_content");
            contentView.setText(feedbackRecordBean.getContent());
            TextView timeView = (TextView) _$_findCachedViewById(R.id.tv_feedback_time);
            Intrinsics.checkExpressionValueIsNotNull(timeView, "tv_feedback_time");
            // feed_back_time is a format string filled with the feedback time as
            // DateUtils.formatMinute renders it.
            timeView.setText(getString(R.string.feed_back_time, DateUtils.formatMinute(feedbackRecordBean.getFeedbackTime())));
            String contact = feedbackRecordBean.getContact();
            // An empty or null contact is replaced by feed_back_contact_no_write inside the same
            // feed_back_contact_params format, so both cases share one label layout.
            if (TextUtils.isEmpty(contact)) {
                TextView contactView = (TextView) _$_findCachedViewById(R.id.tv_feedback_contact);
                Intrinsics.checkExpressionValueIsNotNull(contactView, "tv_feedback_contact");
                contactView.setText(getString(R.string.feed_back_contact_params, new Object[]{getString(R.string.feed_back_contact_no_write)}));
            } else {
                TextView contactView = (TextView) _$_findCachedViewById(R.id.tv_feedback_contact);
                Intrinsics.checkExpressionValueIsNotNull(contactView, "tv_feedback_contact");
                contactView.setText(getString(R.string.feed_back_contact_params, new Object[]{contact}));
            }
            ArrayList<String> addrImgArr = feedbackRecordBean.getAddrImgArr();
            if (addrImgArr != null) {
                ImageGridAdapter imageGridAdapter = this.feedbackAdapter;
                if (imageGridAdapter != null) {
                    // addData appends to what the adapter already holds rather than replacing it.
                    // A null image list adds nothing.
                    imageGridAdapter.addData(addrImgArr);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mFeedbackDetailAdapter");
                    throw null;
                }
            }
            String handleResult = feedbackRecordBean.getHandleResult();
            // A non-empty handleResult is shown as the reply. Otherwise
            // feed_back_official_reply_default fills the reply view.
            if (!TextUtils.isEmpty(handleResult)) {
                TextView replyView = (TextView) _$_findCachedViewById(R.id.tv_official_reply);
                Intrinsics.checkExpressionValueIsNotNull(replyView, "tv_official_reply");
                replyView.setText(handleResult);
                return;
            }
            TextView replyView = (TextView) _$_findCachedViewById(R.id.tv_official_reply);
            Intrinsics.checkExpressionValueIsNotNull(replyView, "tv_official_reply");
            replyView.setText(getString(R.string.feed_back_official_reply_default));
        }
    }

    /**
     * Wraps finish in a Function0 so TitleLayout's back listener can call it. invoke returns Unit,
     * as Function0 requires a return value.
     */
    private static final class BackAction extends Lambda implements Function0 {
        final FeedBackDetailActivity activity;

        BackAction(FeedBackDetailActivity activity) {
            super(0);
            this.activity = activity;
        }

        public final void finishActivity() {
            this.activity.finish();
        }

        @Override
        public Object invoke() {
            finishActivity();
            return Unit.INSTANCE;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_detail;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context is ignored. l goes into the intent as a boxed Long, and initialize reads
         * it back with getLongExtra.
         */
        public final void launch(Context context, Long l) {
            if (context != null) {
                Intent intent = new Intent(context, FeedBackDetailActivity.class);
                intent.putExtra("FEEDBACK_ID", l);
                context.startActivity(intent);
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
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
