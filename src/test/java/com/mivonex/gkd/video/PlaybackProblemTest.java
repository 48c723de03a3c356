/*
 * On the free page of Ben's feed, the feedback button opens a BottomFeedBackDialog on the
 * activity. The test picks the first problem in its list and submits it. It then waits for the
 * server to store feedback whose targetId is the page's post id and whose content is the
 * not-fluent text.
 */
package com.mivonex.gkd.video;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.dialog.BottomFeedBackDialog;
import com.mivonex.gkd.video.fragment.HomeVideoFragment;
import com.mivonex.gkd.video.fragment.VideoContentFragment;

import org.junit.Test;

/** A playback problem reported from the player's feedback button. */
public class PlaybackProblemTest extends FeedTest {

    @Test
    public void aPlaybackProblemIsReportedFromThePlayer() {
        HomeVideoFragment feed = bensFeed();
        closeSignInTip(feed.requireActivity());
        VideoContentFragment free = swipeTo(feed, 2, "Noodles in ten minutes");
        long postId = SERVER.store().video.posts.get(0).get("id").getAsLong();

        free.getView().findViewById(R.id.btn_feedback).performClick();
        BottomFeedBackDialog[] dialog = new BottomFeedBackDialog[1];
        FragmentActivity activity = free.requireActivity();
        // The dialog is searched for under the activity's fragment manager, not under the page's.
        waitFor("the report dialog", () -> (dialog[0] = find(activity.getSupportFragmentManager(), BottomFeedBackDialog.class)) != null
                && dialog[0].getView() != null);
        RecyclerView problems = dialog[0].getView().findViewById(R.id.mRecyclerView);
        waitFor("the problems", () -> problems.findViewHolderForAdapterPosition(0) != null);
        problems.findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog[0].getView().findViewById(R.id.tv_submit).performClick();

        // has("targetId") skips stored feedback that lacks the field while the test waits for this
        // post's report.
        waitFor("the report", () -> SERVER.store().player.feedbacks.stream().anyMatch(f -> f.has("targetId") && f.get("targetId").getAsLong() == postId));
        // The first problem in the list must have been sent as the gkd_playing_not_fluent text.
        assertTrue(SERVER.store().player.feedbacks.stream().anyMatch(f -> f.get("targetId").getAsLong() == postId
                && free.getString(R.string.gkd_playing_not_fluent).equals(f.get("content").getAsString())));
    }
}
