/*
 * Robolectric tests of the Discover tab, together with static helpers that the other home tests
 * import. startMain starts MainActivity with first launch marked done and the network up, and
 * clickBottomTab switches tabs. find and waitForFragment search nested fragment managers until a
 * fragment of a given class has a view. waitLogged adds the server's call log to a failed wait,
 * chosenNames reads the chosen topics from the adapter's data, and screenOf gathers every text in
 * a view tree.
 */
package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.SearchTest.count;
import static com.mivonex.gkd.home.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.Network;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.find.ClassifyTopicFragment;
import com.mivonex.gkd.ui.find.FindFragmentV2;
import com.mivonex.gkd.ui.find.FollowTopicFragment;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.my.fragment.TopicCategoryFragment;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;

import stubs.server.TopicData;

/** The Discover tab and following topics from it. */
public class DiscoverTest extends AppTest {

    static Activity startMain() {
        // Marking first launch as done and bringing the network up have to happen before the
        // activity starts, because the app reads both while it starts.
        AppPreferences.setFirstLaunch(false);
        Network.up();
        return startApp(MainActivity.class);
    }

    static void clickBottomTab(Activity main, int index) {
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(index).performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth-first search: each fragment is tested before its children, and the search only
        // goes into the child managers of fragments that are added. Null means no match.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            if (f.isAdded()) {
                T inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    static <T extends Fragment> T waitForFragment(Activity activity, Class<T> type) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        waitFor(type.getSimpleName(), () -> {
            T f = find(manager, type);
            return f != null && f.getView() != null;
        });
        // The search is run again after the wait, so it returns the first match at that moment.
        return find(manager, type);
    }

    @Test
    public void discoverShowsTheBannerAndTheChosenTopicsToALoggedOutUser() {
        Activity main = startMain();
        clickBottomTab(main, 2);
        FindFragmentV2 find = waitForFragment(main, FindFragmentV2.class);
        FollowTopicFragment follow = waitForFragment(main, FollowTopicFragment.class);
        // Both names come from the adapter's data, not from the rows drawn on screen.
        waitLogged("the chosen topics", () -> chosenNames(follow).contains("City walks") && chosenNames(follow).contains("Street food"));
        waitFor("the banner", () -> find.requireView().findViewById(R.id.banner).getVisibility() == View.VISIBLE);
        // The server must have seen the chosen-topics timeline request.
        assertTrue(SERVER.calls().contains("GET major-api/topic/v1/topicRec/timeline"));
    }

    @Test
    public void theClassifyTabListsTheCategoriesAndTheirTopics() {
        Activity main = startMain();
        clickBottomTab(main, 2);
        FindFragmentV2 find = waitForFragment(main, FindFragmentV2.class);
        ((com.google.android.material.tabs.TabLayout) find.requireView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        ClassifyTopicFragment classify = waitForFragment(main, ClassifyTopicFragment.class);
        // At least two category rows; a TopicCategoryFragment is then waited for to show that
        // category's topics.
        waitFor("the categories", () -> count(classify.requireView(), R.id.mRecyclerView) >= 2);
        TopicCategoryFragment category = waitForFragment(main, TopicCategoryFragment.class);
        waitFor("the category's topics", () -> count(category.requireView(), R.id.mRecyclerView) > 0);
        String screen = screenText(main);
        // The whole screen text is the assertion message, so a failure shows what was on screen.
        assertTrue(screen, screen.contains("Travel"));
        assertTrue(screen, screen.contains("Food"));
    }

    static void waitLogged(String what, java.util.function.BooleanSupplier condition) {
        try {
            waitFor(what, condition);
        } catch (AssertionError e) {
            // Only a failed wait is caught, and it is thrown again with the server's calls
            // appended, so the message shows which requests were made.
            throw new AssertionError(e.getMessage() + " calls=" + SERVER.calls());
        }
    }

    static java.util.List<String> chosenNames(FollowTopicFragment follow) {
        androidx.recyclerview.widget.RecyclerView list = follow.requireView().findViewById(R.id.mRecyclerView);
        java.util.List<String> names = new java.util.ArrayList<>();
        // Until the list has its ComplexTopicAdapter the result is empty, so a waiting caller
        // keeps polling.
        if (list.getAdapter() instanceof com.mivonex.gkd.ui.find.topic.ComplexTopicAdapter) {
            for (Object o : ((com.mivonex.gkd.ui.find.topic.ComplexTopicAdapter) list.getAdapter()).getData()) {
                com.mivonex.gkd.ui.find.ComplexTopicBean bean = (com.mivonex.gkd.ui.find.ComplexTopicBean) o;
                if (bean.getTopicChosenItemBean() != null) {
                    // String.valueOf turns a missing name into "null" rather than throwing.
                    names.add(String.valueOf(bean.getTopicChosenItemBean().getName()));
                }
            }
        }
        return names;
    }

    static String screenOf(View view) {
        StringBuilder text = new StringBuilder();
        collect(view, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // Unlike viewText in the message tests, this does not check isShown, so hidden texts are
        // included too.
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
