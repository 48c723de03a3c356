/*
 * Tests the actions on posts in feed lists. Static helpers find a resumed ComplexPostFragment by
 * its "complex_type" argument, searching fragment managers depth first. They wait until its list
 * shows a row and read post ids from the adapter's data. Each test then clicks a row control,
 * waits for the dialog in the list's child manager and confirms it. It checks the server store and
 * the list's data afterwards, in one case also after reloading.
 */
package com.mivonex.gkd.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.complex.ComplexPostFragment;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.ui.home.fragment.LeftVideoDetailFragment;
import com.mivonex.gkd.ui.home.fragment.VideoDetailV3Fragment;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.ui.my.dialog.MoreDialog;
import com.mivonex.gkd.video.YoutubeVideoLayout;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.PostEndpoints;
import stubs.server.PostState;

/** The actions on a post in a feed list (ComplexPostFragment): the "more" menu (its mark holding after a
 * reload), deleting my own post and opening a video in-page from its author's homepage. */
public class PostListActionsTest extends AppTest {

    /** Signed in, no daily task pop-ups pending (they hold the dialog gate), on the main screen. */
    private static Activity startMain(long userId) {
        signIn(userId);
        return startWithPopupsSeen();
    }

    /** The resumed feed list of that type under the manager, once it shows a row. */
    static ComplexPostFragment list(FragmentManager manager, String type) {
        ComplexPostFragment[] found = new ComplexPostFragment[1];
        // The found fragment is assigned inside the condition. The remaining checks run in order:
        // the adapter type, non-empty data, then a laid-out holder at position 0.
        waitFor("the " + type + " list", () -> (found[0] = find(manager, type)) != null
                && rows(found[0]).getAdapter() instanceof BaseQuickAdapter
                && !((BaseQuickAdapter<?, ?>) rows(found[0]).getAdapter()).getData().isEmpty()
                && rows(found[0]).findViewHolderForAdapterPosition(0) != null);
        return found[0];
    }

