package com.mivonex.gkd.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.dialog.JoinVipDialog;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.home.fragment.PictureContentV2Fragment;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.utils.AppPreferences;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivonex.gkd.bean.comment.CommentList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PostEndpoints;
import stubs.server.PostState;

/** JOBS.md §5: a post's detail page with its comments, and the actions on the post. */
public class PostDetailTest extends AppTest {
    private PostState.Post post;
    private Activity detail;
    private Fragment page;

    /** A new post by Chloe, opened from the main screen the way a banner or hot-list card opens one (by post id). */
    private void openPost() {
        post = PostEndpoints.seedPost(SERVER.store());
        AppPreferences.setFirstLaunch(false);
        Network.up();
        Activity main = startApp(MainActivity.class);
        VideoDetailV3Activity.start(main, null, post.id, true, false, 0, true, null, null);
        Intent[] next = new Intent[1];
        waitFor("the post detail", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        detail = open(next[0]);
        waitFor("the comments", () -> commentTexts().contains("These look great!"));
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureContentV2Fragment) {
                page = f;
            }
        }
        assertNotNull(page);
    }

    /** The comments the page's list holds (the list lays out only what fits on the screen). */
    private List<String> commentTexts() {
        RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        List<String> texts = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            texts.add(((CommentList) item).getContent());
        }
        return texts;
    }

    private <T extends Fragment> T child(Class<T> type) {
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static View inDialog(Fragment dialogFragment, int id) {
        Dialog dialog = ((DialogFragment) dialogFragment).getDialog();
        return dialog.findViewById(id);
    }

    @Test
    public void readingAPostShowsItsTextAuthorTopicTagAndComments() {
        signIn(5001);
        openPost();
        String text = screenText(detail);
        assertTrue(text, text.contains("Dumplings tonight"));
        assertTrue(text, text.contains("Chloe Wu"));
        assertTrue(text, text.contains("Home cooking"));
        assertTrue(text, text.contains("Food"));
        assertTrue(SERVER.calls().contains("GET post-api/post/v1/post/" + post.id + "/comment"));
    }

    @Test
    public void likingThePostCountsTheLike() {
        signIn(5001);
        openPost();
        detail.findViewById(R.id.comment_zan_layout).performClick();
        waitFor("the like on the server", () -> post.diggers.contains(5001L));
        waitFor("the like count", () -> "1".contentEquals(((TextView) detail.findViewById(R.id.comment_zan_text)).getText()));
    }

    @Test
    public void favouritingThePostAddsItToMyFavourites() {
        signIn(5001);
        openPost();
        detail.findViewById(R.id.comment_fav_layout).performClick();
        waitFor("the favourite on the server", () -> post.favoredBy.contains(5001L));
        waitFor("the favourite mark", () -> page.getString(R.string.gkd_collected)
                .contentEquals(((TextView) detail.findViewById(R.id.comment_fav_text)).getText()));
    }

    @Test
    public void writingACommentAddsItToThePost() {
        signIn(5001);
        openPost();
        detail.findViewById(R.id.tv_input).performClick();
        Fragment sheet = page.getChildFragmentManager().findFragmentByTag("comment");
        waitFor("the comment sheet", () -> page.getChildFragmentManager().findFragmentByTag("comment") != null);
        sheet = page.getChildFragmentManager().findFragmentByTag("comment");
        ((EditText) inDialog(sheet, R.id.ed_message)).setText("Saving this recipe");
        inDialog(sheet, R.id.tv_release).performClick();
        waitFor("the comment on the server", () -> SERVER.store().posts.commentsOf(post.id).stream()
                .anyMatch(c -> c.userId == 5001L && "Saving this recipe".equals(c.content)));
        waitFor("the comment in the list", () -> commentTexts().contains("Saving this recipe"));
    }

    // --- rules and mistakes ---

    @Test
    public void anEmptyCommentIsNotSent() {
        signIn(5001);
        openPost();
        detail.findViewById(R.id.tv_input).performClick();
        waitFor("the comment sheet", () -> page.getChildFragmentManager().findFragmentByTag("comment") != null);
        Fragment sheet = page.getChildFragmentManager().findFragmentByTag("comment");
        ((EditText) inDialog(sheet, R.id.ed_message)).setText("   ");
        int calls = SERVER.calls().size();
        inDialog(sheet, R.id.tv_release).performClick();
        waitFor("the sheet to stay open", () -> sheet.isAdded() && SERVER.calls().contains("GET post-api/post/v1/post/" + post.id + "/comment"));
        assertEquals(1, SERVER.store().posts.commentsOf(post.id).size());
        assertFalse(SERVER.calls().subList(calls, SERVER.calls().size()).contains("POST major-api/comment/v1/reply"));
    }
}
