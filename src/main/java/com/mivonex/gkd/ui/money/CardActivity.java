/*
 * Shows the user's bound bank cards and their one alipay entry. Depending on the "data" extra, the
 * screen either returns a chosen card to the caller or manages cards: adding one after a
 * pay-password check, or unbinding one after two confirmation dialogs. onResume asks cardViewModel
 * for the card list, and its observer sets the bank and alipay views and the two enable flags.
 * Click handlers set isBankCardFlow, isAlipayFlow or selectedPosition before calling a view model,
 * and the matching LiveData observer reads those fields when the result arrives, so they must be
 * set first. The fields also hold the dialogs that the observers dismiss.
 */
package com.mivonex.gkd.ui.money;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.baselibrary.base.BasePresenter;
import com.example.baselibrary.utils.ResourceUtils;
import com.example.baselibrary.utils.ToastUtils;
import com.quatanix.basic.BaseResponse;
import com.mivonex.bigimageviewpager.util.crypto.Md5Util;
import com.mivonex.gkd.R;
import com.mivonex.gkd.adapter.BankCardAdapter;
import com.mivonex.gkd.base.refresh.RefreshActivityV2;
import com.mivonex.gkd.bean.money.Banks;
import com.mivonex.gkd.bean.money.DeleteCardBean;
import com.mivonex.gkd.bean.money.InquireCardBean;
import com.mivonex.gkd.dialog.BottomRelieveDialog;
import com.mivonex.gkd.dialog.PayPassDialog;
import com.mivonex.gkd.dialog.PayPwErrorDialog;
import com.mivonex.gkd.dialog.WithDrawTipsDialog;
import com.mivonex.gkd.event.CardDeleteEvent;
import com.mivonex.gkd.event.CardSelectEvent;
import com.mivonex.gkd.pay.viewmodel.PayPasswordViewModel;
import com.mivonex.gkd.ui.money.bean.CardPassResult;
import com.mivonex.gkd.ui.money.viewmodel.PayCardViewModel;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.widget.PayPassView;

import org.greenrobot.eventbus.EventBus;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 *   银行卡和支付宝绑定
 * */
public final class CardActivity extends RefreshActivityV2<BasePresenter> implements View.OnClickListener {


    /**
     * Every view id looked up through _$_findCachedViewById below is expected to exist in this
     * layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;
    }

    /**
     * Copied from the last successful card fetch. It gates adding a bank card and returning a card
     * to a caller, and a false value greys the add row. It stays false until a fetch with data
     * returns, so earlier taps show the not-supported tip.
     */
    private boolean bankEnable;

    /**
     * Same role as bankEnable for the alipay entry. When false, it also forces the faded
     * background onto cl_alipay_card after each fetch.
     */
    private boolean alipayEnable;

    /**
     * Reports whether a pay password is set. Its observer sends the user into the add flow that
     * isBankCardFlow selects.
     */
    private PayPasswordViewModel passwordViewModel;
    /**
     * Serves three requests (card list, delete card, check card password), each with its own
     * LiveData observed in initialize.
     */
    private PayCardViewModel cardViewModel;

    /**
     * True when an unbind starts from iv_point and false when it starts from a list item's child
     * view. It is read both when the password is entered and when the delete result arrives.
     */
    private boolean isAlipayFlow;
    /**
     * Set right before checkSetPassword. The password observer opens VerifyCardActivity when it is
     * true and BandAlipayActivity when it is false.
     */
    private boolean isBankCardFlow;

    /**
     * Filled with the first alipays entry of a fetch. Selecting, styling and unbinding the alipay
     * card all read it.
     */
    private Banks selectedBank;

    /**
     * Adapter position of the bank card being unbound. It is used to look up the card's id and
     * then to remove that same row after a successful delete.
     */
    private int selectedPosition;

