/*
 * Opens the Cooking tag's page through LabelsActivity.launch and selects its third tab. It waits
 * for the small-video grid to lay out its first cell, clicks that cell's image, and follows the
 * intent into SmallVideoActivity. There the shown VideoContentFragment's text must match the
 * content of some seeded video post, not a fixed title.
 */
package com.mivonex.gkd.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.label.activity.LabelsActivity;
import com.mivonex.gkd.ui.label.fragment.SmallVideoFragment;
import com.mivonex.gkd.video.activity.SmallVideoActivity;
import com.mivonex.gkd.video.fragment.VideoContentFragment;

import org.junit.Test;

/**
 * A tag's page (opened by tag id, the way a banner opens it), its third tab the grid of small
 * videos; a tap plays the video in SmallVideoActivity.
 */
public class SmallVideoTest extends FeedTest {
    /**
     * The tag id passed to launch along with the name "Cooking".
     */
    private static final long COOKING = 701;

    @Test
    public void aTagsSmallVideoGridOpensAVideo() {
        signIn(BEN);
        Activity main = startWithPopupsSeen();

        // launch only records a start intent on main. open then runs it.
        LabelsActivity.launch(main, COOKING, null, "Cooking");
        Intent next = shadowOf(main).getNextStartedActivity();
        FragmentActivity tag = (FragmentActivity) open(next);
        ViewPager pages = tag.findViewById(R.id.mViewPager);
        // All three tabs must exist before setCurrentItem(2) can select the third.
        waitFor("the tag's tabs", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        pages.setCurrentItem(2, false);

        SmallVideoFragment[] grid = new SmallVideoFragment[1];
        // The wait needs the fragment, its view, the first view holder and that holder's
        // main_image in turn, because each appears only after the one before it.
        waitFor("the small videos", () -> (grid[0] = find(tag.getSupportFragmentManager(), SmallVideoFragment.class)) != null
                && grid[0].getView() != null && list(grid[0]).findViewHolderForAdapterPosition(0) != null
                && list(grid[0]).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_image) != null);
        list(grid[0]).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_image).performClick();

        Intent play = shadowOf(tag).getNextStartedActivity();
        assertEquals(SmallVideoActivity.class.getName(), play.getComponent().getClassName());
        FragmentActivity small = (FragmentActivity) open(play);
        waitFor("the video page", () -> find(small.getSupportFragmentManager(), VideoContentFragment.class) != null
                && find(small.getSupportFragmentManager(), VideoContentFragment.class).getView() != null);
        VideoContentFragment page = find(small.getSupportFragmentManager(), VideoContentFragment.class);
        // The page's title is compared with every seeded post's content, so any post the grid put
        // first passes.
        waitFor("the video's text", () -> SERVER.store().video.posts.stream()
                .anyMatch(p -> p.get("content").getAsString().equals(title(page))));
    }

    private static RecyclerView list(SmallVideoFragment grid) {
        return grid.getView().findViewById(R.id.mRecyclerView);
    }
}
