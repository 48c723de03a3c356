/*
 * Lets the user send a reward for a post, either as a preset amount picked from a list or as an
 * amount typed into a field. A lazily created view model delivers the preset amounts and the
 * min/max limits; its observer wraps each amount in a selectable bean, stores the result in
 * rewardAmounts and the adapter, and shows the limits. The item click handler and the amount text
 * watcher both clear preset selections and switch the send button between enabled and dimmed. The
 * send click sends the typed amount, or else the selected preset, together with device details; a
 * successful send shows a toast and closes the screen.
 */
package com.mivonex.gkd.ui.reward;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.baselibrary.base.BasePresenter2;
import com.example.baselibrary.utils.KeyboardUtils;
import com.example.baselibrary.utils.NetworkUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.button.MaterialButton;
import com.quatanix.basic.AppContext;
import com.quatanix.basic.BaseResponse;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.ui.reward.adapter.AmountAdapter;
import com.mivonex.gkd.ui.reward.bean.AmountsBean;
import com.mivonex.gkd.ui.reward.bean.PostRewardBean;
import com.mivonex.gkd.ui.reward.bean.RewardAmountsBean;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.utils.DeviceUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.ranges.IntRange;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The rewardAdapter and rewardAmounts fields are shared by the view model observer, the item click
 * handler, the text watchers and click(). The static accessors below give the inner classes access
 * to them.
 */
