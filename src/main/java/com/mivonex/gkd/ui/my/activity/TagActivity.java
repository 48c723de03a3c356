/*
 * Lets the user pick interest tags and save them through ProfilePresenter. initialize styles the
 * screen by launch source, wires the flow layout and asks the presenter for tags. The presenter
 * then calls onTagsLoaded, which keeps the enabled tags and requests the saved selection.
 * restoreSelection next fills the shared displayedTags list and pre-checks the matching tags.
 * Selection changes drive updateSubmitButton, which sets submitEnabled; onClick checks that flag
 * before sending the selected ids to saveTags, and onTagsSubmitted ends the flow.
 */
package com.mivonex.gkd.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibrary.network.ApiException;
import com.example.baselibrary.utils.ToastUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter2.TagFlowAdapter;
import com.mivonex.gkd.base.ToolbarActivity;
import com.mivonex.gkd.bean.my.TagBean;
import com.mivonex.gkd.helper.ViewExtKt;
import com.mivonex.gkd.presenter.ProfilePresenter;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description 标签页面
 **/
public final class TagActivity extends ToolbarActivity<ProfilePresenter> implements View.OnClickListener {

    /**
     * Launch-source value for the registration flow; initialize, updateSubmitButton and
     * onTagsSubmitted branch on it, and any other value takes the non-registration path there.
     */
    public static final int KEY_FROM_REGISTER = 1;
    /**
     * Read from the "KEY_FROM_SOURCE" extra in initialize; 2 is also the fallback when that extra
     * is missing.
     */
    private int fromSource = 2;
    /**
     * True only while at least one tag is selected, as set by updateSubmitButton; a submit click
     * does nothing while it is false.
     */
    private boolean submitEnabled;
    /**
     * The same list object is handed to the adapter in initialize and filled later in
     * restoreSelection, so selected positions index straight into it.
     */
    private ArrayList<TagBean> displayedTags = new ArrayList<>();
    /**
     * Enabled tags gathered by onTagsLoaded; restoreSelection copies at most the first 50 of them
     * into displayedTags.
     */
    private ArrayList<TagBean> enabledTags = new ArrayList<>();
    private TagFlowAdapter adapter;

    /**
     * Presenter callback with the full tag list. Disabled tags are dropped, and the saved
     * selection is requested only after filtering, so restoreSelection works on a finished
     * enabledTags. An empty list still triggers the request.
     */
    public void onTagsLoaded(List<TagBean> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (!data.isEmpty()) {
            for (TagBean bean : data) {
                if (bean.isEnable()) {
                    enabledTags.add(bean);

                }
            }
        }
        ((ProfilePresenter) getPresenter()).loadTagList(1);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag;
    }

    /**
     * Listeners and the adapter are attached before getTags is sent, so the adapter already exists
     * when the tag callbacks run.
     */
    @Override
    protected void initialize() {
        ((ImageView) findCachedViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) findCachedViewById(R.id.tv_submit)).setOnClickListener(this);
        ((TextView) findCachedViewById(R.id.tv_jump)).setOnClickListener(this);

        // Source 1 hides the title bar and shows the skip button. Source 2 shows the title, hides
        // skip and labels the button as a plain submit. Any other value leaves the layout as
        // inflated. In both styled cases the button starts with the back_ebebeb_22 background,
        // matching submitEnabled being false.
        fromSource = getIntent().getIntExtra("KEY_FROM_SOURCE", 2);
        if (fromSource != 1) {
            if (fromSource == 2) {
                RelativeLayout titleLayout = (RelativeLayout) findCachedViewById(R.id.rl_title);
                Intrinsics.checkExpressionValueIsNotNull(titleLayout, "rl_title");
                titleLayout.setVisibility(View.VISIBLE);
                TextView jumpView = (TextView) findCachedViewById(R.id.tv_jump);
                Intrinsics.checkExpressionValueIsNotNull(jumpView, "tv_jump");
                jumpView.setVisibility(View.GONE);
                TextView submitView = (TextView) findCachedViewById(R.id.tv_submit);
                Intrinsics.checkExpressionValueIsNotNull(submitView, "tv_submit");
                submitView.setText(getString(R.string.gkd_submit));
                ((TextView) findCachedViewById(R.id.tv_submit)).setBackgroundResource(R.drawable.back_ebebeb_22);
            }
        }  else  {
            RelativeLayout titleLayout = (RelativeLayout) findCachedViewById(R.id.rl_title);
            Intrinsics.checkExpressionValueIsNotNull(titleLayout, "rl_title");
            titleLayout.setVisibility(View.GONE);
            TextView jumpView = (TextView) findCachedViewById(R.id.tv_jump);
            Intrinsics.checkExpressionValueIsNotNull(jumpView, "tv_jump");
            jumpView.setVisibility(View.VISIBLE);
            TextView submitView = (TextView) findCachedViewById(R.id.tv_submit);
            Intrinsics.checkExpressionValueIsNotNull(submitView, "tv_submit");
            submitView.setText(getString(R.string.gkd_try_a_few_of_them));
            ((TextView) findCachedViewById(R.id.tv_submit)).setBackgroundResource(R.drawable.back_ebebeb_22);
        }

