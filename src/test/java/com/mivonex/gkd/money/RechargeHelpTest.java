/*
 * Robolectric tests of the recharge help flow, run against the stub server in SERVER. Each test
 * adds a registered user to the store and reaches the top-up screen through openTopUp, which first
 * stores one paid recharge order so the records and the order picker have something to show.
 * Screens.next moves between screens: it waits for the started intent, checks its target class and
 * opens it. The order picker is started for a result, so the tests open it themselves and hand its
 * result back to the feedback form by hand. They then check what reached the store's payFeedbacks
 * list.
 */
package com.mivonex.gkd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.money.FeedBackActivity;
import com.mivonex.gkd.ui.money.HistoryFeedBackActivity;
import com.mivonex.gkd.ui.money.QuestionFeedbackActivity;
import com.mivonex.gkd.ui.money.OrderNoActivity;
import com.mivonex.gkd.ui.money.TopUpActivity;
import com.mivonex.gkd.ui.money.TopUpDetailActivity;
import com.mivonex.gkd.ui.money.TopUpRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.RechargeOrder;
import stubs.server.User;

/** Recharge records with their detail, and the recharge help with feedback on an order. */
public class RechargeHelpTest extends AppTest {

    /** A new user with one paid recharge of 50, at the top-up screen reached from the wallet. */
    private static Activity openTopUp(User user) {
        // The order number "R" + user id is unique per user, so later assertions can match it. The
        // detail screen later shows 500 as the diamond amount, and the picked order's text
        // contains 50.
        RechargeOrder order = new RechargeOrder("R" + user.id, user.id, 50, 500, "aliPay", SERVER.store().now());
        SERVER.store().rechargeOrders.add(order);
        // The order is paid before any screen opens, so the detail screen can show it in the
        // completed state.
        SERVER.store().payRechargeOrder(order.orderNo);
        Activity money = Screens.openWallet(user);
        money.findViewById(R.id.tv_top_up).performClick();
        return Screens.next(money, TopUpActivity.class);
    }

