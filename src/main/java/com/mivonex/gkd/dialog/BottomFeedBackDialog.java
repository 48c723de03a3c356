/*
 * Shows a bottom sheet of six fixed playback-problem choices and submits the chosen one as
 * feedback through VideoViewModel. initViews wires the submit and back buttons and fills
 * SingleChoiceAdapter with the choices. Item clicks toggle the single selection, but the last
 * choice opens FeedBackActivity and closes the sheet instead. On submit, onClick builds a
 * FeedBackBean from the selected text, device and network details and the caller-set feedId and
 * feedbackType, then passes it to the lazily created view model. The view model's result observer
 * toasts, runs callback, hides progress and dismisses once a success response arrives.
 */
package com.mivonex.gkd.dialog;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.baselibrary.utils.NetworkUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.home.adapter.SingleChoiceAdapter;
import com.mivonex.gkd.base.BaseMVVMDialogFragment;
import com.mivonex.gkd.bean.home.FeedBackBean;
import com.mivonex.gkd.ui.feedback.activity.FeedBackActivity;
import com.mivonex.gkd.utils.AppUtils;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.video.VideoViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 反馈弹窗
 */
public final class BottomFeedBackDialog
        extends BaseMVVMDialogFragment
        implements View.OnClickListener {

    /**
     * Property metadata for the lazy view model. getFeedbackViewModel reads the first entry, but
     * the value itself comes from the Lazy alone.
     */
    static final KProperty[] feedbackViewModelProperties
            = {Reflection.property1(
            new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(BottomFeedBackDialog.class),
                    "feedbackViewModel",
                    "getFeedbackViewModel()Lcom/mivonex/gkd/video/VideoViewModel;"))
    };
    private SingleChoiceAdapter adapter;
    /**
     * Built on the first getFeedbackViewModel call, which is the first submit with a selection.
     * The result observer is therefore registered once per dialog instance and only after a
     * submission is made. It is bound to this fragment's lifecycle.
     */
    private final Lazy feedbackViewModel
            = LazyKt.lazy(new Function0<VideoViewModel>() {

        @NotNull
        @Override
        public final VideoViewModel invoke() {
            VideoViewModel viewModel = getViewModel(VideoViewModel.class);
            viewModel.getFeedbackResult().observe(
                    BottomFeedBackDialog.this,
                    new Observer<BaseResponse<String>>() {
                        @Override
                        public final void onChanged(final BaseResponse<String> response) {
                            // A response that is not a success gets no action from this observer,
                            // so the dialog stays open.
                            if (response.isSuccess()) {
                                ToastUtils.Companion.showShort(
                                        getString(R.string.gkd_submit_success));
                                // Read into a local so the field is checked and invoked as one
                                // value. onDestroyView sets the field to null.
                                Function0<Unit> currentCallback = callback;
                                if (currentCallback != null) {
                                    currentCallback.invoke();
                                }
                                hideProgressDialog();
                                dismiss();
                            }
                        }
                    });
            return viewModel;
        }
    });
    /**
     * feedId and feedbackType may be null. They are passed unchanged into both
     * FeedBackActivity.start and FeedBackBean.
     */
    private Long feedId;
    private Integer feedbackType;
    private Function0<Unit> callback;

    /**
     * View Find Cached View
     */
    private HashMap findViewCache;

    /**
     * 绑定id
     */
    public View findViewCached(final int id) {
        // Creates the cache lazily and returns the cached view. On a miss it searches the root
        // view and stores the result. It returns null while getView is null, which is before the
        // view exists or after it is destroyed. An id that finds nothing stores null, so later
        // calls search again.
        if (findViewCache == null) {
            this.findViewCache = new HashMap();
        }
        View view = (View) findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    /**
     * 清除缓存
     */
    @Override
    public void clearCache() {
        // Cleared in onDestroyView so views from a destroyed hierarchy are not handed back after
        // the view is recreated.
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    /**
     * Get Layout Res Id
     */
    @Override
    public int getLayoutResId() {
        return R.layout.dialog_bottom_feedback;
    }

    /**
     * Init Views
     */
    @Override
    public void initViews() {
        setCancelable(true);
        // tvSubmit is captured by the item listener below, which restyles it as the selection
        // changes.
        TextView tvSubmit = (TextView) findViewCached(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        ImageView ivBack = (ImageView)findViewCached(R.id.iv_back);
        ivBack.setOnClickListener(this);
        adapter = new SingleChoiceAdapter();
        RecyclerView mRecyclerView = (RecyclerView) findViewCached(R.id.mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view,  int position) {
                // Clicking a different row selects it. Clicking the selected row clears the
                // selection to -1 and restores the idle submit style.
                if (BottomFeedBackDialog.this.adapter.getSelectedPos() != position) {
                    // The selection is set even for the last row. With six entries the last row is
                    // position 5, and that path leaves the sheet rather than enabling submit.
                    BottomFeedBackDialog.this.adapter.setSelectedPos(position);
                        // 最后一项跳转到反馈页面
                        if (position == BottomFeedBackDialog.this.adapter.getData().size() - 1) {
                            // getContext is null once the fragment is detached, so the activity is
                            // skipped then, but the sheet is still dismissed.
                            if (getContext() != null) {
                                FeedBackActivity.Companion.start(
                                        BottomFeedBackDialog.this.getContext(),
                                        "suggest",
                                        feedId,
                                        feedbackType);
                            }
                            dismiss();
                        } else {
                            // Gives the submit button its active look for a real problem choice.
                            tvSubmit.setBackgroundResource(R.drawable.back_fea203_22);
                            tvSubmit.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
                        }
                } else {
                    BottomFeedBackDialog.this.adapter.setSelectedPos(-1);
                        tvSubmit.setBackgroundResource(R.drawable.back_1f1f1f_19);
                        tvSubmit.setTextColor(ResourceUtils.getColor(R.color.color_emphasis_text));
                }

                // A full refresh redraws both the previously selected row and the newly selected
                // row.
                BottomFeedBackDialog.this.adapter.notifyDataSetChanged();
            }
        });

        // Order matters because the click handler treats the final entry as the open-ended
        // feedback path. The "other" string must therefore stay last.
        List<String> data = new ArrayList();
        String audioVideo = getString(R.string.gkd_playing_not_fluent);
        data.add(audioVideo);

        String jankVideo = getString(R.string.gkd_audio_video_not_sync);
        data.add(jankVideo);

        String closeVideo = getString(R.string.gkd_play_not_done_stop);
        data.add(closeVideo);

        String close4gVideo = getString(R.string.gkd_loading_fail_blank_screen);
        data.add(close4gVideo);

        String blankScreen = getString(R.string.gkd_picture_quality_not_clear);
        data.add(blankScreen);

        String other = getString(R.string.gkd_other_questions_or_suggestions);
        data.add(other);
        adapter.setNewInstance(data);
    }

    /**
     * On Click
     */
    @Override
    public void onClick(@NotNull View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                dismiss();
                break;
            case R.id.tv_submit:
                boolean hasSelection;
                // An empty selected text counts as no selection, so submit does nothing and the
                // dialog stays open.
                if (adapter.getSelectedItem().length() > 0) {
                    hasSelection = true;
                } else {
                    hasSelection = false;
                }
                if (hasSelection) {
                    // Left empty, so no images are attached from this sheet.
                    ArrayList<String> imgList = new ArrayList<>();
                    String brand = Build.BRAND;
                    String model = Build.MODEL;
                    String appVersion = DeviceInfoHelper.getVersionName(getContext());
                    String ipAddress = AppUtils.getIpAddress(getContext());
                    // The label is "wifi" whenever NetworkUtils reports a connection and "4G"
                    // otherwise.
                    String networkType = NetworkUtils.isNetworkConnected(getContext()) ? "wifi" : "4G";

                    VideoViewModel viewModel = getFeedbackViewModel();
                    String content = adapter.getSelectedItem();
                    String phoneModel = brand + " " + model;

                    Long id = this.feedId;
                    Integer type = this.feedbackType;
                    FeedBackBean fdBean = new FeedBackBean(content, phoneModel,
                            imgList, ipAddress, networkType, "", id, type, appVersion);
                    // The outcome arrives through the observer set up in the lazy initializer, not
                    // through this call.
                    viewModel.feedback(fdBean);
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * On Create
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the dialog to the bottom of the screen before its views are built.
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away, so a success response that arrives later does not run
        // the caller's callback.
        callback = null;
        super.onDestroyView();
        clearCache();
    }

    public final void setCallback(final Function0<Unit> callback) {
        this.callback = callback;
    }

    /**
     * Returns this so setters can be chained before show.
     */
    public final BottomFeedBackDialog setFeedId(@Nullable final Long id) {
        this.feedId = id;
        return this;
    }

    public final BottomFeedBackDialog setFeedbackType(@Nullable final Integer type) {
        this.feedbackType = type;
        return this;
    }

    public final void show(@NotNull AppCompatActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        // Shown through the activity's support FragmentManager with an empty tag.
        this.show(supportFragmentManager, "");
    }

    /**
     * The first call triggers the lazy initializer, which also registers the result observer.
     */
    private final VideoViewModel getFeedbackViewModel() {
        Lazy lazy = this.feedbackViewModel;
        KProperty property = feedbackViewModelProperties[0];
        return (VideoViewModel) lazy.getValue();
    }

}