    /**
     * At each level the first matching fragment is returned before any child is searched. Only
     * added fragments are descended into, since a fragment that is not attached has no usable
     * child manager.
     */
    private static ComplexPostFragment find(FragmentManager manager, String type) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof ComplexPostFragment && f.isResumed() && f.getView() != null
                    && type.equals(f.requireArguments().getString("complex_type"))) {
                return (ComplexPostFragment) f;
            }
            ComplexPostFragment child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static RecyclerView rows(ComplexPostFragment list) {
        return list.requireView().findViewById(R.id.mRecyclerView);
    }

    static long postIdAt(ComplexPostFragment list, int row) {
        // Header rows carry no post, so calling this on a header row throws a
        // NullPointerException; callers first skip to a row that holds a post.
        return ((ComplexBean) ((BaseQuickAdapter<?, ?>) rows(list).getAdapter()).getData().get(row)).getPost().getId();
    }

    private static <T extends Fragment> T dialog(ComplexPostFragment list, Class<T> type) {
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> {
            // Only the list's own child manager is searched; if several fragments match, the last
            // one wins.
            for (Fragment f : list.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The Recommend channel of the main screen, once its feed shows a row. */
    private static ComplexPostFragment recommend(Activity main) {
        TabLayout tabs = main.findViewById(R.id.home_tab);
        // The tabs are filled asynchronously, so the search waits until more than two are present.
        waitFor("the channel tabs", () -> tabs.getTabCount() > 2);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab labelled "Recommend" is clicked. If none is found, the current tab stays,
            // and the wait below may fail on the missing list.
            if ("Recommend".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).view.performClick();
            }
        }
        return list(((FragmentActivity) main).getSupportFragmentManager(), "data_home_navigation");
    }

    @Test
    public void notInterestedInTheMoreMenuTakesThePostOutOfTheFeed() {
        ComplexPostFragment feed = recommend(startMain(5001));
        // the channel's header rows (banner, top ten, areas) come before its posts
        int first = 0;
        // Skips the rows whose item has no post. If no row held a post, get would run past the
        // data and throw.
        while (((ComplexBean) ((BaseQuickAdapter<?, ?>) rows(feed).getAdapter()).getData().get(first)).getPost() == null) {
            first++;
        }
        // first changes in the loop, so it is copied to a variable the lambdas below can capture.
        int row = first;
        long postId = postIdAt(feed, row);
        waitFor("the first post", () -> {
            // Scrolling happens inside the poll and is repeated on each pass until the row's
            // holder exists.
            rows(feed).scrollToPosition(row);
            return rows(feed).findViewHolderForAdapterPosition(row) != null;
        });

        rows(feed).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_more).performClick();
        MoreDialog more = dialog(feed, MoreDialog.class);
        more.requireView().findViewById(R.id.ll_more_uninterested).performClick();

        // Once the post is removed, the item at the same index belongs to a different post.
        waitFor("the post gone from the feed", () -> postIdAt(feed, row) != postId);
        // The newest shield entry is taken as the one this click sent.
        JsonObject shield = SERVER.store().posts.shields.get(SERVER.store().posts.shields.size() - 1);
        assertEquals(postId, shield.get("targetId").getAsLong());
        assertEquals("NOT_INTERESTED", shield.get("type").getAsString());
        assertEquals(5001L, shield.get("userId").getAsLong());
        // The video store also records the post as screened for this user; the reload below checks
        // that the post stays out.
        assertTrue(SERVER.store().video.screenedBy(5001L).contains(postId));

        // Starting the main screen again reloads the channel, so the post must still be absent
        // after a fresh load.
        ComplexPostFragment reloaded = recommend(startMain(5001));
        assertTrue(((BaseQuickAdapter<?, ?>) rows(reloaded).getAdapter()).getData().stream()
                .noneMatch(b -> ((ComplexBean) b).getPost() != null && ((ComplexBean) b).getPost().getId() == postId));
    }

    @Test
    public void deletingMyPostOnMyHomepage() {
        PostState.Post post = PostEndpoints.seedPost(SERVER.store());
        Activity main = startMain(post.userId);
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(4).performClick();
        waitFor("the Me tab", () -> main.findViewById(R.id.ll_my_post) != null && main.findViewById(R.id.ll_my_post).isShown());
        main.findViewById(R.id.ll_my_post).performClick();
        // getNextStartedActivity returns the recorded intent without launching it; open starts the
        // activity from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity home = open(next);
        ComplexPostFragment mine = list(((FragmentActivity) home).getSupportFragmentManager(), "user_post");
        // Searches backwards from the last row. If the post were absent, row would go below zero
        // and get would throw.
        int row = ((BaseQuickAdapter<?, ?>) rows(mine).getAdapter()).getData().size() - 1;
        while (postIdAt(mine, row) != post.id) {
            row--;
        }
        rows(mine).scrollToPosition(row);
        // row changes in the loop, so it is copied for capture by the lambda.
        int at = row;
        waitFor("my post's row", () -> rows(mine).findViewHolderForAdapterPosition(at) != null);

        View delete = rows(mine).findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.tv_status);
        // The delete control must be shown on the user's own post before it is clicked.
        assertTrue(delete.isShown());
        delete.performClick();
        dialog(mine, TitleDialog.class).requireView().findViewById(R.id.tv_sure).performClick();

        waitFor("the post deleted on the server", () -> post.deleted);
        waitFor("the post gone from my list", () -> ((BaseQuickAdapter<?, ?>) rows(mine).getAdapter()).getData().stream()
                .noneMatch(b -> ((ComplexBean) b).getPost() != null && ((ComplexBean) b).getPost().getId() == post.id));
    }

    @Test
    public void aVideoOnItsAuthorsHomepageOpensInThePage() {
        JsonObject video = SERVER.store().video.posts.get(0);
        long postId = video.get("id").getAsLong();
        Activity main = startMain(5002);
        // The creator id is read as a string from the JSON and parsed, so the JSON may hold it as
        // either text or a number.
        UserDetailActivity.Companion.start(main, null, Long.parseLong(video.get("creatorId").getAsString()), null);
        FragmentActivity home = (FragmentActivity) open(shadowOf(main).getNextStartedActivity());
        ComplexPostFragment posts = list(home.getSupportFragmentManager(), "user_post");
        int row = 0;
        // Scans forward from row 0; a missing post would run past the data and throw.
        while (postIdAt(posts, row) != postId) {
            row++;
        }
        rows(posts).scrollToPosition(row);
        int at = row;
        waitFor("the video's row", () -> rows(posts).findViewHolderForAdapterPosition(at) != null);
        rows(posts).findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.complex_post_root).performClick();

        // the homepage is a DetailPageNavigator: the detail opens in its flDetailContainer, bound to the post it was given
        VideoDetailV3Fragment[] page = new VideoDetailV3Fragment[1];
        // The container is re-read on every pass. The wait also requires the detail to be bound to
        // this post's id, not just present.
        waitFor("the video's detail in the page", () -> (page[0] = (VideoDetailV3Fragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.flDetailContainer)) != null && page[0].getPost() != null && page[0].getPost().getId() == postId);
        LeftVideoDetailFragment[] info = new LeftVideoDetailFragment[1];
        waitFor("the info tab", () -> (info[0] = (LeftVideoDetailFragment) page[0].getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LeftVideoDetailFragment && f.getView() != null).findFirst().orElse(null)) != null
                && ((TextView) info[0].requireView().findViewById(R.id.titleTextView)).getText().toString()
                .contains(video.get("content").getAsString()));
        YoutubeVideoLayout player = page[0].requireView().findViewById(R.id.youtubeVideoLayout);
        // Reads the player's field named "url" by reflection and checks that it contains the
        // video's address.
        String url = ReflectionHelpers.getField(player.getVideoPlayer(), "url");
        assertTrue(url, url != null && url.contains(video.get("addrVideo").getAsString()));
        // No detail fetch for id 0 may occur, so the page must use the post it was handed instead
        // of loading one by a zero id.
        assertFalse(SERVER.calls().contains("GET major-api/post/v2/post/detail/0"));
    }
}
