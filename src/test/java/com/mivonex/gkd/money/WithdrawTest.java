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
import com.mivonex.gkd.ui.money.DepositActivity;
import com.mivonex.gkd.ui.money.WithdrawActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import stubs.server.User;
import stubs.server.Wallet;

/** JOBS.md §8: withdrawing earnings behind the pay password, and the withdrawal records with a retry. */
public class WithdrawTest extends AppTest {

    @Test
    public void withdrawingTakesEarningsToTheCardAfterThePayPassword() {
        User user = Screens.creatorWithCard(1200);
        Activity money = Screens.openWallet(user);
        money.findViewById(R.id.tv_deposit).performClick();
        Activity deposit = Screens.next(money, DepositActivity.class);
        TextView card = deposit.findViewById(R.id.tv_card);
        waitFor("the default card", () -> card.getText().toString().equals("Bank of China(4321)"));
        waitFor("the withdrawal settings", () -> ((TextView) deposit.findViewById(R.id.tv_money_deposit)).getText().length() > 0);
        ((EditText) deposit.findViewById(R.id.ed_money)).setText("500");
        assertTrue(deposit.findViewById(R.id.tv_deposit).isEnabled());
        deposit.findViewById(R.id.tv_deposit).performClick();

        WithDrawConfirmDialog confirm = Screens.fragment(deposit, WithDrawConfirmDialog.class);
        confirm.getView().findViewById(R.id.tv_sure).performClick();
        waitFor("the pay password pad", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        Screens.typePayPassword(Screens.PIN);
        waitFor("the withdrawal", () -> SERVER.store().wallet(user.id).earnings == 700);
        Wallet.Withdrawal made = SERVER.store().wallet(user.id).withdrawals.get(0);
        assertEquals(500, made.amount);
        assertEquals(25, made.serviceFee);
        waitFor("the withdraw screen closed", deposit::isFinishing);
    }

}
