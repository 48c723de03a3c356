/*
 * Runs a bottom-sheet dialog for rewarding a post: the user picks one preset amount from a list or
 * types a custom amount, adds an optional message, and submits. loadData asks the view model for
 * the allowed amounts, and the observer registered in initView turns the response into selectable
 * list items and stores it in amountsBean, whose min and max then gate typed amounts. The item
 * click listener and the amount field's watcher keep the list selection and the typed text
 * exclusive of each other, and they enable or disable the reward button. onClick builds the
 * request from whichever source holds a value, and the post observer closes the dialog on success.
 * Views are looked up through a per-fragment cache that is cleared when the view is destroyed.
 */
package com.mivonex.gkd.ui.reward;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.base.BaseActivity;
import com.example.baselibrary.utils.KeyboardUtils;
import com.example.baselibrary.utils.NetworkUtils;
import com.example.baselibrary.utils.ResourceUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.google.android.material.button.MaterialButton;
import com.quatanix.basic.BaseResponse;
import com.quatanix.basic.AppContext;
import com.quatanix.basic.utils.ScreenKt;
import com.mivonex.gkd.R;
import com.mivonex.gkd.base.BaseBottomSheetDialogFragment;
import com.mivonex.gkd.ui.reward.adapter.AmountAdapter;
import com.mivonex.gkd.ui.reward.bean.AmountsBean;
import com.mivonex.gkd.ui.reward.bean.PostRewardBean;
import com.mivonex.gkd.ui.reward.bean.RewardAmountsBean;
import com.mivonex.gkd.utils.DeviceInfoHelper;
import com.mivonex.gkd.utils.DeviceUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener so one onClick serves the close icon, the amount field's container
 * and the reward button, all wired in initView.
 */
public final class RewardDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {
	/**
	 * Holds the last successful amounts response and stays null until it arrives; the typed-amount
	 * watcher skips its limit check while it is null. Its amountsList is re-set to the adapter's
	 * data after each selection change.
	 */
	private RewardAmountsBean amountsBean;
	/**
	 * Created in initView; its data is the list of AmountsBean items whose selected flags decide
	 * the preset amount.
	 */
	private AmountAdapter amountAdapter;
	/**
	 * Read from the fragment arguments in initView; null when the fragment has no arguments and 0
	 * when they lack the key.
	 */
	private Long postId;
	
