/*
 * Tests withdrawing earnings through DepositActivity, and retrying a withdrawal from the records,
 * against the stub server in SERVER. Screens.creatorWithCard seeds an uploader with earnings, one
 * default card and the pay password PIN, hashed as the app sends it. depositScreen opens that
 * user's wallet, follows the deposit button and waits for the card label and the withdrawal
 * settings. The tests type an amount, go through WithDrawConfirmDialog and the pay-password
 * keypad, then check earnings and withdrawals in the store. The expected fees (25 on 500, 26 on
 * 501, 5000000000 on 99999999999) fit five percent rounded up.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.bigimageviewpager.util.crypto.Md5Util;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.dialog.WithDrawConfirmDialog;
import com.mivonex.gkd.dialog.WithDrawTipsDialog;
import com.mivonex.gkd.ui.money.DepositActivity;
import com.mivonex.gkd.ui.money.WithdrawActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import stubs.server.User;
import stubs.server.Wallet;

/** Withdrawing earnings behind the pay password, and the withdrawal records with a retry. */
public class WithdrawTest extends AppTest {

    /** Opens the withdraw screen from the wallet and waits for the default card and the withdrawal settings. */
    private static Activity depositScreen(User user) {
        Activity money = Screens.openWallet(user);
        money.findViewById(R.id.tv_deposit).performClick();
        Activity deposit = Screens.next(money, DepositActivity.class);
        // Both the card label and the settings text load asynchronously; the screen is ready only
        // once each is non-empty.
        waitFor("the default card", () -> ((TextView) deposit.findViewById(R.id.tv_card)).getText().length() > 0);
        waitFor("the withdrawal settings", () -> ((TextView) deposit.findViewById(R.id.tv_money_deposit)).getText().length() > 0);
        return deposit;
    }

    @Test
    public void withdrawingTakesEarningsToTheCardAfterThePayPassword() {
        User user = Screens.creatorWithCard(1200);
        Activity deposit = depositScreen(user);
        // The card label is the bank name with the last four digits of 6222000011114321.
        waitFor("the default card", () -> ((TextView) deposit.findViewById(R.id.tv_card)).getText().toString().equals("Bank of China(4321)"));
        ((EditText) deposit.findViewById(R.id.ed_money)).setText("500");
        assertTrue(deposit.findViewById(R.id.tv_deposit).isEnabled());
        // The confirm dialog appears first; its sure button then opens the pay-password pad, where
        // Screens.PIN is typed.
        WithDrawConfirmDialog confirm = Screens.clickForDialog(deposit, deposit.findViewById(R.id.tv_deposit), WithDrawConfirmDialog.class);
        confirm.getView().findViewById(R.id.tv_sure).performClick();
        Screens.typePayPassword(Screens.PIN);
        // 1200 earnings minus the 500 withdrawn leaves 700 once the server has handled the
        // withdrawal.
        waitFor("the withdrawal", () -> SERVER.store().wallet(user.id).earnings == 700);
        Wallet.Withdrawal made = SERVER.store().wallet(user.id).withdrawals.get(0);
        assertEquals(500, made.amount);
        // The fee is 25, five percent of 500.
        assertEquals(25, made.serviceFee);
        // A successful withdrawal closes the withdraw screen.
        waitFor("the withdraw screen closed", deposit::isFinishing);
    }

    @Test
    public void anAmountTypedBeforeTheWithdrawalSettingsArriveShowsNoFeeYet() {
        User user = Screens.creatorWithCard(1200);
        Activity money = Screens.openWallet(user);
        money.findViewById(R.id.tv_deposit).performClick();
        Activity deposit;
        // The server answers nothing while the store is held, so the settings are still on their way.
        synchronized (SERVER.store()) {
            // The screen is opened and the amount typed while the store is held, so the settings
            // request is still unanswered when the fee is computed.
            deposit = Screens.next(money, DepositActivity.class);
            ((EditText) deposit.findViewById(R.id.ed_money)).setText("500");
        }
        // Without settings the fee shows as 0 instead of failing.
        assertEquals(deposit.getString(R.string.gkd_withdraw_service_fee, "0"),
                ((TextView) deposit.findViewById(R.id.tv_money_sevice_fee)).getText().toString());
        waitFor("the withdrawal settings", () -> ((TextView) deposit.findViewById(R.id.tv_money_deposit)).getText().length() > 0);
        ((EditText) deposit.findViewById(R.id.ed_money)).setText("501");
        assertEquals(deposit.getString(R.string.gkd_withdraw_service_fee, "26"),
                ((TextView) deposit.findViewById(R.id.tv_money_sevice_fee)).getText().toString());
    }

