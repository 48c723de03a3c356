/*
 * Tests the topic picker of the post form as reached from a topic's page. A signed-in user opens
 * the post dialog on the page for "Street food" and chooses a text post. The form that opens
 * starts with that topic filled in. The picker is then opened from the form, another topic is
 * tapped, the picker finishes, and the form shows the new topic's name.
 */
package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.DiscoverTest.screenOf;
import static com.mivonex.gkd.home.DiscoverTest.waitForFragment;
import static com.mivonex.gkd.home.DiscoverTest.waitLogged;
import static com.mivonex.gkd.home.SearchTest.count;
import static com.mivonex.gkd.home.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.release.ReleaseActivity;
import com.mivonex.gkd.topic.TopicDetailFragmentV3;
import com.mivonex.gkd.ui.topic.TopicActivity;

import org.junit.Before;
import org.junit.Test;

/** Picking a topic for a new post (the topic picker opened from the post form). */
public class TopicPickTest extends AppTest {

    @Before
    public void dialogsAllowed() {
        // Reuses TopicPageTest's @Before step; DialogGate is a singleton, so the new instance
        // carries no state of its own.
        new TopicPageTest().dialogsAllowed();
    }

    @Test
    public void aTopicPickedForANewPostComesBackToTheForm() {
        signIn(5001);
        Activity page = TopicPageTest.openTopicFromDiscover("Street food");
        TopicDetailFragmentV3 topic = waitForFragment(page, TopicDetailFragmentV3.class);
        waitLogged("the topic", () -> screenOf(topic.requireView()).contains("Street food"));
        DialogGate.Companion.getInstance().enableDialogs();
        topic.requireView().findViewById(R.id.iv_release).performClick();
        DialogFragment[] release = new DialogFragment[1];
        // A one-element array lets the lambda hand the found dialog out to the test, since a
        // lambda cannot assign a local variable.
        waitFor("the post dialog", () -> (release[0] = (DialogFragment) topic.getChildFragmentManager().findFragmentByTag("release")) != null
                && release[0].getView() != null);
        release[0].requireView().findViewById(R.id.ll_release_txt).performClick();
        Activity form = open(shadowOf(page).getNextStartedActivity());
        assertTrue(form instanceof ReleaseActivity);
        TextView chosen = form.findViewById(R.id.tv_release_post_topic);
        assertEquals("Street food", chosen.getText().toString());

        form.findViewById(R.id.ll_release_topic).performClick();
        Activity picker = open(shadowOf(form).getNextStartedActivity());
        assertTrue(picker instanceof TopicActivity);
        View list = picker.getWindow().getDecorView();
        // At least four rows must be bound, and row 0 is expected to be the topic the form was
        // opened with.
        waitLogged("the topics", () -> count(list, R.id.mRecyclerView) >= 4);
        assertTrue(screenOf(row(list, R.id.mRecyclerView, 0).itemView).contains("Street food"));
        for (int i = 0; i < count(list, R.id.mRecyclerView); i++) {
            View item = row(list, R.id.mRecyclerView, i).itemView;
            if (screenOf(item).contains("Mountain trails")) {
                // The tap goes to rl_topic inside the row, not to the row itself. The loop stops
                // at the first row that shows the name.
                item.findViewById(R.id.rl_topic).performClick();
                break;
            }
        }
        // The picker must already be finishing right after the tap, while the form's label may
        // update later, so only the label is waited for.
        assertTrue(picker.isFinishing());
        waitFor("the picked topic on the form", () -> chosen.getText().toString().equals("Mountain trails"));
    }
}
