/*
 * Tests the wallet page reached from the Me tab, and recharging diamonds, against the stub server
 * in SERVER. Screens.openWallet seeds the user, signs in, opens MoneyActivity and waits until the
 * shown diamonds match the store. Most tests then read labels and check only the class of the next
 * started intent. The recharge test keeps the top-up screen's ActivityController, so it can take
 * the screen through leaving for the external payment page and coming back. The failed-remittance
 * test seeds a withdrawal so the wallet shows its notice on opening.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.money.MoneyActivity;
import com.mivonex.gkd.ui.money.TopUpActivity;
import com.mivonex.gkd.ui.money.TopUpRecordActivity;
import com.mivonex.gkd.ui.money.WithdrawActivity;
import com.mivonex.gkd.ui.my.activity.UpperUpapplyActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubs.server.RechargeOrder;
import stubs.server.User;
import stubs.server.Wallet;

/** The wallet from the Me page, and recharging diamonds. */
public class WalletTest extends AppTest {



    /**
     * Reads the text of the TextView with the given id on the activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletShowsDiamondsAndAnUploadersEarnings() {
        // An uploader with 80 diamonds and 1200 earnings sees the earnings exactly as stored, plus
        // the withdrawal label.
        Activity money = Screens.openWallet(true, 80, 1200);
        assertEquals("1200", text(money, R.id.tv_earn_money));
        assertEquals(money.getString(R.string.gkd_withdrawal), text(money, R.id.tv_deposit));
        // The earnings detail link is visible for an uploader.
        assertEquals(View.VISIBLE, money.findViewById(R.id.tv_earn_detail).getVisibility());

        money.findViewById(R.id.tv_top_up).performClick();
        assertEquals(TopUpActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserWhoIsNoUploaderIsSentToApplyInsteadOfWithdrawing() {
        Activity money = Screens.openWallet(false, 5, 300);
        // A non-uploader sees 0 earnings even though the store holds 300, and the deposit button
        // asks them to apply instead.
        assertEquals("0", text(money, R.id.tv_earn_money));
        assertEquals(money.getString(R.string.gkd_go_auth), text(money, R.id.tv_deposit));

        money.findViewById(R.id.tv_deposit).performClick();
        assertEquals(UpperUpapplyActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargingOpensThePaymentPageAndAPaidOrderShowsInTheRecords() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Recharger");
        long userId = user.id;
        Activity money = Screens.openWallet(user);
        money.findViewById(R.id.tv_top_up).performClick();
        // openKept keeps the controller, so the top-up screen can later be paused, stopped and
        // brought back as one live activity.
        ActivityController<? extends Activity> topUpController = Screens.openKept(shadowOf(money).getNextStartedActivity());
        Activity topUp = topUpController.get();
        RecyclerView amounts = topUp.findViewById(R.id.mRecyclerView);
        // The top-up screen offers six recharge amounts; the charge button is used only after they
        // have loaded.
        waitFor("the recharge amounts", () -> Screens.rows(amounts) == 6);

        // No amount is tapped, and the order made has amount 10.
        topUp.findViewById(R.id.tv_charge).performClick();
        Intent[] page = new Intent[1];
        // Paying leaves the app through an ACTION_VIEW intent whose data ends in pay-page/
        // followed by the new order number.
        waitFor("the payment page", () -> (page[0] = shadowOf(topUp).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        // The order just created is the last one in the store's list.
        RechargeOrder order = SERVER.store().rechargeOrders.get(SERVER.store().rechargeOrders.size() - 1);
        assertEquals(userId, order.userId);
        assertEquals(10, order.amount);
        assertEquals("pending", order.status);
        assertTrue(page[0].getDataString().endsWith("pay-page/" + order.orderNo));

        // The billing service reports the payment; the user comes back to the app.
        assertTrue(SERVER.store().payRechargeOrder(order.orderNo));
        // The gate is opened before the screen comes back, so the "payDialog" shown on return is
        // not dropped.
        Screens.openDialogGate();
        // This lifecycle sequence stands for the user leaving for the payment page and returning;
        // on return the screen shows the "payDialog" callback.
        topUpController.pause().stop().restart().start().resume();
        DialogFragment callback = Screens.fragment(topUp, "payDialog");
        assertNotNull(callback);
        // Confirming the callback opens the recharge records, which must list the paid order.
        callback.getView().findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(topUp).getNextStartedActivity();
        assertEquals(TopUpRecordActivity.class.getName(), next.getComponent().getClassName());
        Activity records = open(next);
        RecyclerView list = records.findViewById(R.id.mRecyclerView);
        waitFor("the recharge record", () -> Screens.rows(list) > 0);
        // The user's wallet had no diamonds set, and it holds 100 after paying the order of amount
        // 10.
        assertEquals(100, SERVER.store().wallet(userId).diamonds);
    }

    @Test
    public void aFailedRemittanceOffersTheWithdrawalRecords() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Failed Remittance");
        user.upUser = true;
        Wallet wallet = SERVER.store().wallet(user.id);
        wallet.earnings = 500;
        wallet.cards.add(new Wallet.Card("c" + user.id, "Bank of China", "6222000011112222", "BOC", true));
        // A withdrawal of 200 with a fee of 10 on the user's card. The auditState set below is the
        // state for which the wallet shows WithDrawTipsDialog on opening.
        Wallet.Withdrawal failed = new Wallet.Withdrawal("w" + user.id, 200, 10, "c" + user.id, SERVER.store().now());
        failed.auditState = 5;
        wallet.withdrawals.add(failed);
        Activity money = Screens.openWallet(user);
        // The notice is shown on its own once the wallet loads, so the test waits for it instead
        // of clicking anything.
        waitFor("the failed remittance notice", () -> Screens.fragment(money, com.mivonex.gkd.dialog.WithDrawTipsDialog.class) != null);
        DialogFragment tips = Screens.fragment(money, com.mivonex.gkd.dialog.WithDrawTipsDialog.class);
        tips.getView().findViewById(R.id.tv_sure).performClick();
        // The notice's confirm button opens the withdrawal records.
        assertEquals(WithdrawActivity.class.getName(), shadowOf(money).getNextStartedActivity().getComponent().getClassName());
    }
}
