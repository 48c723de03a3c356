/*
 * Drives a post's detail page against the stub server. openPost seeds or takes a post, launches
 * the detail activity from the main screen, waits for the seeded comment and keeps the
 * picture-content fragment as page. The other helpers find rows, dialogs and child fragments by
 * polling with waitFor, because views and dialogs appear asynchronously after clicks. Each test
 * clicks real views, then checks the server store (likes, favourites, comments, reports), the
 * recorded call log and what the page shows afterwards.
 */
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
import com.mivonex.gkd.dialog.TitleDialog;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.ui.comment.fragment.CommentDetailFragment;
import com.mivonex.gkd.ui.my.dialog.ShareDialogFragment;
import com.mivonex.gkd.ui.report.ReportDialogFragment;
import com.google.gson.JsonObject;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.home.fragment.PictureContentV2Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivonex.gkd.bean.comment.CommentList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PostEndpoints;
import stubs.server.PostState;
import stubs.server.StoredFile;

/** A post's detail page with its comments, and the actions on the post. */
public class PostDetailTest extends AppTest {
    /**
     * These three are set by openPost, and the helpers below dereference them, so every test must
     * call openPost before using any helper.
     */
    private PostState.Post post;
    private Activity detail;
    private Fragment page;

    /** A new post by Chloe, opened from the main screen the way a banner or hot-list card opens one (by post id). */
    private void openPost() {
        openPost(PostEndpoints.seedPost(SERVER.store()));
    }