    /**
     * Waits until the list's BRVAH data holds exactly count items and row 0 has a view holder, so
     * a caller can click or read position 0 at once. Screens.rows gives -1 for any other adapter,
     * so this wait never holds for such a list.
     */
    private static RecyclerView rows(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        waitFor(count + " rows", () -> Screens.rows(list) == count
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void theRecordsListTheRechargeAndItsDetailOffersHelp() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Recharger");
        Activity topUp = openTopUp(user);
        // The records link on the top-up screen opens the recharge records, which should list only
        // the order openTopUp stored.
        topUp.findViewById(R.id.tv_record).performClick();
        Activity records = Screens.next(topUp, TopUpRecordActivity.class);
        RecyclerView list = rows(records, 1);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Activity detail = Screens.next(records, TopUpDetailActivity.class);
        // The number shown is the one openTopUp gave the order, which ties this detail to that
        // order.
        assertEquals("R" + user.id, ((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString());
        assertEquals("500", ((TextView) detail.findViewById(R.id.tv_diamond_amount)).getText().toString());
        // The order is shown as complete because openTopUp paid it before the app loaded it.
        assertEquals(detail.getString(R.string.gkd_top_up_complete), ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
        // The help link on a record's detail must lead to the feedback form; Screens.next asserts
        // the class.
        detail.findViewById(R.id.tv_help).performClick();
        Screens.next(detail, FeedBackActivity.class);
    }

    @Test
    public void aMessageUnderTenCharactersIsNotSent() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Short Asker");
        Activity topUp = openTopUp(user);
        topUp.findViewById(R.id.tv_feedback).performClick();
        Activity feedback = Screens.next(topUp, FeedBackActivity.class);
        feedback.findViewById(R.id.civ_topUp).performClick();
        // Robolectric does not start the picker itself; the shadow hands over the pending
        // for-result request so the test can open its intent.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        Activity orders = open(pick.intent);
        // tv_bottom is waited for until it is shown, which means the recent orders have loaded and
        // one can be picked.
        waitFor("the recent orders", () -> orders.findViewById(R.id.tv_bottom).isShown());
        orders.findViewById(R.id.tv_bottom).performClick();
        // Delivers the result code and intent the picker set on its tv_bottom click, as if the
        // picker had returned to the feedback form.
        shadowOf(feedback).receiveResult(pick.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());

        ((EditText) feedback.findViewById(R.id.ed_message)).setText("too late");
        feedback.findViewById(R.id.tv_submit).performClick();
        // No feedback from this user reached the store, and the form is still open.
        assertTrue(SERVER.store().feedback.payFeedbacks.stream().noneMatch(f -> f.get("userId").getAsLong() == user.id));
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void feedbackOnAPickedOrderIsSentAndListedInThePastFeedback() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Asker");
        Activity topUp = openTopUp(user);
        topUp.findViewById(R.id.iv_issue).performClick();
        Activity help = Screens.next(topUp, QuestionFeedbackActivity.class);
        // The help screen lists one row per FAQ in the store, so the wait uses the store's own
        // count.
        rows(help, SERVER.store().feedback.payFaqs.size());
        help.findViewById(R.id.tvFeedback).performClick();
        Activity feedback = Screens.next(help, FeedBackActivity.class);

        feedback.findViewById(R.id.civ_topUp).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        // The order picker must be OrderNoActivity; the rest of the test relies on its tv_bottom
        // and its result.
        assertEquals(OrderNoActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity orders = open(pick.intent);
        waitFor("the recent orders", () -> orders.findViewById(R.id.tv_bottom).isShown());
        orders.findViewById(R.id.tv_bottom).performClick();
        shadowOf(feedback).receiveResult(pick.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
        // The picked order is shown on the form, and its text includes the 50 set in openTopUp.
        assertTrue(((TextView) feedback.findViewById(R.id.tv_order)).getText().toString().contains("50"));

        ((EditText) feedback.findViewById(R.id.ed_message)).setText("The diamonds came late, please check.");
        feedback.findViewById(R.id.tv_submit).performClick();
        // Sending is asynchronous, so the test waits until a feedback with this user's id is in
        // the store.
        waitFor("the feedback", () -> SERVER.store().feedback.payFeedbacks.stream()
                .anyMatch(f -> f.get("userId").getAsLong() == user.id));
        JsonObject sent = SERVER.store().feedback.payFeedbacks.stream().filter(f -> f.get("userId").getAsLong() == user.id).findFirst().get();
        // The stored feedback carries the picked order's number and the type "pay".
        assertEquals("R" + user.id, sent.get("orderNo").getAsString());
        assertEquals("pay", sent.get("feedbackType").getAsString());

        feedback.findViewById(R.id.tv_history).performClick();
        Activity history = Screens.next(feedback, HistoryFeedBackActivity.class);
        // The past feedback list shows exactly one row, the feedback just sent.
        rows(history, 1);
    }

    @Test
    public void aPastFeedbackWithoutARechargeTypeIsListed() {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Other Asker");
        JsonObject other = new JsonObject(); // an "other" feedback, stored with no recharge type, date or amount
        // The id is stored as a string made from the store's next id.
        other.addProperty("id", String.valueOf(SERVER.store().newId()));
        other.addProperty("userId", user.id);
        other.addProperty("description", "The page is slow to open.");
        other.addProperty("feedbackType", "other");
        other.addProperty("createdAt", SERVER.store().now());
        other.addProperty("updatedAt", SERVER.store().now());
        // This is added before any screen opens, so the history request made later returns it.
        SERVER.store().feedback.payFeedbacks.add(other);
        Activity topUp = openTopUp(user);
        topUp.findViewById(R.id.tv_feedback).performClick();
        Activity feedback = Screens.next(topUp, FeedBackActivity.class);
        feedback.findViewById(R.id.tv_history).performClick();
        Activity history = Screens.next(feedback, HistoryFeedBackActivity.class);
        // The history must still list a row for this record, and its text must show the
        // description.
        View row = rows(history, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("The page is slow to open.", ((TextView) row.findViewById(R.id.mFeedbackContentTv)).getText().toString());
    }

}
