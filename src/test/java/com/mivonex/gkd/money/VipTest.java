/*
 * Tests buying VIP with diamonds from the Me page, and the VIP badge loaded at app start, against
 * the stub server in SERVER. openVipPage sets the user's diamond balance in the store, signs in
 * and starts the main screen. It then follows the Me tab's VIP entry to VipActivity and waits for
 * the four plans. openPayDialog opens DiamondsPayDialog through Screens.clickForDialog and waits
 * for its balance text. The results are checked in the store and in the server's call log.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.money.TopUpActivity;
import com.mivonex.gkd.ui.my.activity.VipActivity;
import com.mivonex.gkd.ui.payment.fragment.DiamondsPayDialog;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import stubs.server.User;

/** Buying VIP from the Me page (paid with diamonds) and the VIP badge fetched at the start. */
public class VipTest extends AppTest {

    private static Activity openVipPage(User user, long diamonds) {
        // The balance is set before sign-in and start, so the first wallet load already sees it.
        SERVER.store().wallet(user.id).diamonds = diamonds;
        signIn(user.id);
        Activity main = startWithPopupsSeen();
        Screens.openMe(main).findViewById(R.id.ll_my_join_vip).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        Activity vip = open(next);
        RecyclerView plans = vip.findViewById(R.id.rv_vip_buy);
        // The page is usable only once exactly four plan rows have loaded.
        waitFor("the VIP plans", () -> Screens.rows(plans) == 4);
        return vip;
    }

    private static DiamondsPayDialog openPayDialog(Activity vip, String balance) {
        // clickForDialog opens the dialog gate, clicks vip_detail and waits until a
        // DiamondsPayDialog is attached with its view; the same dialog is then looked up by the
        // tag "DiamondsPayDialog".
        Screens.clickForDialog(vip, vip.findViewById(R.id.vip_detail), DiamondsPayDialog.class);
        DiamondsPayDialog dialog = Screens.fragment(vip, "DiamondsPayDialog");
        // The balance text can arrive after the dialog's view exists, so the wait compares it with
        // the expected string.
        waitFor("the balance in the pay dialog", () -> dialog.getView() != null
                && balance.equals(((TextView) dialog.getView().findViewById(R.id.tv_balance)).getText().toString()));
        return dialog;
    }

    @Test
    public void buyingAMonthOfVipSpendsDiamondsAndMakesTheUserVip() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Vip Buyer");
        long userId = user.id;
        // Starts with 100 diamonds; 70 remain after buying, so this purchase costs 30.
        Activity vip = openVipPage(user, 100);
        assertEquals(vip.getString(R.string.gkd_vip_not_yet), ((TextView) vip.findViewById(R.id.tv_vip_date)).getText().toString());

        DiamondsPayDialog dialog = openPayDialog(vip, "100");
        View buy = dialog.getView().findViewById(R.id.tv_buy);
        // Buying is enabled because 100 diamonds cover the plan.
        assertTrue(buy.isEnabled());
        buy.performClick();

        // The purchase is asynchronous; the store's user record gains the vip flag once the server
        // has handled it.
        waitFor("the VIP purchase", () -> SERVER.store().user(userId).vip);
        assertEquals(70, SERVER.store().wallet(userId).diamonds);
        // After the purchase the page reloads, and vip_detail then reads as the renew label.
        waitFor("the page reloaded as VIP", () -> ((TextView) vip.findViewById(R.id.vip_detail)).getText().toString()
                .equals(vip.getString(R.string.gkd_vip_immediately_renew)));
        // The purchase must have gone through the VIP recharge endpoint.
        assertTrue(SERVER.calls().contains("POST pay-api/buy/v1/recharge/vip"));
    }

    @Test
    public void tooFewDiamondsDisableBuyingAndRechargeOpensTopUp() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Poor Vip Buyer");
        long userId = user.id;
        Activity vip = openVipPage(user, 10);
        DiamondsPayDialog dialog = openPayDialog(vip, "10");
        // With 10 diamonds the buy button is disabled.
        assertFalse(dialog.getView().findViewById(R.id.tv_buy).isEnabled());

        // The recharge link only starts TopUpActivity; the store still shows no VIP and 10
        // diamonds.
        dialog.getView().findViewById(R.id.tv_recharge).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(TopUpActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SERVER.store().user(userId).vip);
        assertEquals(10, SERVER.store().wallet(userId).diamonds);
    }

    @Test
    public void theVipBadgeIsFetchedAtTheStartAndShownOnTheMePage() {
        // User 5001 is already VIP in the store before the app starts.
        User ava = signIn(5001);
        assertTrue(ava.vip);
        Activity main = startWithPopupsSeen();
        // At start the app saves the VIP icon path in AppPreferences; the wait holds once it
        // equals the store's vipIcon.
        waitFor("the VIP badge path", () -> SERVER.store().vipIcon.equals(AppPreferences.getVipIcon()));
        View me = Screens.openMe(main);
        // The Me page shows the badge only after that path is saved, so it is waited for rather
        // than asserted at once.
        waitFor("the VIP badge on the Me page", () -> me.findViewById(R.id.iv_my_vip).isShown());
    }
}
