/*
 * Checks both sides of stored purchases: the revenue totals and income list a creator sees, and
 * the orders a buyer opens from the wallet. Purchases are written straight into the stub store.
 * The screens are then walked from the Me page or the wallet, and waitForRows blocks until a list
 * shows the expected number of bound rows, so row 0 can be read directly.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.my.activity.ProfitManageActivity;
import com.mivonex.gkd.ui.payment.activity.SubcribeDetailActivity;
import com.mivonex.gkd.ui.payment.activity.SubscribeIncomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Purchase;
import stubs.server.User;

/** Orders and creator revenue: what a user bought and what a creator earned. */
public class OrdersTest extends AppTest {

    private static RecyclerView waitForRows(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Both the count and a bound first row are required, so callers can read row 0 without a
        // null check.
        waitFor(rows + " rows", () -> Screens.rows(list) == rows
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void aCreatorSeesRevenueAndItsIncomeOrders() {
        User creator = Screens.newCreator("Earning Creator");
        User buyer = SERVER.store().addUser(User.TYPE_REGISTERED, "Buyer");
        long now = SERVER.store().now();
        // One buyer makes three purchases from this creator, worth 5, 30 and 10 diamonds. The ids
        // embed the creator id so they differ between tests.
        SERVER.store().purchases.add(new Purchase("P" + creator.id + "t", buyer.id, creator.id, "FEED", 5, 1L, 0, now));
        SERVER.store().purchases.add(new Purchase("P" + creator.id + "a", buyer.id, creator.id, "FGM", 30, null, 30, now));
        SERVER.store().purchases.add(new Purchase("P" + creator.id + "b", buyer.id, creator.id, "DB", 10, 1L, 0, now));
        signIn(creator.id);
        Activity main = startWithPopupsSeen();
        Screens.openMe(main).findViewById(R.id.ll_my_revenue_management).performClick();
        Activity profit = Screens.next(main, ProfitManageActivity.class);
        // The expected figures are four fifths of the stored amounts: 5 + 30 + 10 = 45 gives 36,
        // both in total and for the month, since every purchase is dated now.
        waitFor("the total revenue", () -> "36".equals(((TextView) profit.findViewById(R.id.textview_diamond_sum)).getText().toString()));
        assertEquals("36", ((TextView) profit.findViewById(R.id.textview_diamond_monthly)).getText().toString());

        profit.findViewById(R.id.ll_doto_profit_detail).performClick();
        Activity income = Screens.next(profit, SubscribeIncomeActivity.class);
        RecyclerView list = waitForRows(income, 3);
        TextView amount = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_record_num);
        // +8 is four fifths of the 10-diamond purchase, which is expected first.
        assertEquals("+8", amount.getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.root_view).performClick();
        Screens.next(income, SubcribeDetailActivity.class);

        // the business filter's last entry: the tips
        income.findViewById(R.id.ll_all_business).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker is the latest dialog shown, and its first column is reached through two
        // nested view groups.
        NumberPicker business = (NumberPicker) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.optionspicker)).getChildAt(0)).getChildAt(0);
        // The last entry is chosen by the picker's max value, so the test does not depend on how
        // many entries come before it.
        business.setValue(business.getMaxValue());
        picker.findViewById(R.id.tv_confirm).performClick();
        // After filtering, only the 5-diamond purchase remains, shown as four fifths of it, +4.
        waitFor("the tip", () -> Screens.rows(list) == 1 && list.findViewHolderForAdapterPosition(0) != null && "+4".contentEquals(
                ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_record_num)).getText()));
    }

    @Test
    public void theWalletListsWhatTheUserBought() {
        User seller = Screens.newCreator("Seller");
        User buyer = SERVER.store().addUser(User.TYPE_REGISTERED, "Subscriber");
        long now = SERVER.store().now();
        // One purchase has seller id 0 and the other is from the seller; they are worth 30 and 10
        // diamonds.
        SERVER.store().purchases.add(new Purchase("V" + buyer.id, buyer.id, 0, "VIPM", 30, null, 30, now));
        SERVER.store().purchases.add(new Purchase("F" + buyer.id, buyer.id, seller.id, "FGW", 10, null, 7, now));
        Activity money = Screens.openWallet(buyer);
        money.findViewById(R.id.cl_buy_vip).performClick();
        Activity orders = Screens.next(money, SubscribeIncomeActivity.class);
        RecyclerView list = waitForRows(orders, 2);
        // The first row is expected to be the 10-diamond order from the seller, shown as a spend
        // with a minus sign and the seller's name.
        assertEquals("-10", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_record_num)).getText().toString());
        assertEquals(seller.nickName, ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_record_user_name)).getText().toString());
    }
}
