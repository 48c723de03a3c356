/*
 * Tests for tipping a post and for listing my tips, driven through the app's screens against the
 * SERVER store inherited from MyAppTest. openTipDialog signs in, starts the main screen, launches
 * the post detail by post id and opens the recorded intent by hand. It then taps the detail page's
 * reward control and returns the tip sheet. The tests act on that sheet and check tips, wallets
 * and purchases in the store. The records test seeds a tip directly in the store and reads it back
 * through the Me page.
 */
package com.mivonex.gkd.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.home.fragment.PictureContentV2Fragment;
import com.mivonex.gkd.ui.reward.RewardDialog;
import com.mivonex.gkd.ui.reward.RewardRecordActivity;

import org.junit.Test;

import stubs.server.PostEndpoints;
import stubs.server.PostState;
import stubs.server.Purchase;
import stubs.server.TaskState;
import stubs.server.User;

/** Tipping a post with diamonds (paid to its author), and my tip records (with each tip's amount). */
public class RewardTest extends MyAppTest {

    @Test
    public void iTipAPostWithDiamondsFromItsDetailPage() {
        User me = newUser("Post Tipper");
        // A starting balance of 100 lets the balance assertion compute what is left as 100 minus
        // the picked amount.
        SERVER.store().wallet(me.id).diamonds = 100;
        PostState.Post post = PostEndpoints.seedPost(SERVER.store());
        // The author's earnings are read before tipping, so the final assertion checks only the
        // rise caused by this tip.
        long authorEarnings = SERVER.store().wallet(post.userId).earnings;
        RewardDialog tip = openTipDialog(me, post);

        // Row 1 of the amount list is the row whose amount the test expects to be
        // TaskState.TIP_AMOUNTS[1] on the server.
        row(tip.requireView().findViewById(R.id.rv_list), 1).performClick();
        tip.requireView().findViewById(R.id.bt_reward).performClick();

        TaskState.Tip[] made = new TaskState.Tip[1];
        // The assignment inside the predicate records the matching tip, and comparing it with null
        // is always true. anyMatch therefore stops at the first tip of mine and leaves it in
        // made[0].
        waitFor("the tip on the server", () -> SERVER.store().tasks.tips.stream().anyMatch(t -> t.userId == me.id && (made[0] = t) != null));
        assertEquals(post.id, made[0].postId);
        assertEquals(TaskState.TIP_AMOUNTS[1], made[0].amount);
        assertEquals(100 - TaskState.TIP_AMOUNTS[1], SERVER.store().wallet(me.id).diamonds);
        // The tip's order is taken to be the last purchase in the store, so no other purchase may
        // be recorded after the tip.
        Purchase order = SERVER.store().purchases.get(SERVER.store().purchases.size() - 1);
        assertEquals("FEED", order.orderType);
        assertEquals(post.userId, order.sellerId);
        // The author gains the order's profit, which the purchase computes, not the full tip
        // amount.
        assertEquals(authorEarnings + order.profit(), SERVER.store().wallet(post.userId).earnings);
    }

    @Test
    public void aTypedAmountAboveTheLimitCannotBeSent() {
        User me = newUser("Big Spender");
        SERVER.store().wallet(me.id).diamonds = 100_000;
        RewardDialog tip = openTipDialog(me, PostEndpoints.seedPost(SERVER.store()));
        row(tip.requireView().findViewById(R.id.rv_list), 0);

        ((EditText) tip.requireView().findViewById(R.id.et_diamond)).setText(String.valueOf(TaskState.TIP_MAX + 1));

        // An amount of TIP_MAX + 1 must leave the send button disabled and show the minimum and
        // maximum hint.
        assertFalse(tip.requireView().findViewById(R.id.bt_reward).isEnabled());
        assertEquals(View.VISIBLE, tip.requireView().findViewById(R.id.tv_diamond_max_min).getVisibility());
    }

    /** The tip sheet of a post, opened from the post's detail page the way a hot-list card opens it (by post id). */
    private static RewardDialog openTipDialog(User me, PostState.Post post) {
        signIn(me.id);
        Activity main = startMain();
        // The post is given only by id, with no post bean, as a hot-list card does.
        VideoDetailV3Activity.start(main, null, post.id, true, false, 0, true, null, null);
        Intent[] next = new Intent[1];
        // Robolectric records the started activity instead of running it, so the loop polls for
        // the intent and open() starts it here.
        waitFor("the post detail", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        Activity detail = open(next[0]);
        PictureContentV2Fragment page = waitForFragment(detail, PictureContentV2Fragment.class);
        // The tip sheet is opened from the picture content fragment's reward control, so that
        // fragment must be attached before the tap.
        page.requireView().findViewById(R.id.ll_reward).performClick();
        return waitForFragment(detail, RewardDialog.class);
    }

    @Test
    public void myTipRecordsListMyTips() {
        User me = newUser("Generous Tipper");
        // The tip of 50 on post 1L is written straight into the store, so no tipping screen is
        // involved in this test.
        SERVER.store().tasks.addTip(SERVER.store().newId(), me.id, 1L, 50, "For the dumplings", SERVER.store().now());
        signIn(me.id);
        Activity main = startMain();

        // The Me page's my-reward entry is the path to the records screen.
        Activity records = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_reward));

        assertTrue(records instanceof RewardRecordActivity);
        View tip = row(records.findViewById(R.id.mRecyclerView), 0);
        assertTrue(textOf(tip), textOf(tip).contains("For the dumplings"));
        String amount = ((TextView) tip.findViewById(R.id.mine_dashang_item_money_tv)).getText().toString();
        // endsWith(" 50") accepts any prefix before the space, such as a label in front of the
        // amount.
        assertTrue(amount, amount.endsWith(" 50"));
    }
}