public final class RewardActivity extends RefreshActivityV2<BasePresenter2> {
    /**
     * Holds one reflective reference, describing the rewardViewModel property backed by
     * rewardViewModelDelegate.
     */
    static final KProperty[] delegatedProperties;
    private AmountAdapter rewardAdapter;
    /**
     * Stays null until the first successful amounts response arrives. Until then the amount
     * watcher skips its range check.
     */
    private RewardAmountsBean rewardAmounts;
    /**
     * Set in initialize from the "postId" intent extra, which defaults to 0 when absent. It is
     * sent unchanged with every reward post.
     */
    private Long postId;
    private HashMap viewCache;
    /**
     * The view model is created and both observers are registered only on the first
     * getRewardViewModel call, which comes from loadData or from the send click.
     */
    private final Lazy rewardViewModelDelegate;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl reference = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RewardActivity.class), "rewardViewModel",
                "getRewardViewModel()Lcom/mivonex/gkd/ui/reward/RewardViewModel;");
        Reflection.property1(reference);
        properties[0] = reference;
        delegatedProperties = properties;
        // Creating the empty Companion has no effect beyond running its constructor.
        new RewardActivity.Companion(null);
    }

    public RewardActivity() {
        // Creates the view model on first use and subscribes to its results
        final class RewardViewModelInitializer extends Lambda<RewardViewModel> implements Function0<RewardViewModel> {
            @Override
            public final RewardViewModel invoke() {
                // The view model is tied to this activity, and both observers use the activity as
                // their lifecycle owner.
                RewardViewModel viewModel = RewardActivity.this.createViewModel(RewardViewModel.class);
                viewModel.getRewardLiveData().observe(RewardActivity.this, new Observer<BaseResponse<RewardAmountsBean>>() {
                    @Override
                    public final void onChanged(BaseResponse<RewardAmountsBean> response) {
                        // Failed responses, and responses without data, are ignored here, so the
                        // list and the limits keep their previous state.
                        if (response.isSuccess() && response.getData() != null) {
                            ArrayList<AmountsBean> list = new ArrayList<>();
                            RewardAmountsBean data = response.getData();
                            Integer integer = null;
                            List<Integer> amounts;
                            IntRange indices;
                            // A response whose amounts list is null reaches Intrinsics.throwNpe,
                            // which throws a NullPointerException from inside the observer.
                            if (data != null && (amounts = data.getAmounts()) != null) {
                                indices = CollectionsKt.getIndices((Collection) amounts);
                            } else {
                                indices = null;
                            }
                            if (indices == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // getIndices yields 0..size-1. An empty list gives 0..-1, so first >
                            // last and no beans are built. For amounts [10, 50, 100] the loop runs
                            // for indices 0, 1 and 2 and builds three beans.
                            int first = indices.getFirst();
                            int last = indices.getLast();
                            if (first <= last) {
                                while (true) {
                                    AmountsBean bean = new AmountsBean();
                                    RewardAmountsBean currentData = response.getData();
                                    List<Integer> currentAmounts;
                                    Integer amount;
                                    if (currentData != null && (currentAmounts = currentData.getAmounts()) != null) {
                                        amount = currentAmounts.get(first);
                                    } else {
                                        amount = null;
                                    }
                                    // A null element in the amounts list also throws a
                                    // NullPointerException, before any bean list is stored.
                                    if (amount == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    bean.setAmounts(amount);
                                    // The first amount is preselected
                                    bean.setSelected(first == 0);
                                    list.add(bean);
                                    // The loop runs inclusive of last and stops right after
                                    // handling it. Incrementing before the check would step past
                                    // the last index.
                                    if (first != last) {
                                        first++;
                                        continue;
                                    }
                                    break;
                                }
                            }
                            RewardAmountsBean listData = response.getData();
                            if (listData != null) {
                                // The wrapped beans are kept on the response data, so
                                // rewardAmounts and the adapter end up sharing the same list.
                                listData.setAmountsList(list);
                            }
                            // Reads max from the same data object and writes it back. If max is
                            // null, a NullPointerException is thrown here, so the response must
                            // carry max, and min below, for the limits text to be shown.
                            RewardAmountsBean maxTarget = response.getData();
                            if (maxTarget != null) {
                                RewardAmountsBean maxSource = response.getData();
                                Integer max;
                                if (maxSource != null) {
                                    max = maxSource.getMax();
                                } else {
                                    max = null;
                                }
                                if (max == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                maxTarget.setMax(max);
                            }
                            RewardAmountsBean minTarget = response.getData();
                            if (minTarget != null) {
                                RewardAmountsBean minSource = response.getData();
                                Integer min;
                                if (minSource != null) {
                                    min = minSource.getMin();
                                } else {
                                    min = null;
                                }
                                if (min == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                minTarget.setMin(min);
                            }
                            // From here on, click() and the amount watcher can read the limits and
                            // the preset list through rewardAmounts.
                            RewardActivity.setRewardAmounts(RewardActivity.this, response.getData());
                            BaseQuickAdapter adapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                            if (adapter != null) {
                                RewardAmountsBean adapterData = response.getData();
                                // setNewInstance replaces the adapter's data with the bean list
                                // built above. The first bean carries the preselection, so the
                                // first row starts out selected.
                                adapter.setNewInstance(TypeIntrinsics.asMutableList(adapterData != null ? adapterData.getAmountsList() : null));
                            }
                            TextView view = (TextView) RewardActivity.this._$_findCachedViewById(R.id.tv_diamond_max_min);
                            Intrinsics.checkExpressionValueIsNotNull(view, "tv_diamond_max_min");
                            RewardActivity activity = RewardActivity.this;
                            Object[] args = new Object[2];
                            RewardAmountsBean minBean = RewardActivity.getRewardAmounts(activity);
                            args[0] = minBean != null ? Integer.valueOf(minBean.getMin()) : null;
                            RewardAmountsBean maxBean = RewardActivity.getRewardAmounts(RewardActivity.this);
                            // The integer variable is always null, so this falls back to null only
                            // when rewardAmounts is null. That cannot happen right after it was
                            // set above.
                            args[1] = maxBean != null ? Integer.valueOf(maxBean.getMax()) : integer;
                            // Fills the two-argument limit string with min then max. For example,
                            // min 10 and max 1000 give arguments [10, 1000].
                            view.setText(activity.getString(R.string.gkd_reward_limit,
                                    args));
                        }
                    }
                });
                viewModel.getRewardPostLiveData().observe(RewardActivity.this, new Observer<BaseResponse<Object>>() {
                    @Override
                    public final void onChanged(BaseResponse<Object> response) {
                        // Only a successful post gets a reaction; a failed result leaves the
                        // screen open with no message from this observer.
                        if (response.isSuccess()) {
                            ToastUtils.Companion.showShort(RewardActivity.this.getString(R.string.gkd_reward_success));
                            ((MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward)).postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    RewardActivity.this.finish();
                                }
                            }, 500L);
                        }
                    }
                });
                return viewModel;
            }

            RewardViewModelInitializer() {
                super(0);
            }
        }
        rewardViewModelDelegate = LazyKt.lazy(new RewardViewModelInitializer());
    }

    /**
     * Static accessor that lets the anonymous observers and listeners read the private field.
     */
    public static final RewardAmountsBean getRewardAmounts(RewardActivity activity) {
        return activity.rewardAmounts;
    }

    public static final AmountAdapter getRewardAdapter(RewardActivity activity) {
        return activity.rewardAdapter;
    }

    /**
     * Dispatches on the clicked view's id: back closes the screen, the diamond label opens the
     * amount field for typing, and the send button builds and posts the reward. A null view or any
     * other id does nothing.
     */
    public final void click(View view) {
        Integer viewId;
        if (view != null) {
            viewId = view.getId();
        } else {
            viewId = null;
        }
        if (viewId == null || viewId.intValue() != R.id.iv_back) {
            if (viewId == null || viewId.intValue() != R.id.tv_diamond) {
                if (viewId != null && viewId.intValue() == R.id.bt_reward) {
                    int amount = 0;
                    EditText diamondText = (EditText) _$_findCachedViewById(R.id.et_diamond);
                    Intrinsics.checkExpressionValueIsNotNull(diamondText, "et_diamond");
                    // A typed amount always takes priority over any selected preset.
                    if (!TextUtils.isEmpty(diamondText.getText().toString())) {
                        EditText enteredText = (EditText) _$_findCachedViewById(R.id.et_diamond);
                        Intrinsics.checkExpressionValueIsNotNull(enteredText, "et_diamond");
                        // parseInt throws NumberFormatException for text outside the int range.
                        // The watcher enables the button only for values between the int limits
                        // min and max.
                        amount = Integer.parseInt(enteredText.getText().toString());
                    } else {
                        // No custom amount entered: use the selected preset amount
                        BaseQuickAdapter adapter = this.rewardAdapter;
                        List list;
                        IntRange indices;
                        // A null adapter or data list throws a NullPointerException here.
                        if (adapter != null && (list = adapter.getData()) != null) {
                            indices = CollectionsKt.getIndices((Collection) list);
                        } else {
                            indices = null;
                        }
                        if (indices == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        int first = indices.getFirst();
                        int last = indices.getLast();
                        // Scans every preset and takes the amount of a selected one. If several
                        // were selected the last one wins; if none is selected the amount stays 0.
                        if (first <= last) {
                            while (true) {
                                BaseQuickAdapter selectionAdapter = this.rewardAdapter;
                                List selectionList;
                                AmountsBean bean;
                                Boolean selected;
                                if (selectionAdapter != null && (selectionList = selectionAdapter.getData()) != null
                                        && (bean = (AmountsBean) selectionList.get(first)) != null) {
                                    selected = bean.isSelected();
                                } else {
                                    selected = null;
                                }
                                // Every bean must have a non-null selected flag, otherwise a
                                // NullPointerException is thrown.
                                if (selected == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                if (selected) {
                                    BaseQuickAdapter amountAdapter = this.rewardAdapter;
                                    List amountList;
                                    AmountsBean selectedBean;
                                    Integer amounts;
                                    if (amountAdapter != null && (amountList = amountAdapter.getData()) != null
                                            && (selectedBean = (AmountsBean) amountList.get(first)) != null) {
                                        amounts = selectedBean.getAmounts();
                                    } else {
                                        amounts = null;
                                    }
                                    if (amounts == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    amount = amounts;
                                }
                                if (first != last) {
                                    first++;
                                    continue;
                                }
                                break;
                            }
                        }
                    }
                    // Sends "wifi" when NetworkUtils reports a connection and "4G" otherwise. The
                    // label only reflects that single check.
                    String network = NetworkUtils.isNetworkConnected(AppContext.getContext()) ? "wifi" : "4G";
                    String deviceId = DeviceUtils.getDeviceId(AppContext.getContext());
                    String model = Build.MODEL;
                    String systemVersion = DeviceInfoHelper.getSystemVersion();
                    RewardViewModel viewModel = getRewardViewModel();
                    Integer rewardAmount = amount;
                    Long id = postId;
                    EditText sayText = (EditText) _$_findCachedViewById(R.id.et_say_something);
                    Intrinsics.checkExpressionValueIsNotNull(sayText, "et_say_something");
                    String message = sayText.getText().toString();
                    // The seven values are passed in this order: amount, network label, device id,
                    // model, system version, post id and message. The result arrives at the
                    // observer registered on the post live data.
                    viewModel.postFeed(new PostRewardBean(rewardAmount, network, deviceId, model, systemVersion, id, message));
                }
            } else {
                ((EditText) _$_findCachedViewById(R.id.et_diamond)).requestFocus();
                // Focus is requested first so that the keyboard opens for the amount field.
                KeyboardUtils.showKeyboard((EditText) _$_findCachedViewById(R.id.et_diamond));
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initialize() {
        // Read before loading starts, so postId is set before any send can happen.
        postId = getIntent().getLongExtra("postId", 0L);
        startLoading();
        // The adapter is created here, so the accessors return null before initialize runs. Later
        // code checks for that null.
        this.rewardAdapter = new AmountAdapter();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "mRecyclerView");
        recyclerView.setAdapter(this.rewardAdapter);
        BaseQuickAdapter amountAdapter = this.rewardAdapter;
        if (amountAdapter != null) {
            amountAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    Intrinsics.checkParameterIsNotNull(adapter, "adapter");
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    BaseQuickAdapter rewardAdapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                    List list;
                    IntRange indices;
                    // The first pass clears every flag, so exactly one preset is selected
                    // afterwards.
                    if (rewardAdapter != null && (list = rewardAdapter.getData()) != null) {
                        indices = CollectionsKt.getIndices((Collection) list);
                    } else {
                        indices = null;
                    }
                    if (indices == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    int first = indices.getFirst();
                    int last = indices.getLast();
                    if (first <= last) {
                        while (true) {
                            BaseQuickAdapter itemAdapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                            if (itemAdapter != null) {
                                AmountsBean bean = (AmountsBean) itemAdapter.getItem(first);
                                if (bean != null) {
                                    bean.setSelected(false);
                                }
                            }
                            if (first == last) {
                                break;
                            }
                            first++;
                        }
                    }
                    BaseQuickAdapter clickedAdapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                    if (clickedAdapter != null) {
                        // getItem takes the adapter data position passed to the listener.
                        AmountsBean bean = (AmountsBean) clickedAdapter.getItem(position);
                        if (bean != null) {
                            bean.setSelected(true);
                        }
                    }
                    RecyclerView.Adapter recyclerAdapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    RewardAmountsBean amountsBean = RewardActivity.getRewardAmounts(RewardActivity.this);
                    if (amountsBean != null) {
                        BaseQuickAdapter dataAdapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                        List data;
                        if (dataAdapter != null) {
                            data = dataAdapter.getData();
                        } else {
                            data = null;
                        }
                        if (data == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Copies the adapter's list back into rewardAmounts, so both hold the
                        // current selection flags.
                        amountsBean.setAmountsList(data);
                    }
                    ((EditText) RewardActivity.this._$_findCachedViewById(R.id.et_diamond)).setText("");
                    MaterialButton button = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                    Intrinsics.checkExpressionValueIsNotNull(button, "bt_reward");
                    button.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_highlight_text)));
                    Button rewardButton = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                    Intrinsics.checkExpressionValueIsNotNull(rewardButton, "bt_reward");
                    rewardButton.setEnabled(true);
                    KeyboardUtils.hideKeyboard((EditText) RewardActivity.this._$_findCachedViewById(R.id.et_diamond));
                }
            });
        }
        ((EditText) _$_findCachedViewById(R.id.et_diamond)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                Intrinsics.checkParameterIsNotNull(editable, "s");
                if (editable.length() > 0) {
                    ((TextView) RewardActivity.this._$_findCachedViewById(R.id.tv_diamond))
                            .setTextColor(ResourceUtils.getColor(R.color.color_highlight_text));
                    RewardActivity.this._$_findCachedViewById(R.id.view_line)
                            .setBackgroundColor(ResourceUtils.getColor(R.color.color_highlight_text));
                    // The text is parsed as a long, so values beyond the int range still reach the
                    // comparisons below without overflow.
                    long parseLong = Long.parseLong(editable.toString());
                    RewardAmountsBean minBean = RewardActivity.getRewardAmounts(RewardActivity.this);
                    Integer min;
                    if (minBean != null) {
                        min = minBean.getMin();
                    } else {
                        min = null;
                    }
                    if (min == null) {
                        // Limits not loaded yet: the amount is not checked.
                        return;
                    }
                    // Enable the button only for an amount within the allowed range
                    checkRange: {
                        // For example, with min 10 and max 1000, a typed 5 or 2000 shows the limit
                        // text and disables the button, while 500 hides it and enables the button.
                        if (parseLong >= min.intValue()) {
                            RewardAmountsBean maxBean = RewardActivity.getRewardAmounts(RewardActivity.this);
                            Integer max;
                            if (maxBean != null) {
                                max = maxBean.getMax();
                            } else {
                                max = null;
                            }
                            // rewardAmounts was already confirmed non-null by the min check above.
                            // A null max still throws a NullPointerException here.
                            if (max == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            if (parseLong <= max.intValue()) {
                                TextView view = (TextView) RewardActivity.this._$_findCachedViewById(R.id.tv_diamond_max_min);
                                Intrinsics.checkExpressionValueIsNotNull(view, "tv_diamond_max_min");
                                view.setVisibility(View.INVISIBLE);
                                MaterialButton button = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                                Intrinsics.checkExpressionValueIsNotNull(button, "bt_reward");
                                button.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_highlight_text)));
                                Button rewardButton = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                                Intrinsics.checkExpressionValueIsNotNull(rewardButton, "bt_reward");
                                rewardButton.setEnabled(true);
                                // Leaves the labeled block, which skips the out-of-range branch
                                // below.
                                break checkRange;
                            }
                        }
                        // Reached when the amount is below min, or passes min but is above max.
                        TextView view = (TextView) RewardActivity.this._$_findCachedViewById(R.id.tv_diamond_max_min);
                        Intrinsics.checkExpressionValueIsNotNull(view, "tv_diamond_max_min");
                        view.setVisibility(View.VISIBLE);
                        MaterialButton button = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                        Intrinsics.checkExpressionValueIsNotNull(button, "bt_reward");
                        button.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_4dfea203)));
                        Button rewardButton = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                        Intrinsics.checkExpressionValueIsNotNull(rewardButton, "bt_reward");
                        rewardButton.setEnabled(false);
                    }
                    // Typing an amount clears every preset selection, whether the amount is in
                    // range or not. This way the send click and the empty-text branch see no
                    // preset as chosen.
                    BaseQuickAdapter adapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                    List list;
                    IntRange indices;
                    if (adapter != null && (list = adapter.getData()) != null) {
                        indices = CollectionsKt.getIndices((Collection) list);
                    } else {
                        indices = null;
                    }
                    if (indices == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    int first = indices.getFirst();
                    int last = indices.getLast();
                    if (first <= last) {
                        while (true) {
                            BaseQuickAdapter itemAdapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                            if (itemAdapter != null) {
                                AmountsBean itemBean = (AmountsBean) itemAdapter.getItem(first);
                                if (itemBean != null) {
                                    itemBean.setSelected(false);
                                }
                            }
                            if (first == last) {
                                break;
                            }
                            first++;
                        }
                    }
                    // Redraws the list so the cleared selections become visible.
                    RecyclerView.Adapter recyclerAdapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                    if (recyclerAdapter != null) {
                        recyclerAdapter.notifyDataSetChanged();
                    }
                    // Keeps rewardAmounts' list in step with the adapter after the flags change.
                    RewardAmountsBean amountsBean = RewardActivity.getRewardAmounts(RewardActivity.this);
                    if (amountsBean != null) {
                        BaseQuickAdapter dataAdapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                        List data;
                        if (dataAdapter != null) {
                            data = dataAdapter.getData();
                        } else {
                            data = null;
                        }
                        if (data == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        amountsBean.setAmountsList(data);
                    }
                } else {
                    ((TextView) RewardActivity.this._$_findCachedViewById(R.id.tv_diamond))
                            .setTextColor(ResourceUtils.getColor(R.color.color_cccccc));
                    RewardActivity.this._$_findCachedViewById(R.id.view_line)
                            .setBackgroundColor(ResourceUtils.getColor(R.color.color_ededed));
                    TextView view = (TextView) RewardActivity.this._$_findCachedViewById(R.id.tv_diamond_max_min);
                    Intrinsics.checkExpressionValueIsNotNull(view, "tv_diamond_max_min");
                    view.setVisibility(View.INVISIBLE);
                    BaseQuickAdapter adapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                    List list;
                    IntRange indices;
                    if (adapter != null && (list = adapter.getData()) != null) {
                        indices = CollectionsKt.getIndices((Collection) list);
                    } else {
                        indices = null;
                    }
                    if (indices == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    int first = indices.getFirst();
                    int last = indices.getLast();
                    // An empty preset list skips the loop, so the button keeps its current state.
                    if (first <= last) {
                        while (true) {
                            BaseQuickAdapter itemAdapter = RewardActivity.getRewardAdapter(RewardActivity.this);
                            List itemList;
                            AmountsBean bean;
                            Boolean selected;
                            if (itemAdapter != null && (itemList = itemAdapter.getData()) != null
                                    && (bean = (AmountsBean) itemList.get(first)) != null) {
                                selected = bean.isSelected();
                            } else {
                                selected = null;
                            }
                            // A null flag breaks out of the loop to the NullPointerException
                            // below. The normal exit is the return after the last index.
                            if (selected == null) {
                                break;
                            }
                            // Each pass sets the button from that item's flag: a selected preset
                            // gives the enabled look, an unselected one the dimmed, disabled look.
                            if (selected) {
                                MaterialButton button = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                                Intrinsics.checkExpressionValueIsNotNull(button, "bt_reward");
                                button.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_highlight_text)));
                                Button rewardButton = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                                Intrinsics.checkExpressionValueIsNotNull(rewardButton, "bt_reward");
                                rewardButton.setEnabled(true);
                            } else {
                                MaterialButton button = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                                Intrinsics.checkExpressionValueIsNotNull(button, "bt_reward");
                                button.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_4dfea203)));
                                Button rewardButton = (MaterialButton) RewardActivity.this._$_findCachedViewById(R.id.bt_reward);
                                Intrinsics.checkExpressionValueIsNotNull(rewardButton, "bt_reward");
                                rewardButton.setEnabled(false);
                            }
                            if (first == last) {
                                return;
                            }
                            first++;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
            }
        });
        ((EditText) _$_findCachedViewById(R.id.et_say_something)).addTextChangedListener(new TextWatcher() {
            @Override
            @SuppressLint("SetTextI18n")
            public void afterTextChanged(Editable editable) {
                Intrinsics.checkParameterIsNotNull(editable, "s");
                TextView view = (TextView) RewardActivity.this._$_findCachedViewById(R.id.tv_say_something_num);
                Intrinsics.checkExpressionValueIsNotNull(view, "tv_say_something_num");
                // Shows the current message length against 100. For example, 12 typed characters
                // display "12/100".
                view.setText(editable.length() + "/100");
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
            }
        });
    }

    @Override
    public void loadData() {
        // The first call here creates the view model and registers its observers before the
        // amounts are requested.
        getRewardViewModel().getFeedAmounts();
    }

    public static final void setRewardAmounts(RewardActivity activity, RewardAmountsBean amounts) {
        activity.rewardAmounts = amounts;
    }

    /**
     * Reads the lazy value, which creates the view model on first access and returns the same
     * instance afterwards.
     */
    private final RewardViewModel getRewardViewModel() {
        Lazy lazy = this.rewardViewModelDelegate;
        KProperty property = delegatedProperties[0];
        return (RewardViewModel) lazy.getValue();
    }

    /**
     * Caches findViewById results by id in a HashMap created on first use. A missing view is
     * stored as null, which reads back as a miss, so it is looked up again on later calls.
     */
    public View _$_findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward;
    }

    /**
     * Holds no members; it is constructed once in the static initializer.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
