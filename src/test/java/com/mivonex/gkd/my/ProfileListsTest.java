/*
 * Tests of the favourites, watch-history and my-comments lists, each opened from the Me tab.
 * Posts, comments, favourites and browse records are seeded straight into SERVER's store for fresh
 * users. Each list is checked both for the entries that belong to me and for the absence of a
 * seeded entry that does not. Three tests also act on a row: unfavouriting from a post's detail,
 * deleting a comment after a question, and toggling a favourite twice from the share sheet.
 */
package com.mivonex.gkd.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mivonex.gkd.R;
import com.mivonex.gkd.complex.ComplexPostFragment;
import com.mivonex.gkd.complex.UserCommentPostFragment;
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.ui.collect.CollectActivity;
import com.mivonex.gkd.ui.comment.fragment.CommentActivity;
import com.mivonex.gkd.ui.history.HistoryActivity;
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment;

import org.junit.Test;

import java.util.LinkedHashSet;
import java.util.List;

import stubs.server.PostState;
import stubs.server.User;
import stubs.server.VideoState;

/** My favourites, my watch history and my comments, each opened from the Me tab. */
public class ProfileListsTest extends MyAppTest {

    @Test
    public void myFavouritesListThePostsIFavouritedAndDropOneIUnfavourite() {
        User me = newUser("Collector");
        User author = newUser("Recipe Author");
        // Of the three posts, only the kept and the dropped ones are favourited by me; the passed
        // post must stay off the list.
        PostState.Post kept = SERVER.store().posts.addPost(SERVER.store(), author.id, 1, "Kept recipe", "Slow-cooked beans.");
        kept.favoredBy.add(me.id);
        SERVER.store().posts.addPost(SERVER.store(), author.id, 1, "Passed recipe", "Quick soup.");
        PostState.Post dropped = SERVER.store().posts.addPost(SERVER.store(), author.id, 1, "Dropped recipe", "Cold noodles.");
        dropped.favoredBy.add(me.id);
        SERVER.store().posts.addComment(SERVER.store(), dropped.id, author.id, "Serve it chilled");
        signIn(me.id);
        Activity main = startMain();

        Activity favourites = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_collection));

        assertTrue(favourites instanceof CollectActivity);
        waitForText(favourites, "Kept recipe");
        waitForText(favourites, "Dropped recipe");
        assertFalse(screenText(favourites).contains("Passed recipe"));

        // the second row opened, unfavourited there, and back: that row goes, the first stays
        ComplexPostFragment list = waitForFragment(favourites, ComplexPostFragment.class);
        // The tap goes to the root of the second row's post card, which opens the post's detail
        // screen.
        Activity detail = clickAndFollow(favourites,
                row(list.requireView().findViewById(R.id.mRecyclerView), 1).findViewById(R.id.complex_post_root));
        // The detail's views are built after it loads, so the test waits until the favourite
        // button exists.
        waitFor("the detail's favourite button", () -> detail.findViewById(R.id.comment_fav_layout) != null);
        detail.findViewById(R.id.comment_fav_layout).performClick();
        waitFor("the favourite removed on the server", () -> !dropped.favoredBy.contains(me.id));
        // Going back must make the list drop the unfavourited post while the first row stays.
        detail.onBackPressed();
        waitFor("the row removed", () -> !screenText(favourites).contains("Dropped recipe"));
        assertTrue(screenText(favourites).contains("Kept recipe"));
    }

    @Test
    public void myWatchHistoryListsThePostsIViewed() {
        User me = newUser("Watcher");
        User author = newUser("Sketch Author");
        PostState.Post seen = SERVER.store().posts.addPost(SERVER.store(), author.id, 1, "Seen sketch", "Pencil study.");
        SERVER.store().posts.addPost(SERVER.store(), author.id, 1, "Unseen sketch", "Ink study.");
        // video.add returns the stored post as JSON, and its id is what the browse record below
        // needs.
        long video = SERVER.store().video.add(SERVER.store(), author.id, VideoState.TYPE_VIDEO, 0, 0, "Watched clip",
                "video/chloe-0.mp4", 60L).get("id").getAsLong();
        // computeIfAbsent creates my browse set on first use; the same LinkedHashSet holds both
        // the sketch's id and the clip's id.
        SERVER.store().posts.browsed.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).addAll(List.of(seen.id, video));
        signIn(me.id);
        Activity main = startMain();

        Activity history = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_history));

        assertTrue(history instanceof HistoryActivity);
        waitForText(history, "Seen sketch");
        waitForText(history, "Watched clip");
        assertFalse(screenText(history).contains("Unseen sketch"));
    }

    @Test
    public void myCommentsListWhatIWroteUnderWhichPost() {
        User me = newUser("Commenter");
        User author = newUser("Charcoal Author");
        PostState.Post post = SERVER.store().posts.addPost(SERVER.store(), author.id, 1, "Evening sketch", "Charcoal.");
        SERVER.store().posts.addComment(SERVER.store(), post.id, me.id, "Lovely shading");
        // The author's reply sits under the same post, so it shows whether the list keeps to my
        // comments alone.
        SERVER.store().posts.addComment(SERVER.store(), post.id, author.id, "Thanks kindly");
        signIn(me.id);
        Activity main = startMain();

        Activity comments = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_comment));

        assertTrue(comments instanceof CommentActivity);
        waitForText(comments, "Lovely shading");
        // Each row must show the title of the post it was written under as well as the comment.
        waitForText(comments, "Evening sketch");
        assertFalse(screenText(comments).contains("Thanks kindly"));
    }

    @Test
    public void deletingOneOfMyCommentsAsksFirstThenRemovesIt() {
        User me = newUser("Regretful Commenter");
        User author = newUser("Watercolour Author");
        PostState.Post post = SERVER.store().posts.addPost(SERVER.store(), author.id, 1, "Morning wash", "Watercolour.");
        PostState.Comment hasty = SERVER.store().posts.addComment(SERVER.store(), post.id, me.id, "Too hasty a remark");
        signIn(me.id);
        Activity main = startMain();
        Activity comments = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_comment));
        waitForText(comments, "Too hasty a remark");
        UserCommentPostFragment list = waitForFragment(comments, UserCommentPostFragment.class);

        row(list.requireView().findViewById(R.id.mRecyclerView), 0).findViewById(R.id.tv_del_comment).performClick();
        TitleDialog ask = waitForFragment(comments, TitleDialog.class);
        // The comment must still be there while the question is showing, so the delete waits for
        // the confirmation.
        assertFalse(hasty.deleted);
        ask.requireView().findViewById(R.id.tv_sure).performClick();

        waitFor("the comment deleted on the server", () -> hasty.deleted);
        // After the server deletes the comment, its row must also leave the list.
        waitFor("the row removed", () -> !screenText(comments).contains("Too hasty a remark"));
    }

    @Test
    public void aPostFavouritedFromMyCommentsIsUnfavouritedByASecondTap() {
        User me = newUser("Fond Commenter");
        User author = newUser("Pastel Author");
        PostState.Post post = SERVER.store().posts.addPost(SERVER.store(), author.id, 1, "Pastel dusk", "Soft pastels.");
        SERVER.store().posts.addComment(SERVER.store(), post.id, me.id, "Beautiful tones");
        signIn(me.id);
        Activity main = startMain();
        Activity comments = clickAndFollow(main, openMe(main).requireView().findViewById(R.id.ll_my_comment));
        waitForText(comments, "Beautiful tones");
        UserCommentPostFragment list = waitForFragment(comments, UserCommentPostFragment.class);

        // The loop runs twice on the same row: the first pass must favourite the post and the
        // second must unfavourite it.
        for (boolean favoured : new boolean[] {true, false}) {
            row(list.requireView().findViewById(R.id.mRecyclerView), 0).findViewById(R.id.ll_share).performClick();
            waitForFragment(comments, ShareDialogFragment.class).requireView().findViewById(R.id.ll_collection).performClick();
            waitFor("the favourite " + favoured + " on the server", () -> post.favoredBy.contains(me.id) == favoured);
            // The sheet tagged share must be gone before the next pass, or waitForFragment could
            // hand back the closing sheet.
            waitFor("the share sheet closed", () -> list.getChildFragmentManager().findFragmentByTag("share") == null);
            // Moving the clock 500 ms past the app's 400 ms double-tap guard keeps the second
            // ll_share tap from being ignored.
            pastDoubleTapGuard();
        }
    }
}
