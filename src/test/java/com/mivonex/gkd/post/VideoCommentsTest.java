/*
 * Tests a video post's detail page using VideoPostPage's helpers: freeVideo, openVideo, fragment,
 * and the video and detail fields. Each test acts through a tab or bar control. It then waits both
 * for the server store to change and for the shown list or count to update.
 */
package com.mivonex.gkd.post;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.comment.CommentList;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.ui.home.fragment.LeftVideoDetailFragment;
import com.mivonex.gkd.ui.home.fragment.VideoCommentFragment;
import com.mivonex.gkd.ui.home.fragment.VideoDetailV3Fragment;

import org.junit.Test;

/** A video's comments on the comments tab of its detail page, writing one, liking the video. */
public class VideoCommentsTest extends VideoPostPage {
    @Test
    public void theCommentsTabShowsTheVideosComments() {
        long videoId = freeVideo(SERVER.store()).get("id").getAsLong();
        // The comment is stored before the page opens, so it is there when the comments tab first
        // loads.
        SERVER.store().posts.addComment(SERVER.store(), videoId, 5002L, "Made these for lunch");
        openVideo(5001);
        VideoDetailV3Fragment page = fragment(VideoDetailV3Fragment.class);
        page.requireView().findViewById(R.id.ll_comment).performClick();
        VideoCommentFragment comments = fragment(VideoCommentFragment.class);
        RecyclerView list = comments.requireView().findViewById(R.id.mRecyclerView);
        waitFor("the video's comment", () -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .anyMatch(c -> "Made these for lunch".equals(((CommentList) c).getContent())));
        assertTrue(SERVER.calls().contains("GET post-api/post/v1/post/" + videoId + "/comment"));
    }

    @Test
    public void writingACommentOnAVideoAddsItToItsComments() {
        openVideo(5001);
        // video is read only after openVideo has run.
        long videoId = video.get("id").getAsLong();
        VideoDetailV3Fragment page = fragment(VideoDetailV3Fragment.class);
        // A dialog the main screen showed at start (still open behind the detail page) holds the app's dialog gate.
        DialogGate.Companion.getInstance().enableDialogs();
        page.requireView().findViewById(R.id.ll_comment_bottom).performClick();
        waitFor("the comment sheet", () -> page.getChildFragmentManager().findFragmentByTag("comment") != null);
        // The sheet is found by its "comment" tag in the page's child manager; its dialog exists
        // once the wait above has passed.
        DialogFragment sheet = (DialogFragment) page.getChildFragmentManager().findFragmentByTag("comment");
        ((EditText) sheet.getDialog().findViewById(R.id.ed_message)).setText("Trying these tonight");
        sheet.getDialog().findViewById(R.id.tv_release).performClick();
        // The store check matches both the author and the text of the new comment.
        waitFor("the comment on the server", () -> SERVER.store().posts.commentsOf(videoId).stream()
                .anyMatch(c -> c.userId == 5001L && "Trying these tonight".equals(c.content)));
        waitFor("the comment count", () -> "1".contentEquals(((TextView) page.requireView().findViewById(R.id.comment_num_tv)).getText()));
    }

    @Test
    public void likingAVideoCountsTheLike() {
        openVideo(5002);
        long videoId = video.get("id").getAsLong();
        LeftVideoDetailFragment info = fragment(LeftVideoDetailFragment.class);
        // Waiting for the video's text first means the like is sent for a loaded post.
        waitFor("the video's info", () -> screenText(detail).contains("Noodles in ten minutes"));
        info.requireView().findViewById(R.id.like_layout).performClick();
        // The video is looked up by id in the post store's map, where its likers are recorded.
        waitFor("the like on the server", () -> SERVER.store().posts.posts.get(videoId).diggers.contains(5002L));
        waitFor("the like count", () -> "1".contentEquals(((TextView) info.requireView().findViewById(R.id.like_tv)).getText()));
    }
}
