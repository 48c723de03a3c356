package com.mivonex.gkd.post;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.comment.CommentList;
import com.mivonex.gkd.ui.home.fragment.VideoCommentFragment;
import com.mivonex.gkd.ui.home.fragment.VideoDetailV3Fragment;

import org.junit.Test;

/** JOBS.md §5 job 2: a video's comments, on the comments tab of its detail page. */
public class VideoCommentsTest extends VideoPostPage {
    @Test
    public void theCommentsTabShowsTheVideosComments() {
        long videoId = freeVideo(SERVER.store()).get("id").getAsLong();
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
}
