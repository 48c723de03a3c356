/*
 * Robolectric tests of the dynamic feed's header: a user who follows someone sees that creator's
 * card, and a user who follows no one sees recommended creators. They also cover following a
 * recommended creator, either from MoreFocusActivity or directly from the header. waitLong retries
 * DiscoverTest's logged wait up to three times, and followedCreator waits for the feed's posts and
 * then for the header's single followed-creator card. Follows are set up in the stub server's
 * store and checked there.
 */
package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.DiscoverTest.clickBottomTab;
import static com.mivonex.gkd.home.DiscoverTest.startMain;
import static com.mivonex.gkd.home.FeedTest.feed;
import static com.mivonex.gkd.home.FeedTest.postTexts;
import static com.mivonex.gkd.home.SearchTest.dataCount;
import static com.mivonex.gkd.home.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.complex.ComplexPostFragment;
import com.mivonex.gkd.ui.dynamic.activity.MoreFocusActivity;
import com.mivonex.gkd.ui.dynamic.fragment.MoreFocusFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.function.BooleanSupplier;

import stubs.server.User;

/** The dynamic feed with its creator header; following from MoreFocusActivity. */
public class DynamicFeedTest extends AppTest {

    /** The dynamic feed loads its header, then its posts: a slow machine may need more than one waitFor. */
    private static void waitLong(String what, BooleanSupplier condition) {
        // Attempts 0 and 1 swallow a failure, and the failure on attempt 2 is thrown, so the
        // condition gets three full waits.
        for (int i = 0; ; i++) {
            try {
                DiscoverTest.waitLogged(what, condition);
                return;
            } catch (AssertionError e) {
                if (i == 2) {
                    throw e;
                }
            }
        }
    }

    /** The one followed creator's card in the dynamic feed's header, once the feed shows its posts. */
    private static View followedCreator(Activity main) {
        clickBottomTab(main, 1);
        ComplexPostFragment dynamic = feed(main, "data_home_dynamic");
        // The posts must load first; the header is looked for only after that.
        waitLong("the dynamic posts", () -> postTexts(dynamic).size() == 3);
        View root = dynamic.requireView();
        RecyclerView list = root.findViewById(R.id.mRecyclerView);
        View[] card = new View[1];
        try {
            waitLong("the followed creators header", () -> {
                // Scrolling to the top on every poll keeps row 0 bound, since an unbound header
                // would have no view holder.
                list.scrollToPosition(0);
                RecyclerView.ViewHolder header = row(root, R.id.mRecyclerView, 0);
                // The header must list exactly one followed creator before its first card is
                // taken.
                RecyclerView.ViewHolder first = header == null || dataCount(header.itemView, R.id.rv_follow_user_list) != 1
                        ? null : row(header.itemView, R.id.rv_follow_user_list, 0);
                return (card[0] = first == null ? null : first.itemView) != null;
            });
        } catch (AssertionError e) {
            RecyclerView.ViewHolder header = row(root, R.id.mRecyclerView, 0);
            // The header view and its list count are added to the failure message, with -2 meaning
            // no header row was bound.
            throw new AssertionError("header=" + (header == null ? null : header.itemView) + " count="
                    + (header == null ? -2 : dataCount(header.itemView, R.id.rv_follow_user_list)) + " " + e.getMessage());
        }
        return card[0];
    }

    @Test
    public void theDynamicTabShowsTheFollowedCreatorsAndTheirPosts() {
        signIn(5001);
        Activity main = startMain();
        assertTrue(DiscoverTest.screenOf(followedCreator(main)).contains("Chloe Wu"));
        assertTrue(SERVER.calls().contains("GET major-api/recommendedUser/v1/post"));
    }

    @Test
    public void moreFocusActivityFollowsARecommendedCreator() {
        // Ben follows Chloe alone, so Ava is the creator MoreFocusActivity recommends.
        long chloe = SERVER.store().users.values().stream().filter(u -> "Chloe Wu".equals(u.nickName)).findFirst().get().id;
        // The unfollow and follow run before sign-in, so the app sees this state from its first
        // request.
        SERVER.store().unfollow(5002, 5001);
        SERVER.store().follow(5002, chloe);
        signIn(5002);
        Activity main = startMain();
        // The card's add button opens MoreFocusActivity.
        followedCreator(main).findViewById(R.id.ivAdd).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreFocusActivity.class.getName(), next.getComponent().getClassName());
        Activity more = open(next);
        FragmentManager manager = ((FragmentActivity) more).getSupportFragmentManager();
        View[] list = new View[1];
        waitLong("the recommended creators", () -> {
            for (Fragment f : manager.getFragments()) {
                // MoreFocusActivity may hold several MoreFocusFragments, and the one whose
                // MORE_TYPE argument is false is used, once its list has data.
                if (f instanceof MoreFocusFragment && !f.requireArguments().getBoolean("MORE_TYPE")
                        && f.getView() != null && dataCount(f.requireView(), R.id.mRecyclerView) > 0) {
                    list[0] = f.requireView();
                    return true;
                }
            }
            return false;
        });
        View avaRow = row(list[0], R.id.mRecyclerView, 0).itemView;
        assertEquals("Ava Lin", ((TextView) avaRow.findViewById(R.id.tv_name)).getText().toString());
        avaRow.findViewById(R.id.tv_accept).performClick();
        // 5001 is the user whose row is checked as Ava Lin above.
        waitLong("the follow", () -> SERVER.store().follows(5002, 5001));
    }

    @Test
    public void theHeaderFollowsARecommendedCreator() {
        // A new user follows no one, so the dynamic header recommends creators to follow. An earlier test's
        // follow (a sticky event) must not mark a creator as followed.
        EventBus.getDefault().removeAllStickyEvents();
        // A freshly added user follows no one, which is the case where the header shows
        // recommended creators.
        long me = SERVER.store().addUser(User.TYPE_REGISTERED, "Header Follower").id;
        signIn(me);
        Activity main = startMain();
        clickBottomTab(main, 1);
        View root = feed(main, "data_home_dynamic").requireView();
        View[] card = new View[1];
        waitLong("the recommended creators in the header", () -> {
            RecyclerView.ViewHolder header = row(root, R.id.mRecyclerView, 0);
            // The header's inner list shares the mRecyclerView id, and its first row is the card
            // tapped below.
            RecyclerView.ViewHolder first = header == null || dataCount(header.itemView, R.id.mRecyclerView) < 1
                    ? null : row(header.itemView, R.id.mRecyclerView, 0);
            return (card[0] = first == null ? null : first.itemView) != null;
        });
        String name = ((TextView) card[0].findViewById(R.id.tv_name)).getText().toString();
        // The name on the card is mapped back to a store user, and get() throws if no user has
        // that nickname.
        long creator = SERVER.store().users.values().stream().filter(u -> name.equals(u.nickName)).findFirst().get().id;

        card[0].findViewById(R.id.tv_accept).performClick();

        waitLong("the follow", () -> SERVER.store().follows(me, creator));
    }
}