    private void openPost(PostState.Post seeded) {
        post = seeded;
        Activity main = startWithPopupsSeen();
        // The start helper only asks the main activity to launch, so the launch is recorded rather
        // than run; the recorded intent is picked up and opened below.
        VideoDetailV3Activity.start(main, null, post.id, true, false, 0, true, null, null);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds, since a lambda cannot
        // assign a local variable; the assignment and the null test happen in one step.
        waitFor("the post detail", () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        detail = open(next[0]);
        // Waiting for the seeded comment means the page has loaded its comments before the
        // fragment search below.
        waitFor("the comments", () -> commentTexts().contains("These look great!"));
        // If more than one picture-content fragment is present, the last one in the manager's list
        // is kept; none at all fails the assertion.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (f instanceof PictureContentV2Fragment) {
                page = f;
            }
        }
        assertNotNull(page);
    }

    /** The comments the page's list holds (the list lays out only what fits on the screen); none before the page is there. */
    private List<String> commentTexts() {
        RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        List<String> texts = new ArrayList<>();
        if (list == null || list.getAdapter() == null) {
            return texts;
        }
        // Reading the adapter's data instead of its child views includes comments that are
        // scrolled off screen. Each item is cast to CommentList, so an adapter holding any other
        // type would throw.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            texts.add(((CommentList) item).getContent());
        }
        return texts;
    }

    /**
     * Polls the page's child manager until a fragment of the type is there and returns the last
     * match. Unlike shown, it does not require the fragment to be resumed or to have a view.
     */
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

    /** The app-wide dialog gate is process state; each test starts with it open, as a new process would. */
    @Before
    public void dialogsAllowed() {
        DialogGate.Companion.getInstance().enableDialogs();
    }

    /** The row of the post's first comment, shown by the bar's comment button (the list's position 0 is the post's header). */
    private View firstCommentRow() {
        RecyclerView list = detail.findViewById(R.id.mRecyclerView);
        detail.findViewById(R.id.ll_comment).performClick();
        // Position 1 is awaited because the header sits at 0. The wait ends once a view holder
        // exists there, which means the row has been laid out.
        waitFor("the first comment's row", () -> list.findViewHolderForAdapterPosition(1) != null);
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    /** The dialog fragment of the given type once one is on screen, in the activity's or the page's manager. */
    private <T extends Fragment> T shown(Class<T> type) {
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> {
            // Both managers are searched because some dialogs are shown from the activity and
            // others from the page fragment.
            List<Fragment> all = new ArrayList<>(((FragmentActivity) detail).getSupportFragmentManager().getFragments());
            all.addAll(page.getChildFragmentManager().getFragments());
            for (Fragment f : all) {
                // Requiring a resumed fragment with a view skips a dialog that is still starting
                // or already closing. If several match, the last one in the combined list wins.
                if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Picks the first reason in the report dialog and sends it; returns the report the server received. */
    private JsonObject reportWithFirstReason(ReportDialogFragment report) {
        RecyclerView reasons = report.requireView().findViewById(R.id.rv_report);
        // the list's footer stands at position 0 until the reasons arrive
        waitFor("the report reasons", () -> !((BaseQuickAdapter<?, ?>) reasons.getAdapter()).getData().isEmpty()
                && reasons.findViewHolderForAdapterPosition(0) != null);
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Counting the reports before the send lets the wait detect a new one even when the store
        // already holds some; the newest entry is then taken as this report.
        int before = SERVER.store().posts.reports.size();
        report.requireView().findViewById(R.id.tv_finish).performClick();
        waitFor("the report on the server", () -> SERVER.store().posts.reports.size() > before);
        return SERVER.store().posts.reports.get(SERVER.store().posts.reports.size() - 1);
    }

    private static View inDialog(Fragment dialogFragment, int id) {
        // getDialog returns null until the dialog fragment has created its dialog, so callers find
        // the sheet only after waiting for it.
        Dialog dialog = ((DialogFragment) dialogFragment).getDialog();
        return dialog.findViewById(id);
    }

    @Test
    public void readingAPostShowsItsTextAuthorTopicTagAndComments() {
        signIn(5001);
        openPost();
        String text = screenText(detail);
        // The whole screen text is the failure message, so a failing run shows what the page did
        // contain.
        assertTrue(text, text.contains("Dumplings tonight"));
        assertTrue(text, text.contains("Chloe Wu"));
        assertTrue(text, text.contains("Home cooking"));
        assertTrue(text, text.contains("Food"));
        // The call log stores each request as its method and path joined by a space, so the
        // comment fetch is matched as one string.
        assertTrue(SERVER.calls().contains("GET post-api/post/v1/post/" + post.id + "/comment"));
    }

    @Test
    public void likingThePostCountsTheLike() {
        signIn(5001);
        openPost();
        detail.findViewById(R.id.comment_zan_layout).performClick();
        waitFor("the like on the server", () -> post.diggers.contains(5001L));
        // getText returns a CharSequence, so contentEquals compares it with "1" without converting
        // it to a String.
        waitFor("the like count", () -> "1".contentEquals(((TextView) detail.findViewById(R.id.comment_zan_text)).getText()));
    }

    @Test
    public void favouritingThePostAddsItToMyFavourites() {
        signIn(5001);
        openPost();
        detail.findViewById(R.id.comment_fav_layout).performClick();
        waitFor("the favourite on the server", () -> post.favoredBy.contains(5001L));
        // The expected label comes from the app's own string resource, so the check does not
        // depend on its wording.
        waitFor("the favourite mark", () -> page.getString(R.string.gkd_collected)
                .contentEquals(((TextView) detail.findViewById(R.id.comment_fav_text)).getText()));
    }

    @Test
    public void writingACommentAddsItToThePost() {
        signIn(5001);
        openPost();
        detail.findViewById(R.id.tv_input).performClick();
        Fragment sheet = page.getChildFragmentManager().findFragmentByTag("comment");
        // The sheet is looked up again after this wait, because the lookup above can run before
        // the sheet has been added.
        waitFor("the comment sheet", () -> page.getChildFragmentManager().findFragmentByTag("comment") != null);
        sheet = page.getChildFragmentManager().findFragmentByTag("comment");
        ((EditText) inDialog(sheet, R.id.ed_message)).setText("Saving this recipe");
        inDialog(sheet, R.id.tv_release).performClick();
        // The server-side check matches both the author and the text, so an unrelated comment with
        // the same words does not pass it.
        waitFor("the comment on the server", () -> SERVER.store().posts.commentsOf(post.id).stream()
                .anyMatch(c -> c.userId == 5001L && "Saving this recipe".equals(c.content)));
        waitFor("the comment in the list", () -> commentTexts().contains("Saving this recipe"));
    }

    @Test
    public void openingACommentShowsItsReplies() {
        signIn(5001);
        openPost();
        firstCommentRow().performClick();
        CommentDetailFragment replies = shown(CommentDetailFragment.class);
        RecyclerView list = replies.requireView().findViewById(R.id.rv_list);
        waitFor("the replies", () -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .anyMatch(c -> "Thanks, Ben!".equals(((CommentList) c).getContent())));
        // The replies come from the reply endpoint, not from the post's comment list, so that call
        // must appear in the log.
        assertTrue(SERVER.calls().contains("GET major-api/comment/v1/reply"));
    }

    @Test
    public void likingACommentCountsTheLike() {
        signIn(5001);
        openPost();
        // The server's first comment is the one the list shows at position 1, just below the
        // header.
        PostState.Comment comment = SERVER.store().posts.commentsOf(post.id).get(0);
        firstCommentRow().findViewById(R.id.iv_get_shared).performClick();
        waitFor("the like on the server", () -> comment.diggers.contains(5001L));
    }

    @Test
    public void deletingMyCommentRemovesIt() {
        // User 5002 is signed in because the test expects that user's delete control on the first
        // comment to be visible.
        signIn(5002);
        openPost();
        PostState.Comment comment = SERVER.store().posts.commentsOf(post.id).get(0);
        View delete = firstCommentRow().findViewById(R.id.tv_age);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        TitleDialog confirm = shown(TitleDialog.class);
        confirm.requireView().findViewById(R.id.tv_sure).performClick();
        // The comment is marked deleted on the server, and the wait then confirms that the list
        // drops its text.
        waitFor("the comment deleted on the server", () -> comment.deleted);
        waitFor("the comment gone from the list", () -> !commentTexts().contains("These look great!"));
    }

    @Test
    public void reportingACommentSendsTheChosenReason() {
        signIn(5001);
        openPost();
        PostState.Comment comment = SERVER.store().posts.commentsOf(post.id).get(0);
        firstCommentRow().findViewById(R.id.tv_content_info).performLongClick();
        // The long click opens a popup window; clicking the popup's content view picks its action,
        // which opens the report dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        JsonObject report = reportWithFirstReason(shown(ReportDialogFragment.class));
        // The ids are compared as strings, and getAsString returns a number's text as well, so
        // either form in the JSON matches.
        assertEquals(String.valueOf(comment.id), report.get("targetId").getAsString());
        assertEquals(5001L, report.get("userId").getAsLong());
    }

    @Test
    public void reportingThePostFromTheShareSheet() {
        signIn(5001);
        openPost();
        detail.findViewById(R.id.ll_share).performClick();
        ShareDialogFragment share = shown(ShareDialogFragment.class);
        share.requireView().findViewById(R.id.ll_report).performClick();
        JsonObject report = reportWithFirstReason(shown(ReportDialogFragment.class));
        assertEquals(String.valueOf(post.id), report.get("targetId").getAsString());
    }

    /** Signs in and opens a seeded post whose first picture is a stored file under the post's folder. */
    private PostState.Post openPostWithPicture(String name, String type) {
        signIn(5001);
        PostState.Post seeded = PostEndpoints.seedPost(SERVER.store());
        String key = "post/" + seeded.id + "/" + name;
        // A generated 120 by 90 picture is stored under the key with the given content type, so
        // the page can fetch a real image.
        SERVER.store().putFile(key, type, StoredFile.png(120, 90, 0xFFCC80), 5003L);
        // Replacing the first image key makes the page request this stored file instead of the
        // seeded one.
        seeded.images.set(0, key);
        openPost(seeded);
        return seeded;
    }

    @Test
    public void aPostWhosePictureIsAThumbnailWithoutASizeOpens() {
        PostState.Post seeded = openPostWithPicture("thumb-100.jpg", "image/jpeg");
        // The request must match the key exactly: with no size added, the thumbnail is asked for
        // as stored.
        waitFor("the thumbnail asked for as it is", () -> SERVER.calls().contains("GET " + seeded.images.get(0)));
    }

    @Test
    public void aPictureKeyWithALeadingSlashIsAskedForUnderItsFolders() {
        signIn(5001);
        PostState.Post seeded = PostEndpoints.seedPost(SERVER.store());
        // A leading slash is put in front of the seeded key. The wait below matches "GET
        // post/<id>/1" with no slash, so the slash must be dropped and the folders kept.
        seeded.images.set(0, "/" + seeded.images.get(0));
        openPost(seeded);
        // sized or not, the address keeps the key's folders: post/<id>/1...
        waitFor("the picture asked for", () -> SERVER.calls().stream().anyMatch(c -> c.startsWith("GET post/" + seeded.id + "/1")));
    }

    @Test
    public void aPictureInADottedFolderIsAskedForSizedInThatFolder() {
        PostState.Post seeded = openPostWithPicture("2024.05/1.png", "image/png");
        // the size goes before the file's extension, not after the folder's dot
        waitFor("the sized picture asked for", () -> SERVER.calls().stream().anyMatch(c -> c.startsWith("GET post/" + seeded.id + "/2024.05/1_")));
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
        // The call count before the click marks where the new calls begin, so the last check looks
        // only at calls made after the click.
        int calls = SERVER.calls().size();
        inDialog(sheet, R.id.tv_release).performClick();
        // The wait requires the sheet to still be added after the click.
        waitFor("the sheet to stay open", () -> sheet.isAdded() && SERVER.calls().contains("GET post-api/post/v1/post/" + post.id + "/comment"));
        // One comment left in the store means the blank text added nothing beyond the seeded
        // comment.
        assertEquals(1, SERVER.store().posts.commentsOf(post.id).size());
        assertFalse(SERVER.calls().subList(calls, SERVER.calls().size()).contains("POST major-api/comment/v1/reply"));
    }
}