	@Override
	public void onClick(View v) {
		// A null view yields a null id, which matches none of the branches, so the click is
		// ignored.
		Integer id = v != null ? Integer.valueOf(v.getId()) : null;
		if (id == null || id.intValue() != R.id.iv_close) {
			if (id == null || id.intValue() != R.id.rl_et_diamond) {
				if (id != null && id.intValue() == R.id.bt_reward) {
					int amount = 0;
					EditText et_diamond = (EditText) getCachedView(R.id.et_diamond);
					// A typed amount takes precedence over any list selection; the list is read
					// only when the field is empty.
					if (!TextUtils.isEmpty(et_diamond.getText().toString())) {
						EditText etDiamond = (EditText) getCachedView(R.id.et_diamond);
						amount = Integer.parseInt(etDiamond.getText()
						                                   .toString());
					} else {
						kotlin.ranges.IntRange indices;
						List list;
						AmountAdapter adapter = amountAdapter;
						if (adapter != null && (list = adapter.getData()) != null) {
							indices = kotlin.collections.CollectionsKt.getIndices((Collection) list);
						} else {
							indices = null;
						}
						// indices is null only when the adapter or its data is missing, and that
						// case throws rather than sending a reward.
						if (indices == null) throw new NullPointerException();
						int first = indices.getFirst();
						int last = indices.getLast();
						// Scans every item and overwrites amount with each selected one, so the
						// last selected item wins; with none selected the amount sent stays 0. For
						// items 10, 50, 100 with only 50 selected, amount becomes 50.
						if (first <= last) {
							while (true) {
								AmountAdapter adapter2 = amountAdapter;
								Boolean selected = null;
								AmountsBean bean;
								if (adapter2 != null && (list = adapter2.getData()) != null && (bean = (AmountsBean) list.get(first)) != null) {
									selected = bean.isSelected();
								}
								if (selected == null) throw new NullPointerException();
								if (selected) {
									AmountAdapter selectedAdapter = amountAdapter;
									Integer selectedAmount = null;
									AmountsBean selectedBean;
									if (selectedAdapter != null && (list = selectedAdapter.getData()) != null && (selectedBean = (AmountsBean) list.get(first)) != null) {
										selectedAmount = selectedBean.getAmounts();
									}
									if (selectedAmount == null) throw new NullPointerException();
									amount = selectedAmount.intValue();
								}
								if (first != last) {
									first++;
									continue;
								}
								break;
							}
						}
					}
					// The label only reflects whether any network is connected: a connected device
					// is reported as "wifi" and otherwise as "4G", whatever the actual connection
					// type.
					String curNetwork = NetworkUtils.isNetworkConnected(AppContext.getContext()) ? "wifi" : "4G";
					String androidId = DeviceUtils.getDeviceId(AppContext.getContext());
					String deviceModel = Build.MODEL;
					String phoneVersion = DeviceInfoHelper.getSystemVersion();
					// The progress dialog is shown only when the host is a BaseActivity; the post
					// observer hides it under the same check.
					if (getActivity() instanceof BaseActivity) {
						BaseActivity activity = (BaseActivity) getActivity();
						if (activity == null) throw new NullPointerException();
						activity.showProgressDialog();
					}
					RewardViewModel viewModel = getViewModel();
					Integer amount2 = amount;
					Long postId = this.postId;
					EditText et_say_something = (EditText) getCachedView(R.id.et_say_something);
					String message = et_say_something.getText().toString();
					// The result comes back through getRewardPostLiveData, observed in initView.
					viewModel.postFeed(new PostRewardBean(amount2, curNetwork, androidId, deviceModel, phoneVersion, postId, message));
				}
			} else {
				EditText et_diamond2 = (EditText) getCachedView(R.id.et_diamond);
				// Tapping the field's container focuses the field and opens the keyboard, so the
				// whole row acts as the input target.
				et_diamond2.requestFocus();
				EditText et_diamond3 = (EditText) getCachedView(R.id.et_diamond);
				KeyboardUtils.showKeyboard(et_diamond3);
			}
		} else {
			dismiss();
		}
	}
	
	@Override
	public void onStart() {
		// Peek height is 69% of the screen height, truncated to int; for a 2000 px screen it is
		// 1380 px. It is set before the base class's onStart runs.
		int screenHeight = (int) (ScreenKt.getScreenHeight() * 0.69d);
		setPeekHeight(screenHeight);
		super.onStart();
	}
	