    /**
     * Rebuilt on every unbind request. Both result observers dismiss it whatever the outcome.
     */
    private BottomRelieveDialog relieveDialog;
    /**
     * Replaced each time a password is needed, so it always points at the newest password dialog
     * that observers and the retry button act on.
     */
    private PayPassDialog payPassDialog;


    /**
     * Holds the bank card rows. An unbind mutates its data list in place instead of refetching.
     */
    private BankCardAdapter adapter;

    /**
     * Read from the "data" extra. When non-null, tapping a card returns it to the caller, but only
     * if the value equals "DepositActivity". When null, tapping a card starts a password check for
     * it.
     */
    private String source;

    /**
     * Static entry point that callers use to open the screen.
     */
    public static final Starter Companion = new Starter();

    /**
     * Puts the source under the "data" key that initialize reads back. Passing null opens
     * management mode, not picker mode.
     */
    public static final class Starter {
        private Starter() {
        }

        public final void start(Context context, String source) {
            context.startActivity(new Intent(context, CardActivity.class).putExtra("data", source));
        }

    }


    /**
     * Wires the click listeners, registers observers on four LiveData streams, reads source, and
     * then builds the adapter and its item listeners. The card list itself is requested in
     * onResume, not here.
     */
    @Override
    protected void initialize() {

        ((ImageView) _$_findCachedViewById(R.id.iv_back)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tv_unbundle_phone)).setOnClickListener(this);
        ((LinearLayout) _$_findCachedViewById(R.id.ll_band_card)).setOnClickListener(this);
        ((LinearLayout) _$_findCachedViewById(R.id.ll_band_alipay)).setOnClickListener(this);
        ((ConstraintLayout) _$_findCachedViewById(R.id.cl_alipay_card)).setOnClickListener(this);
        ((ImageView) _$_findCachedViewById(R.id.iv_point)).setOnClickListener(this);


        passwordViewModel = (PayPasswordViewModel) createViewModel(PayPasswordViewModel.class);
        passwordViewModel.getResultLiveData().observe(this, new Observer<BaseResponse<Boolean>>() {
            @Override
            public final void onChanged(BaseResponse<Boolean> baseResponse) {
                // A successful response with data true means a pay password exists. The password
                // dialog closes and the add flow continues. A false or null value opens
                // ChangePayPasswordActivity with arguments 2 and true instead.
                if (baseResponse.isSuccess()) {
                    if (!(baseResponse.getData() == null || !((Boolean) baseResponse.getData()).booleanValue())) {
                        if (payPassDialog != null) {
                            payPassDialog.dismiss();
                        }
                        // The flag was set by the add-row click that triggered checkSetPassword.
                        if (isBankCardFlow) {
                            VerifyCardActivity.Companion.start(CardActivity.this, null);
                        } else {
                            BandAlipayActivity.Companion.start(CardActivity.this);
                        }
                    } else {
                        ChangePayPasswordActivity.Starter.start(CardActivity.this, 2, true);
                    }
                } else {
                    ToastUtils.showShort(baseResponse.getMessage());
                }
            }
        });