        ((TagFlowLayout) findCachedViewById(R.id.mFlowLayout)).setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public final boolean onTagClick(View view, int position, FlowLayout parent) {
                Set<Integer> selectedList = ((TagFlowLayout) findCachedViewById(R.id.mFlowLayout)).getSelectedList();
                int count = selectedList.size();
                // 已选满6个时点击未选中的标签，给出上限提示
                if (count == 6 && !selectedList.contains(position)) {
                    ToastUtils.Companion.showShort(getString(R.string.gkd_select_max_tip));
                }
                // This listener only shows the toast; it changes no selection itself.
                return false;
            }
        });

        ((TagFlowLayout) findCachedViewById(R.id.mFlowLayout)).setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public final void onSelected(Set<Integer> set) {
                // Every selection change re-evaluates the button from the new count; for example,
                // unchecking the last tag gives 0 and disables submit.
                TagActivity.this.updateSubmitButton(set.size());
            }
        });

        // The adapter wraps displayedTags itself, still empty here, so it shows nothing until
        // restoreSelection adds tags into that same list.
        adapter = new TagFlowAdapter(displayedTags);
        TagFlowLayout tagFlowLayout = (TagFlowLayout) findCachedViewById(R.id.mFlowLayout);
        Intrinsics.checkExpressionValueIsNotNull(tagFlowLayout, "mFlowLayout");
        tagFlowLayout.setAdapter(adapter);

        // Hidden again by restoreSelection on success or by onApiException on failure.
        showProgressDialog();
        ((ProfilePresenter) getPresenter()).getTags();
    }

    /**
     * After a successful save, a user from registration moves on to MainActivity, while other
     * callers just close this screen.
     */
    public void onTagsSubmitted() {
        ToastUtils.Companion.showShort(getString(R.string.gkd_submit_success));
        if (fromSource == KEY_FROM_REGISTER) {
            MainActivity.Companion.start(this);
        } else {
            finish();
        }
    }

    /**
     * Presenter callback with the user's saved tag ids. It shows up to 50 enabled tags and checks
     * each shown tag whose id equals one of the ids. Example: with ids ["7","9"] and shown ids
     * "3","7","9" at positions 0 to 2, checked becomes {1,2} and the button is enabled. Ids not
     * among the shown tags are ignored.
     */
    public void restoreSelection(List<String> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        hideProgressDialog();
        if (enabledTags.size() > 50) {
            displayedTags.addAll(enabledTags.subList(0, 50));
        } else {
            displayedTags.addAll(enabledTags);
        }
        // A set, so duplicate ids in data still mark each position once.
        HashSet<Integer> checked = new HashSet<>();
        int count = displayedTags.size();
        for (int index = 0; index < count; index++) {
            for (String selectedId : data) {
                if (Intrinsics.areEqual(displayedTags.get(index).getId(), selectedId)) {
                    checked.add(index);
                }
            }
        }
        // Null-checked because the adapter field is assigned only in initialize.
        com.zhy.view.flowlayout.TagAdapter tagAdapter = adapter;
        if (tagAdapter != null) {
            tagAdapter.setSelectedList(checked);
        }
        // Uses the restored count so the button label, background and submitEnabled match the
        // pre-checked tags.
        updateSubmitButton(checked.size());
    }

    /**
     * Lets the base class handle the error first, then closes the progress dialog opened in
     * initialize.
     */
    @Override
    public void onApiException(ApiException e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        super.onApiException(e);
        hideProgressDialog();
    }

    /**
     * Acts only when ViewExtKt.isNoMoreClick returns true for the view. Back and skip both just
     * close the screen. Submit turns each selected position into the id at that index of
     * displayedTags and passes the list to saveTags.
     */
    @Override
    public void onClick(View view) {
        if (view == null || ViewExtKt.isNoMoreClick(view)) {
            Integer clickedId = view != null ? view.getId() : null;
            if (clickedId != null) {
                if (clickedId.intValue() == R.id.iv_back) {
                    finish();
                    return;
                }
            }
            if (clickedId != null) {
                if (clickedId.intValue() == R.id.tv_jump) {
                    finish();
                    return;
                }
            }
            // submitEnabled gates the save, so with nothing selected no request is sent.
            if (clickedId != null && clickedId.intValue() == R.id.tv_submit && submitEnabled) {
                TagFlowLayout tagFlowLayout = (TagFlowLayout) findCachedViewById(R.id.mFlowLayout);
                Intrinsics.checkExpressionValueIsNotNull(tagFlowLayout, "mFlowLayout");
                Set<Integer> selectedList = tagFlowLayout.getSelectedList();
                ArrayList<String> list = new ArrayList<>();
                for (Integer index : selectedList) {
                    ArrayList<TagBean> tags = displayedTags;
                    Intrinsics.checkExpressionValueIsNotNull(index, "i");
                    list.add(tags.get(index).getId());
                }
                ((ProfilePresenter) getPresenter()).saveTags(list);
            }
        }
    }

    /**
     * Sets the label, the background and submitEnabled from the selected count. Example: in the
     * registration flow, a count of 2 gives the gkd_open_up_your_world_of_fun text with
     * back_fea203_22. A count of 0 gives gkd_try_a_few_of_them with back_ebebeb_22, the same style
     * initialize starts with.
     */
    private final void updateSubmitButton(int count) {
        if (count > 0) {
            if (fromSource == KEY_FROM_REGISTER) {
                TextView submitView = (TextView) findCachedViewById(R.id.tv_submit);
                Intrinsics.checkExpressionValueIsNotNull(submitView, "tv_submit");
                submitView.setText(getString(R.string.gkd_open_up_your_world_of_fun));
            } else {
                TextView submitView = (TextView) findCachedViewById(R.id.tv_submit);
                Intrinsics.checkExpressionValueIsNotNull(submitView, "tv_submit");
                submitView.setText(getString(R.string.gkd_submit));
            }
            submitEnabled = true;
            ((TextView) findCachedViewById(R.id.tv_submit)).setBackgroundResource(R.drawable.back_fea203_22);
        } else {
            if (fromSource == KEY_FROM_REGISTER) {
                TextView submitView = (TextView) findCachedViewById(R.id.tv_submit);
                Intrinsics.checkExpressionValueIsNotNull(submitView, "tv_submit");
                submitView.setText(getString(R.string.gkd_try_a_few_of_them));
            } else {
                TextView submitView = (TextView) findCachedViewById(R.id.tv_submit);
                Intrinsics.checkExpressionValueIsNotNull(submitView, "tv_submit");
                submitView.setText(getString(R.string.gkd_submit));
            }
            submitEnabled = false;
            ((TextView) findCachedViewById(R.id.tv_submit)).setBackgroundResource(R.drawable.back_ebebeb_22);
        }
    }

    /**
     * Maps view ids to looked-up views for findCachedViewById; created lazily on first use.
     */
    private HashMap viewCache;

    /**
     * Returns the cached view, or looks it up and caches it. A missing view is stored as null, so
     * the next call looks it up again.
     */
    public View findCachedViewById(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Static entry point to the private updateSubmitButton, taking the activity explicitly.
     */
    public static void setSubmitCount(TagActivity tagActivity, int count) {
        tagActivity.updateSubmitButton(count);
    }

    public static final class Companion {
        /**
         * Starts the screen with the source that initialize reads back; pass KEY_FROM_REGISTER for
         * the registration flow.
         */
        public void start(Context context, int fromSource) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, TagActivity.class);
            intent.putExtra("KEY_FROM_SOURCE", fromSource);
            context.startActivity(intent);
        }
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Shared instance through which callers reach start.
     */
    public static final Companion Companion = new Companion(null);

}