    @Test
    public void anAmountTooLongForAnIntIsPricedAndRefusedAsMoreThanTheBalance() {
        Activity deposit = depositScreen(Screens.creatorWithCard(1200));
        ((EditText) deposit.findViewById(R.id.ed_money)).setText("99999999999");
        // The fee is still computed in full, 5000000000, so the amount is not cut to an int.
        assertEquals(deposit.getString(R.string.gkd_withdraw_service_fee, "5000000000"),
                ((TextView) deposit.findViewById(R.id.tv_money_sevice_fee)).getText().toString());
        // Withdrawing then shows the tips dialog with the insufficient-balance message, because
        // the amount is far above the 1200 earnings.
        TextView tips = Screens.clickForDialog(deposit, deposit.findViewById(R.id.tv_deposit), WithDrawTipsDialog.class).getView().findViewById(R.id.tv_content);
        assertEquals(deposit.getString(R.string.gkd_withdraw_money_insufficient), tips.getText().toString());
    }

    @Test
    public void aWrongPayPasswordWithdrawsNothing() {
        User user = Screens.creatorWithCard(1200);
        Activity deposit = depositScreen(user);
        ((EditText) deposit.findViewById(R.id.ed_money)).setText("500");
        Screens.clickForDialog(deposit, deposit.findViewById(R.id.tv_deposit), WithDrawConfirmDialog.class).getView().findViewById(R.id.tv_sure).performClick();
        // clickForDialog opens the gate only before its own click, so it is opened again before
        // the pay-password pad appears.
        Screens.openDialogGate();
        // 111111 is not Screens.PIN, so the server refuses it.
        Screens.typePayPassword("111111");
        // The wait holds only after the withdraw request has reached the server and the app shows
        // PayPwErrorDialog.
        waitFor("the refusal", () -> SERVER.calls().contains("POST pay-api/withdraw/v1/withdraw")
                && Screens.fragment(deposit, com.mivonex.gkd.dialog.PayPwErrorDialog.class) != null);
        // The refusal leaves the earnings at 1200 and adds no withdrawal.
        assertEquals(1200, SERVER.store().wallet(user.id).earnings);
        assertTrue(SERVER.store().wallet(user.id).withdrawals.isEmpty());
    }

    @Test
    public void theRecordsListAFailedRemittanceAndRetryIt() {
        User user = Screens.creatorWithCard(1000);
        // A withdrawal of 300 with a fee of 15 on the user's stored card. The auditState set below
        // gives the record a retry button in the list.
        Wallet.Withdrawal failed = new Wallet.Withdrawal("w" + user.id, 300, 15, "card" + user.id, SERVER.store().now());
        failed.auditState = 6;
        SERVER.store().wallet(user.id).withdrawals.add(failed);
        Activity money = Screens.openWallet(user);
        money.findViewById(R.id.tv_deposit).performClick();
        Activity deposit = Screens.next(money, DepositActivity.class);
        // The withdrawal records are opened from the withdraw screen's detail link.
        deposit.findViewById(R.id.tv_deposit_detail).performClick();
        Activity records = Screens.next(deposit, WithdrawActivity.class);
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        waitFor("the failed withdrawal", () -> Screens.rows(list) == 1
                && list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnReWithdraw).performClick();
        // The wait checks the same Withdrawal object the store holds, which moves to state 1 once
        // the retry request is handled.
        waitFor("the retry", () -> failed.auditState == 1);
    }
}