        cardViewModel = (PayCardViewModel) createViewModel(PayCardViewModel.class);
        // Receives the fetchMyCard result. On failure it only shows a toast, so every view keeps
        // its previous state.
        cardViewModel.getResultLiveData().observe(this, new Observer<BaseResponse<InquireCardBean>>() {

            @Override
            public final void onChanged(BaseResponse<InquireCardBean> baseResponse) {
                if (baseResponse.isSuccess()) {

                    // When data is null, both enable flags keep their previous values.
                    if (baseResponse.getData() != null) {
                        bankEnable = baseResponse.getData().getBankEnable();
                    }

                    if (baseResponse.getData() != null) {
                        alipayEnable = baseResponse.getData().getAlipayEnable();
                    }

                    if (baseResponse.getData() != null) {
                        Collection banks = baseResponse.getData().getBanks();
                        // The list counts as non-empty only when it is non-null and has items. All
                        // three fallback branches hide the list and show the add row.
                        boolean isEmpty = true;

                        if (banks != null) {
                            if (banks != null && !banks.isEmpty()) {
                                isEmpty = false;
                            }

                            if (!isEmpty) {
                                ((RecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).setVisibility(View.VISIBLE);
                                // bankEnable is passed to the adapter before the new rows are set.
                                if (adapter != null) {
                                    adapter.setSelected(bankEnable);
                                }
                                if (adapter != null) {
                                    adapter.setList(baseResponse.getData() != null ? baseResponse.getData().getBanks() : null);
                                }
                                // Worked example: three cards make intValue 3, so the add row is
                                // hidden; two cards leave it visible.
                                Integer bankCount = null;
                                if (baseResponse.getData() != null && baseResponse.getData().getBanks() != null) {
                                    bankCount = baseResponse.getData().getBanks().size();
                                }

                                int intValue = bankCount.intValue();
                                // at most three bank cards can be bound
                                if (intValue >= 3) {
                                    LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_card);
                                    linearLayout.setVisibility(View.GONE);
                                } else {
                                    LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_card);
                                    linearLayout.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ((RecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).setVisibility(View.GONE);
                                LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_card);
                                linearLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ((RecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).setVisibility(View.GONE);
                            LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_card);
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((RecyclerView) _$_findCachedViewById(R.id.mRecyclerView)).setVisibility(View.GONE);
                        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_card);
                        linearLayout.setVisibility(View.VISIBLE);
                    }

                    // Only the first alipays entry is shown and kept in selectedBank. An empty or
                    // null list shows the add row in place of the card.
                    if (baseResponse.getData() != null) {
                        List<Banks> alipays = baseResponse.getData().getAlipays();
                        if (alipays == null || alipays.isEmpty()) {
                            LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_alipay);
                            linearLayout.setVisibility(View.VISIBLE);
                            ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.cl_alipay_card);
                            constraintLayout.setVisibility(View.GONE);
                        } else {
                            selectedBank = alipays.get(0);
                            LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_alipay);
                            linearLayout.setVisibility(View.GONE);
                            ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.cl_alipay_card);
                            constraintLayout.setVisibility(View.VISIBLE);
                            // A supported entry gets the normal background and an unsupported one
                            // the faded _sx background. The alipayEnable block below can override
                            // this.
                            if (selectedBank != null && selectedBank.getSupported()) {
                                ((ConstraintLayout) _$_findCachedViewById(R.id.cl_alipay_card)).setBackgroundResource(R.drawable.page_wallet_yhk_zfb_bg);

                            } else {
                                ((ConstraintLayout) _$_findCachedViewById(R.id.cl_alipay_card)).setBackgroundResource(R.drawable.page_wallet_yhk_zfb_bg_sx);

                            }
                            ((TextView) _$_findCachedViewById(R.id.tv_no))
                                    .setText(selectedBank != null ? selectedBank.getNo() : null);


                        }
                    } else {
                        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_alipay);
                        linearLayout.setVisibility(View.VISIBLE);
                        ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.cl_alipay_card);
                        constraintLayout.setVisibility(View.GONE);
                    }

                    // Styles the bank add row: black text and a normal icon when bankEnable is
                    // true, grey text, a disabled icon and a visible not-supported label when it
                    // is false.
                    if (bankEnable) {
                        ((ImageView) _$_findCachedViewById(R.id.iv_bank_add)).setImageResource(R.drawable.page_wallet_icon_add);
                        ((TextView) _$_findCachedViewById(R.id.tv_bank_add)).setTextColor(ResourceUtils.getColor(R.color.color_000000));
                        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_not_support_card);
                        textView.setVisibility(View.GONE);
                    } else {
                        ((ImageView) _$_findCachedViewById(R.id.iv_bank_add)).setImageResource(R.drawable.page_wallet_icon_add_not);
                        ((TextView) _$_findCachedViewById(R.id.tv_bank_add)).setTextColor(ResourceUtils.getColor(R.color.color_cccccc));
                        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_not_support_card);
                        textView.setVisibility(View.VISIBLE);
                    }

                    // Final background: normal only when alipayEnable is true and selectedBank is
                    // supported. For example, a supported entry with alipayEnable false still ends
                    // up faded.
                    if (alipayEnable) {
                        if (selectedBank != null && selectedBank.getSupported()) {
                            ((ConstraintLayout) _$_findCachedViewById(R.id.cl_alipay_card)).setBackgroundResource(R.drawable.page_wallet_yhk_zfb_bg);
                        }

                        ((ImageView) _$_findCachedViewById(R.id.iv_alipay_add)).setImageResource(R.drawable.page_wallet_icon_add);
                        ((TextView) _$_findCachedViewById(R.id.tv_alipay_add)).setTextColor(ResourceUtils.getColor(R.color.color_000000));

                        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_not_support_alipay);
                        textView.setVisibility(View.GONE);
                    } else {
                        ((ConstraintLayout) _$_findCachedViewById(R.id.cl_alipay_card)).setBackgroundResource(R.drawable.page_wallet_yhk_zfb_bg_sx);
                        ((ImageView) _$_findCachedViewById(R.id.iv_alipay_add)).setImageResource(R.drawable.page_wallet_icon_add_not);
                        ((TextView) _$_findCachedViewById(R.id.tv_alipay_add)).setTextColor(ResourceUtils.getColor(R.color.color_cccccc));


                        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_not_support_alipay);
                        textView.setVisibility(View.VISIBLE);
                    }

                } else {
                    ToastUtils.showShort(baseResponse.getMessage());
                }
            }
        });


        // Receives the deleteCard result. The confirm dialog is dismissed first, whether the
        // delete succeeded or failed.
        cardViewModel.getGetDeleteCardLiveData().observe(this, new Observer<BaseResponse<String>>() {
            @Override
            public final void onChanged(BaseResponse<String> baseResponse) {

                if (relieveDialog != null) {
                    relieveDialog.dismiss();
                }
                if (baseResponse.isSuccess()) {
                    if (payPassDialog != null) {
                        payPassDialog.dismiss();
                    }

                    // isAlipayFlow still holds the value set when this unbind began, and it
                    // decides which view to update.
                    if (isAlipayFlow) {
                        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_alipay);
                        linearLayout.setVisibility(View.VISIBLE);
                        ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.cl_alipay_card);
                        constraintLayout.setVisibility(View.GONE);
                    } else {
                        if (adapter != null) {
                            // The row is removed from the adapter's list before notifyItemRemoved,
                            // so the RecyclerView and its data agree on the position.
                            List list = adapter.getData();
                            if (!(list == null)) {
                                list.remove(selectedPosition);
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyItemRemoved(selectedPosition);
                        }
                        // One card fewer means the add row can show again. For example, 3 cards
                        // drop to 2, and the row that was hidden becomes visible.
                        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(R.id.ll_band_card);
                        linearLayout.setVisibility(View.VISIBLE);
                    }

                    // CardDeleteEvent tells EventBus subscribers elsewhere that a card was
                    // removed.
                    EventBus.getDefault().post(new CardDeleteEvent());
                    ToastUtils.showShort(CardActivity.this.getString(R.string.gkd_unbind_success));

                } else {

                    // Code -2003 opens the password error dialog with the server message. A null
                    // or any other code only shows a toast.
                    if (baseResponse.getCode() == null || baseResponse.getCode() != -2003) {
                        ToastUtils.showShort(baseResponse.getMessage());
                    } else {
                        showPayPwErrorDialog(baseResponse.getMessage());
                    }
                }
            }
        });


        // Receives the checkPassword result. Both dialogs are dismissed before the response is
        // inspected.
        cardViewModel.getGetCardPassLiveData().observe(this, new Observer<BaseResponse<CardPassResult>>() {
            @Override
            public final void onChanged(BaseResponse<CardPassResult> baseResponse) {

                if (relieveDialog != null) {
                    relieveDialog.dismiss();
                }
                if (payPassDialog != null) {
                    payPassDialog.dismiss();
                }

                if (baseResponse.isSuccess()) {

                    // On success, the first adapter row whose getNo equals the returned getBankId
                    // opens VerifyCardActivity with that row's id. If no row matches, nothing
                    // opens.
                    if (baseResponse.getData() != null && baseResponse.getData().isSuccess()
                            && adapter != null && adapter.getData() != null) {
                        Iterator it = adapter.getData().iterator();
                        while (it.hasNext()) {
                            Banks next = (Banks) it.next();

                            if (Objects.equals(next.getNo(), baseResponse.getData().getBankId())) {
                                VerifyCardActivity.Companion.start(CardActivity.this, next.getId());
                                break;
                            }
                        }
                    } else {
                        // A successful call whose data is null or not successful is treated as a
                        // wrong password and shows the error dialog.
                        showPayPwErrorDialog(baseResponse.getMessage());
                    }
                } else {
                    // Code -21 opens the password error dialog. A null or any other code only
                    // shows a toast.
                    if (baseResponse.getCode() == null || baseResponse.getCode() != -21) {
                        ToastUtils.showShort(baseResponse.getMessage());
                    } else {
                        showPayPwErrorDialog(baseResponse.getMessage());
                    }
                }
            }
        });


        source = getIntent().getStringExtra("data");
        startLoading();

        // Created after the observers are registered. The observers still null-check it.
        adapter = new BankCardAdapter();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.mRecyclerView);
        recyclerView.setAdapter(adapter);

        if (adapter != null) {
            adapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {

                    // Picker mode. A bank tap does nothing unless bankEnable is true, source
                    // equals "DepositActivity", and the row is supported.
                    if (source != null) {

                        if (bankEnable) {
                            if (Objects.equals(source, "DepositActivity")) {
                                if (adapter != null) {
                                    Banks banks = (Banks) adapter.getItem(i);

                                    if (banks != null && banks.getSupported()) {

                                        // Before the event is posted, the row is marked as a bank
                                        // card. The alipay path in onClick sets the same flag to
                                        // false.
                                        if (!(adapter == null || adapter.getItem(i) == null)) {
                                            ((Banks) adapter.getItem(i)).setBankCard(true);
                                        }

                                        // CardSelectEvent carries the chosen row back to EventBus
                                        // subscribers, and the screen then finishes.
                                        EventBus.getDefault().post(new CardSelectEvent(adapter == null ? null : (Banks) adapter.getItem(i)));
                                        finish();

                                    }
                                }
                            }
                        } else {
                            String string = getString(R.string.gkd_add_withdraw_bank_card_not_support);
                            showWithDrawTipsDialog(string);
                        }

                    } else {
                        // Management mode: tapping a card asks for the pay password before
                        // checkPassword is sent for that card's number.
                        payPassDialog = new PayPassDialog(CardActivity.this);
                        PayPassView payPassView = payPassDialog.getPayPassView();
                        if (payPassView != null) {
                            payPassView.setStatus(true);
                        }

                        if (payPassView != null) {

                            payPassView.setPayClickListener(new PayPassView.PayClickListener() {

                                @Override
                                public void onComplete(String pass) {

                                    if (adapter != null) {
                                        Banks item = (Banks) adapter.getItem(i);
                                        if (!(item == null)) {
                                            String no = item.getNo();
                                            if (!(no == null)) {
                                                PayCardViewModel viewModel = cardViewModel;
                                                // The typed password is joined to
                                                // AppPreferences.getPayAccountId() before hashing,
                                                // so the same digits give different digests for
                                                // different accounts.
                                                String encodePass = Md5Util.md5(pass + AppPreferences.getPayAccountId());
                                                viewModel.checkPassword(no, encodePass);
                                            }
                                        }
                                    }
                                    // The entry is cleared after every attempt, including one
                                    // where the row or its number was null and no request went
                                    // out.
                                    payPassView.clearPassword();
                                }

                                @Override
                                public void onCancel() {

                                    if (payPassDialog != null) {
                                        payPassDialog.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }

            });
        }

        if (adapter != null) {
            // The child-view tap on a bank row starts an unbind. Position and flow type are stored
            // before the dialog opens because the password callback reads them later.
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {

                @Override
                public final void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    selectedPosition = i;
                    isAlipayFlow = false;

                    showUnbindDialog();
                }
            });
        }

    }

    /**
     * Two-step unbind: BottomRelieveDialog asks for confirmation, and its onRelieve opens a
     * PayPassDialog. onComplete sends deleteCard with the card id and the password digest, and the
     * delete observer handles the result.
     */
    private final void showUnbindDialog() {

        relieveDialog = new BottomRelieveDialog();
        relieveDialog.setListener(new BottomRelieveDialog.OnRelieveListener() {
            @Override
            public void onRelieve(BottomRelieveDialog bottomRelieveDialog) {
                payPassDialog = new PayPassDialog(CardActivity.this);
                PayPassView payPassView = payPassDialog.getPayPassView();
                if (payPassView != null) {
                    payPassView.setStatus(true);
                }
                if (payPassView != null) {
                    payPassView.setPayClickListener(new PayPassView.PayClickListener() {
                        @Override
                        public void onComplete(String pass) {

                            if (isAlipayFlow) {
                                // The alipay unbind uses selectedBank's id. When that id is null,
                                // no request is sent, but the entry is still cleared.
                                String id = selectedBank == null ? null : selectedBank.getId();
                                if (!(id == null)) {
                                    PayCardViewModel viewModel = cardViewModel;
                                    String encodePass = Md5Util.md5(pass + AppPreferences.getPayAccountId());

                                    viewModel.deleteCard(new DeleteCardBean(id, encodePass));
                                }

                            } else {

                                if (adapter != null) {
                                    // The bank unbind reads the row at selectedPosition, which the
                                    // child-click listener recorded.
                                    Banks banks = (Banks) adapter.getItem(selectedPosition);
                                    if (!(banks == null)) {
                                        String id = banks.getId();
                                        PayCardViewModel viewModel = cardViewModel;
                                        String encodePass = Md5Util.md5(pass + AppPreferences.getPayAccountId());

                                        viewModel.deleteCard(new DeleteCardBean(id, encodePass));
                                    }
                                }
                            }

                            payPassView.clearPassword();


                        }

                        @Override
                        public void onCancel() {

                            if (payPassDialog != null) {
                                payPassDialog.dismiss();
                            }

                        }
                    });
                }
            }

        });
        relieveDialog.show(this);


    }


    /**
     * Routes clicks by view id through nested checks that act as one chain; only the first
     * matching id acts.
     */
    @Override
    public void onClick(View v) {
        // A null view gives a null id, which fails every comparison, so nothing happens.
        Integer viewId = v == null ? null : Integer.valueOf(v.getId());

        if (viewId == null || viewId.intValue() != R.id.iv_back) {

            if (viewId == null || viewId.intValue() != R.id.tv_unbundle_phone) {

                if (viewId == null || viewId.intValue() != R.id.ll_band_card) {

                    if (viewId == null || viewId.intValue() != R.id.ll_band_alipay) {

                        if (viewId == null || viewId.intValue() != R.id.cl_alipay_card) {

                            // The iv_point view starts an alipay unbind. isAlipayFlow is set
                            // before the dialog so the callbacks take the alipay branch.
                            if (viewId != null && viewId.intValue() == R.id.iv_point) {
                                isAlipayFlow = true;
                                showUnbindDialog();
                            }
                        } else if (alipayEnable) {

                            // An unsupported alipay entry does nothing on tap. A supported one is
                            // flagged as not a bank card, posted, and the screen finishes.
                            if (selectedBank != null && selectedBank.getSupported()) {
                                if (selectedBank != null) {
                                    selectedBank.setBankCard(false);
                                }
                                EventBus.getDefault().post(new CardSelectEvent(selectedBank));
                                finish();
                            }

                        } else {
                            String string = getString(R.string.gkd_add_withdraw_alipay_not_support);

                            showWithDrawTipsDialog(string);
                        }

                    } else if (alipayEnable) {

                        // The flag is set before the request because the password observer reads
                        // it when the answer arrives.
                        isBankCardFlow = false;
                        passwordViewModel.checkSetPassword();

                    } else {

                        String string = getString(R.string.gkd_add_withdraw_alipay_not_support);
                        showWithDrawTipsDialog(string);
                    }
                } else if (bankEnable) {

                    // Bank-card counterpart of the alipay add branch above.
                    isBankCardFlow = true;
                    passwordViewModel.checkSetPassword();

                } else {

                    String string = getString(R.string.gkd_add_withdraw_bank_card_not_support);
                    showWithDrawTipsDialog(string);

                }
            } else {

                // Opens VerifyPhoneActivity with the arguments 1 and null passed as they are.
                VerifyPhoneActivity.start(this, 1, null);

            }
        } else {
            finish();
        }


    }

    /**
     * Refetches on every resume, so views refresh after returning from the bind, verify or
     * password screens. The page comes from getPageCount() and the page size is 10, both sent as
     * strings.
     */
    @Override
    protected void onResume() {
        super.onResume();

        cardViewModel.fetchMyCard(String.valueOf(getPageCount()), String.valueOf(10));
    }

    /**
     * Left empty; loading is driven by onResume.
     */
    @Override
    public void loadData() {
    }


    /**
     * Shows the server message as the title. The retry button clears the digits in the current
     * PayPassDialog so the user can type again. The forgot-password button clears them too and
     * opens ChangePayPasswordActivity with arguments 1 and true.
     */
    private void showPayPwErrorDialog(String title) {
        PayPwErrorDialog payPwErrorDialog = new PayPwErrorDialog();
        payPwErrorDialog.setTitle(title);
        String forgetText = getString(R.string.forget_password);
        payPwErrorDialog.setPauseText(forgetText);
        String retryText = getString(R.string.gkd_retry);
        payPwErrorDialog.setSureText(retryText);
        payPwErrorDialog.setListener(new PayPwErrorDialog.PayPwListener() {
            @Override
            public void onSure(PayPwErrorDialog payPwErrorDialog) {

                if (payPassDialog != null) {
                    PayPassView payPassView = payPassDialog.getPayPassView();
                    if (payPassView != null) {
                        payPassView.clearPassword();
                    }
                }
                if (payPwErrorDialog != null) {
                    payPwErrorDialog.dismiss();
                }
            }

            @Override
            public void onPause(PayPwErrorDialog payPwErrorDialog) {

                if (payPassDialog != null) {
                    PayPassView payPassView = payPassDialog.getPayPassView();
                    if (payPassView != null) {
                        payPassView.clearPassword();
                    }
                }
                ChangePayPasswordActivity.Starter.start(CardActivity.this, 1, true);
                if (payPwErrorDialog != null) {
                    payPwErrorDialog.dismiss();
                }

            }
        });
        payPwErrorDialog.showDialog(this);

    }

    /**
     * One-button notice used whenever adding or selecting a card type is disabled.
     */
    private final void showWithDrawTipsDialog(String tips) {
        WithDrawTipsDialog withDrawTipsDialog = new WithDrawTipsDialog();
        withDrawTipsDialog.setContent(tips);
        withDrawTipsDialog.setSureText(getString(R.string.gkd_sure));
        withDrawTipsDialog.showDialog(this);

    }

    /**
     * Maps view ids to views found earlier. It is created on first use, and entries are never
     * removed here.
     */
    private HashMap _$_findViewCache;

    /**
     * Looks the id up in the cache and falls back to findViewById on a miss, storing the result. A
     * null result is stored too, but because get returns null for it, the next call searches
     * again.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

}