	@Override
	protected void initView() {
		Bundle arguments = getArguments();
		// getLong with a default of 0 reads the Long stored by Companion.newInstance under the
		// same key.
		Long l = arguments != null ? Long.valueOf(arguments.getLong("postId", 0)) : null;
		postId = l;
		
		((ImageView) getCachedView(R.id.iv_close)).setOnClickListener(this);
		((RelativeLayout) getCachedView(R.id.rl_et_diamond)).setOnClickListener(this);
		((MaterialButton) getCachedView(R.id.bt_reward)).setOnClickListener(this);
		
		initRecyclerView();
		amountAdapter = new AmountAdapter();
		// If getRecyclerView returns null, the adapter still receives data and click handling, but
		// it is not attached to any list.
		RecyclerView recyclerView = getRecyclerView();
		if (recyclerView != null) {
			recyclerView.setAdapter(amountAdapter);
		}
		AmountAdapter adapter3 = this.amountAdapter;
		if (adapter3 != null) {
			adapter3.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
				@Override
				public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
					kotlin.ranges.IntRange indices;
					List list;
					AmountAdapter currentAdapter = RewardDialog.this.amountAdapter;
					if (currentAdapter != null && (list = currentAdapter.getData()) != null) {
						indices = kotlin.collections.CollectionsKt.getIndices((Collection) list);
					} else {
						indices = null;
					}
					if (indices == null) throw new NullPointerException();
					int first = indices.getFirst();
					int last = indices.getLast();
					// Clears every item's flag first so exactly one item ends up selected.
					if (first <= last) {
						while (true) {
							AmountAdapter adapter2 = RewardDialog.this.amountAdapter;
							if (adapter2 != null) {
								AmountsBean amountsBean = (AmountsBean) adapter2.getItem(first);
								if (amountsBean != null) {
									amountsBean.setSelected(false);
								}
							}
							if (first == last) {
								break;
							}
							first++;
						}
					}
					AmountAdapter adapter3 = RewardDialog.this.amountAdapter;
					if (adapter3 != null) {
						AmountsBean amountsBean2 = (AmountsBean) adapter3.getItem(position);
						if (amountsBean2 != null) {
							amountsBean2.setSelected(true);
						}
					}
					// notifyDataSetChanged redraws all rows because any number of flags may have
					// changed.
					AmountAdapter adapter4 = RewardDialog.this.amountAdapter;
					if (adapter4 != null) {
						adapter4.notifyDataSetChanged();
					}
					// The updated items are written back into amountsBean so its amountsList
					// matches the adapter.
					RewardAmountsBean rewardAmounts = RewardDialog.this.amountsBean;
					if (rewardAmounts != null) {
						AmountAdapter adapter5 = RewardDialog.this.amountAdapter;
						List amountsList = adapter5 != null ? adapter5.getData() : null;
						if (amountsList == null) throw new NullPointerException();
						rewardAmounts.setAmountsList(amountsList);
					}
					// Clearing the typed amount makes the list choice the one onClick submits.
					// Setting the text also runs the amount field's watcher, which may disable the
					// button, so the button is re-enabled after it.
					EditText et_diamond = (EditText) RewardDialog.this.getCachedView(R.id.et_diamond);
					et_diamond.setText("");
					MaterialButton bt_reward = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
					bt_reward.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.red_FE4850)));
					MaterialButton bt_reward2 = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
					bt_reward2.setEnabled(true);
					EditText et_diamond2 = (EditText) RewardDialog.this.getCachedView(R.id.et_diamond);
					// The keyboard is hidden because input has moved from the field to the list.
					KeyboardUtils.hideKeyboard(et_diamond2);
				}
			});
		}
		((EditText) getCachedView(R.id.et_diamond)).addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty text means a custom amount: the label and underline turn red and the
				// value is checked against the loaded limits.
				if (s.length() > 0) {
					((TextView) RewardDialog.this.getCachedView(R.id.tv_diamond)).setTextColor(ResourceUtils.getColor(R.color.red_FE4850));
					RewardDialog.this.getCachedView(R.id.view_line)
									 .setBackgroundColor(ResourceUtils.getColor(R.color.red_FE4850));
					long diamond = Long.parseLong(s.toString());
					
					// Needs the amounts response to be loaded first. Until then the limits are
					// unknown and the amount is not checked.
					RewardAmountsBean minBean = RewardDialog.this.amountsBean;
					if (minBean == null) return;
					Integer min = minBean != null ? minBean.getMin() : null;
					// A loaded response without a min throws here.
					if (min == null) throw new NullPointerException();
					// Accepts min <= value <= max inclusive. With min 10 and max 1000, typing 5 or
					// 1001 shows the limit hint and disables the button, while 10 or 1000 hides
					// the hint and enables it.
					if (diamond >= min.intValue()) {
						RewardAmountsBean maxBean = RewardDialog.this.amountsBean;
						Integer max = maxBean != null ? maxBean.getMax() : null;
						if (max == null) throw new NullPointerException();
						if (diamond <= max.intValue()) {
							TextView tv_diamond_max_min = (TextView) RewardDialog.this.getCachedView(R.id.tv_diamond_max_min);
							tv_diamond_max_min.setVisibility(View.INVISIBLE);
							MaterialButton bt_reward = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
							bt_reward.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.red_FE4850)));
							MaterialButton bt_reward2 = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
							bt_reward2.setEnabled(true);
						} else {
							TextView tv_diamond_max_min2 = (TextView) RewardDialog.this.getCachedView(R.id.tv_diamond_max_min);
							tv_diamond_max_min2.setVisibility(View.VISIBLE);
							MaterialButton bt_reward3 = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
							bt_reward3.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_4dfea203)));
							MaterialButton bt_reward = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
							bt_reward.setEnabled(false);
						}
					} else {
						TextView tv_diamond_max_min = (TextView) RewardDialog.this.getCachedView(R.id.tv_diamond_max_min);
						tv_diamond_max_min.setVisibility(View.VISIBLE);
						MaterialButton bt_reward = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
						bt_reward.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_4dfea203)));
						MaterialButton bt_reward2 = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
						bt_reward2.setEnabled(false);
					}
					// After the check, every preset item is deselected so a typed amount and a
					// list choice are never both active; this runs whether or not the value was in
					// range.
					kotlin.ranges.IntRange indices;
					List list;
					AmountAdapter adapter = RewardDialog.this.amountAdapter;
					if (adapter != null && (list = adapter.getData()) != null) {
						indices = kotlin.collections.CollectionsKt.getIndices((Collection) list);
					} else {
						indices = null;
					}
					if (indices == null) throw new NullPointerException();
					int first = indices.getFirst();
					int last = indices.getLast();
					if (first <= last) {
						while (true) {
							AmountAdapter adapter2 = RewardDialog.this.amountAdapter;
							if (adapter2 != null) {
								AmountsBean amountsBean = (AmountsBean) adapter2.getItem(first);
								if (amountsBean != null) {
									amountsBean.setSelected(false);
								}
							}
							if (first == last) {
								break;
							}
							first++;
						}
					}
					AmountAdapter adapter3 = RewardDialog.this.amountAdapter;
					if (adapter3 != null) {
						adapter3.notifyDataSetChanged();
					}
					// Keeps amountsBean's list in step with the cleared flags.
					RewardAmountsBean amountsBean2 = RewardDialog.this.amountsBean;
					if (amountsBean2 != null) {
						AmountAdapter adapter4 = RewardDialog.this.amountAdapter;
						List amountsList = adapter4 != null ? adapter4.getData() : null;
						if (amountsList == null) throw new NullPointerException();
						amountsBean2.setAmountsList(amountsList);
					}
					return;
				}
				((TextView) RewardDialog.this.getCachedView(R.id.tv_diamond))
								 .setTextColor(ResourceUtils.getColor(R.color.color_cccccc));
				// With the field emptied, the label and underline return to grey and the limit
				// hint is hidden.
				RewardDialog.this.getCachedView(R.id.view_line)
								 .setBackgroundColor(ResourceUtils.getColor(R.color.color_ededed));
				TextView tv_diamond_max_min2 = (TextView) RewardDialog.this.getCachedView(R.id.tv_diamond_max_min);
				tv_diamond_max_min2.setVisibility(View.INVISIBLE);
				kotlin.ranges.IntRange indices2;
				List list2;
				AmountAdapter adapter5 = RewardDialog.this.amountAdapter;
				if (adapter5 != null && (list2 = adapter5.getData()) != null) {
					indices2 = kotlin.collections.CollectionsKt.getIndices((Collection) list2);
				} else {
					indices2 = null;
				}
				if (indices2 == null) throw new NullPointerException();
				int first2 = indices2.getFirst();
				int last2 = indices2.getLast();
				// With no typed amount, the button's tint and enabled state are set from the
				// items' selection flags, item by item; a null flag throws.
				if (first2 <= last2) {
					while (true) {
						AmountAdapter adapter6 = RewardDialog.this.amountAdapter;
						Boolean bool2 = null;
						AmountsBean bean;
						if (adapter6 != null && (list2 = adapter6.getData()) != null && (bean = (AmountsBean) list2.get(first2)) != null) {
							bool2 = bean.isSelected();
						}
						if (bool2 != null) {
							if (bool2.booleanValue()) {
								MaterialButton bt_reward4 = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
								bt_reward4.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.red_FE4850)));
								MaterialButton bt_reward5 = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
								bt_reward5.setEnabled(true);
							} else {
								MaterialButton bt_reward6 = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
								bt_reward6.setBackgroundTintList(ColorStateList.valueOf(ResourceUtils.getColor(R.color.color_4dfea203)));
								MaterialButton bt_reward7 = (MaterialButton) RewardDialog.this.getCachedView(R.id.bt_reward);
								bt_reward7.setEnabled(false);
							}
							if (first2 != last2) {
								first2++;
								continue;
							}
							return;
						} else {
							throw new NullPointerException();
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}
		});
		
		((EditText) getCachedView(R.id.et_say_something)).addTextChangedListener(new TextWatcher() {
			// Shows the message length against 100; for example, 12 characters gives "12/100". The
			// watcher only displays the count.
			@SuppressLint("SetTextI18n")
			@Override
			public void afterTextChanged(Editable s) {
				TextView tv_say_something_num = (TextView) RewardDialog.this.getCachedView(R.id.tv_say_something_num);
				tv_say_something_num.setText(s.length() + "/100");
			}
			
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			}
		});
		// Handles the amounts response requested in loadData; the progress dialog shown there is
		// hidden first, whatever the outcome.
		getViewModel().getRewardLiveData().observe(this, new Observer<BaseResponse<RewardAmountsBean>>() {
			@Override
			public final void onChanged(BaseResponse<RewardAmountsBean> resp) {
				if (RewardDialog.this.getActivity() instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) RewardDialog.this.getActivity();
					if (activity == null) throw new NullPointerException();
					activity.hideProgressDialog();
				}
				// On failure or missing data only the response message is toasted, and amountsBean
				// keeps its previous value.
				if (resp.isSuccess() && resp.getData() != null) {
					ArrayList<AmountsBean> amountsList = new ArrayList<>();
					kotlin.ranges.IntRange indices;
					List<Integer> amounts;
					RewardAmountsBean data = resp.getData();
					if (data != null && (amounts = data.getAmounts()) != null) {
						indices = kotlin.collections.CollectionsKt.getIndices((Collection) amounts);
					} else {
						indices = null;
					}
					// A response without an amounts list throws here.
					if (indices == null) throw new NullPointerException();
					int first = indices.getFirst();
					int last = indices.getLast();
					// Wraps each raw amount in an AmountsBean. For amounts [10, 50, 100] the list
					// holds three items with 10 selected, so the reward button can submit a preset
					// without a tap.
					if (first <= last) {
						while (true) {
							AmountsBean amountsBean = new AmountsBean();
							Integer amount = null;
							RewardAmountsBean data2 = resp.getData();
							List<Integer> amounts2 = data2 != null ? data2.getAmounts() : null;
							if (amounts2 != null) {
								amount = amounts2.get(first);
							}
							if (amount == null) throw new NullPointerException();
							amountsBean.setAmounts(amount);
							// the first amount starts out selected
							amountsBean.setSelected(first == 0);
							amountsList.add(amountsBean);
							if (first != last) {
								first++;
								continue;
							}
							break;
						}
					}
					RewardAmountsBean data3 = resp.getData();
					if (data3 != null) {
						data3.setAmountsList(amountsList);
					}
					// Writing max and min back onto the same object changes no value; its effect
					// is that a response missing either limit throws before amountsBean is
					// assigned.
					RewardAmountsBean data4 = resp.getData();
					if (data4 != null) {
						RewardAmountsBean data5 = resp.getData();
						Integer max = data5 != null ? data5.getMax() : null;
						if (max == null) throw new NullPointerException();
						data4.setMax(max);
					}
					RewardAmountsBean data6 = resp.getData();
					if (data6 != null) {
						RewardAmountsBean data7 = resp.getData();
						Integer min = data7 != null ? data7.getMin() : null;
						if (min == null) throw new NullPointerException();
						data6.setMin(min);
					}
					// From here on, the typed-amount watcher checks against these limits.
					RewardDialog.this.amountsBean = resp.getData();
					AmountAdapter adapter = RewardDialog.this.amountAdapter;
					if (adapter != null) {
						RewardAmountsBean data8 = resp.getData();
						adapter.setList(data8 != null ? data8.getAmountsList() : null);
					}
					TextView tv_diamond_max_min = (TextView) RewardDialog.this.getCachedView(R.id.tv_diamond_max_min);
					RewardDialog rewardDialog = RewardDialog.this;
					Object[] objArr = new Object[2];
					RewardAmountsBean data9 = rewardDialog.amountsBean;
					objArr[0] = data9 != null ? data9.getMin() : null;
					RewardAmountsBean data10 = RewardDialog.this.amountsBean;
					objArr[1] = data10 != null ? data10.getMax() : null;
					// The limit hint is formatted with min as the first argument and max as the
					// second.
					tv_diamond_max_min.setText(rewardDialog.getString(R.string.gkd_reward_limit, objArr));
					return;
				}
				ToastUtils.Companion.showShort(resp.getMessage());
			}
		});
		
		getViewModel().getRewardPostLiveData().observe(this, new Observer<BaseResponse<Object>>() {
			@Override
			public final void onChanged(BaseResponse<Object> resp) {
				if (RewardDialog.this.getActivity() instanceof BaseActivity) {
					BaseActivity activity = (BaseActivity) RewardDialog.this.getActivity();
					if (activity == null) throw new NullPointerException();
					activity.hideProgressDialog();
				}
				// On failure the dialog stays open with the message toasted, so the user can try
				// again.
				if (!resp.isSuccess()) {
					ToastUtils.Companion.showShort(resp.getMessage());
					return;
				}
				// Success toasts a confirmation and closes the dialog.
				ToastUtils.Companion.showShort(RewardDialog.this.getString(R.string.gkd_reward_success));
				RewardDialog.this.dismiss();
			}
		});
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.gkd_dialog_reward;
	}
	
	@Override
	public void loadData() {
		// Shows progress while the amounts load; the amounts observer in initView hides it.
		if (getActivity() instanceof BaseActivity) {
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity == null) throw new NullPointerException();
			activity.showProgressDialog();
		}
		getViewModel().getFeedAmounts();
	}
	
	/**
	 * Created on the first getViewModel call and scoped to this fragment through
	 * ViewModelProvider(this), so both observers and both requests use one instance.
	 */
	private final Lazy viewModel = LazyKt.lazy(new kotlin.jvm.functions.Function0<RewardViewModel>() {
		@Override
		public final RewardViewModel invoke() {
			return new ViewModelProvider(RewardDialog.this).get(RewardViewModel.class);
		}
	});
	
	private RewardViewModel getViewModel() {
		Lazy lazy = this.viewModel;
		return (RewardViewModel) lazy.getValue();
	}
	
	public static final RewardDialog.Companion Companion = new Companion();
	
	public static final class Companion {
		private Companion() {
		}
		
		/**
		 * Stores postId in the arguments under "postId", the key initView reads back.
		 */
		public final RewardDialog newInstance(Long postId) {
			RewardDialog dialog = new RewardDialog();
			dialog.setArguments(androidx.core.os.BundleKt.bundleOf(TuplesKt.to("postId", postId)));
			return dialog;
		}
	}
	
	/**
	 * Maps view ids to views found under the fragment's root view; created on first lookup and
	 * emptied in onDestroyView.
	 */
	private HashMap viewCache;
	
	/**
	 * Returns the cached view or finds it under getView(); before the view exists or after it is
	 * gone, it returns null without caching. Callers here cast and use the result directly, so
	 * they must run while the view is alive.
	 */
	public View getCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View) this.viewCache.get(id);
		if (view == null) {
			View rootView = getView();
			if (rootView == null) {
				return null;
			}
			view = rootView.findViewById(id);
			// A null from findViewById is stored too, but because get then yields null, the lookup
			// repeats on the next call.
			this.viewCache.put(id, view);
		}
		return view;
	}
	
	public void clearCachedViews() {
		HashMap hashMap = this.viewCache;
		if (hashMap != null) {
			hashMap.clear();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing after the view is destroyed keeps later lookups from returning views of the old
		// hierarchy when the view is recreated.
		clearCachedViews();
	}
}
