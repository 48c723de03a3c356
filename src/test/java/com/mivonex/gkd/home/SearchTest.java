/*
 * Exercises the search screen under Robolectric against the stub server. openSearch starts the app
 * with popups marked seen, waits for the visitor sign-in when no token is stored, and taps the
 * home header's search box to launch SearchActivity. The package-level helpers count, dataCount,
 * row and shownRow read RecyclerViews and are reused by the other home tests; row forces a fixed
 * measure and layout so view holders exist. Tests type a keyword, move the result ViewPager to a
 * page by index, and check rows, server state, the history kept in AppPreferences, and dialogs.
 */
package com.mivonex.gkd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.Toasts;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.complex.SearchTopicFragment;
import com.mivonex.gkd.complex.SearchUserFragment;
import com.mivonex.gkd.event.UserFollowChangeEvent;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.search.SearchActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubs.server.TopicData;
import stubs.server.User;

/** Search, entered from the home header's search box. */
public class SearchTest extends AppTest {

    private static Activity openSearch() {
        // The token is read before the app starts; when it is empty the test waits for the visitor
        // sign-in before using the header.
        boolean signedOut = AppPreferences.getToken().isEmpty();
        Activity main = startWithPopupsSeen();
        if (signedOut) {
            waitForVisitor();
        }
        waitFor("the home header", () -> main.findViewById(R.id.searchTop) != null);
        main.findViewById(R.id.searchTop).performClick();
        Activity search = open(shadowOf(main).getNextStartedActivity());
        assertTrue(search instanceof SearchActivity);
        return search;
    }

    /**
     * Gives 0 when the list is absent or has no adapter yet, so waits can poll before the screen
     * is built; the count includes any header and footer rows the adapter adds.
     */
    static int count(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The rows a list's quick adapter holds (its item count adds headers and the load-more footer). */
    static int dataCount(View root, int id) {
        // Gives -1 rather than 0 when there is no list or the adapter is not a quick adapter, so a
        // wait for an exact count is never met by a missing list.
        RecyclerView list = root.findViewById(id);
        return list != null && list.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : -1;
    }

    /** The list's row once it is laid out. */
    static RecyclerView.ViewHolder shownRow(View root, int listId, int position) {
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        try {
            // The holder is stored inside the condition, so the one returned is the holder found
            // on the passing check.
            waitFor("row " + position, () -> (holder[0] = row(root, listId, position)) != null);
        } catch (AssertionError e) {
            RecyclerView l = root.findViewById(listId);
            throw new AssertionError("lm=" + l.getLayoutManager() + " children=" + l.getChildCount() + " items=" + l.getAdapter().getItemCount() + " adapter=" + l.getAdapter() + " w=" + l.getWidth() + " h=" + l.getHeight() + " attached=" + l.isAttachedToWindow() + " vis=" + l.getVisibility());
        }
        return holder[0];
    }

    static RecyclerView.ViewHolder row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Measures and lays the list out by hand at 1080 by 1920, so holders exist for rows within
        // that area; a position outside it still gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Types the keyword and taps search_layout to submit it, the same path a user takes.
     */
    private static void typeAndSearch(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.ed_search)).setText(keyword);
        search.findViewById(R.id.search_layout).performClick();
    }

    @Test
    public void openingSearchShowsTheHotListHistoryAndBanner() {
        // History is stored before the activity opens, so the screen can read it when it starts.
        AppPreferences.setHistory(new ArrayList<>(List.of("city walks")));
        Activity search = openSearch();
        // The hot list and the banner load separately, so each is awaited before the whole
        // screen's text is read.
        waitFor("the hot list", () -> count(search.getWindow().getDecorView(), R.id.mRecyclerView_hot) >= 2);
        waitFor("the banner", () -> search.findViewById(R.id.card_banner).getVisibility() == View.VISIBLE);
        String screen = screenText(search);
        assertTrue(screen, screen.contains("travel"));
        assertTrue(screen, screen.contains("cooking"));
        assertTrue(screen, screen.contains("city walks"));
    }

    @Test
    public void typingShowsSuggestions() {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.ed_search)).setText("C");
        waitFor("suggestions", () -> count(search.getWindow().getDecorView(), R.id.mRecyclerView_contact) > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.mRecyclerView_contact).getVisibility());
        assertTrue(screenText(search).contains("Chloe Wu"));
        // A longer text lists only the server's answer for it, and a text nothing matches empties the list.
        BaseQuickAdapter<?, ?> shown = (BaseQuickAdapter<?, ?>) ((RecyclerView) search.findViewById(R.id.mRecyclerView_contact)).getAdapter();
        ((EditText) search.findViewById(R.id.ed_search)).setText("Chloe W");
        // The same adapter is kept across texts, so its data is compared directly; equality with
        // one entry also shows the earlier "C" rows were replaced, not appended.
        waitFor("the longer text's suggestions", () -> List.of("Chloe Wu").equals(shown.getData()));
        ((EditText) search.findViewById(R.id.ed_search)).setText("Chloe Wx");
        waitFor("no suggestions", () -> shown.getData().isEmpty());
    }

    @Test
    public void theUsersTabFollowsAFoundUser() {
        // Removes the follow first, so the final wait can pass only through the tap.
        SERVER.store().unfollow(5002, 5003);
        signIn(5002);
        Activity search = openSearch();
        typeAndSearch(search, "Chloe");
        ViewPager pager = search.findViewById(R.id.mViewPager);
        // The result pager has five pages; index 3 is the users page here and index 4 the topics
        // page in a later test.
        assertEquals(5, pager.getAdapter().getCount());
        // Submitting the search puts the keyword first in the history.
        assertEquals("Chloe", AppPreferences.getHistory().get(0));
        pager.setCurrentItem(3, false);
        SearchUserFragment users = DiscoverTest.waitForFragment(search, SearchUserFragment.class);
        // dataCount counts only data rows, so exactly one found user is not confused with header
        // or footer rows.
        DiscoverTest.waitLogged("the found user", () -> dataCount(users.requireView(), R.id.mRecyclerView) == 1);
        shownRow(users.requireView(), R.id.mRecyclerView, 0).itemView.findViewById(R.id.tv_select_user).performClick();
        waitFor("the follow on the server", () -> SERVER.store().follows(5002, 5003));
    }

    @Test
    public void aFollowFromTheAllTabLeavesTheUsersTabsOtherRowsAlone() {
        // Dana Rowe is added before Dana Wells and is expected at row 0 of the users page.
        SERVER.store().addUser(User.TYPE_REGISTERED, "Dana Rowe");
        User second = SERVER.store().addUser(User.TYPE_REGISTERED, "Dana Wells");
        signIn(5002);
        Activity search = openSearch();
        typeAndSearch(search, "Dana");
        ViewPager pager = search.findViewById(R.id.mViewPager);
        pager.setCurrentItem(3, false);
        SearchUserFragment users = DiscoverTest.waitForFragment(search, SearchUserFragment.class);
        DiscoverTest.waitLogged("the found users", () -> dataCount(users.requireView(), R.id.mRecyclerView) == 2);
        // Before any follow, row 0's button shows the resource's focus text.
        assertEquals(search.getString(R.string.gkd_focus), followText(users, 0));

        pager.setCurrentItem(0, false);
        View all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).requireView();
        waitFor("the all tab's users", () -> all.findViewById(R.id.swcv_tow) != null);
        all.findViewById(R.id.swcv_tow).performClick();
        Activity profile = open(shadowOf(search).getNextStartedActivity());
        waitFor("the profile", () -> screenText(profile).contains("Dana Wells"));
        profile.findViewById(R.id.ll_follow).performClick();
        // The profile's follow is awaited through the sticky UserFollowChangeEvent on the default
        // EventBus, matched on the second user's id, so the check below runs after that event
        // exists.
        waitFor("the follow event", () -> {
            UserFollowChangeEvent e = EventBus.getDefault().getStickyEvent(UserFollowChangeEvent.class);
            return e != null && Long.valueOf(second.id).equals(e.getFollowStatusBean().getFollowId());
        });
        // The profile is closed and the users page shown again before row 0 is read.
        profile.finish();
        pager.setCurrentItem(3, false);
        // the event is about Dana Wells; Dana Rowe, row 0, is still not followed
        assertEquals(search.getString(R.string.gkd_focus), followText(users, 0));
    }

    private static String followText(SearchUserFragment users, int position) {
        View row = shownRow(users.requireView(), R.id.mRecyclerView, position).itemView;
        return ((TextView) row.findViewById(R.id.tv_user_follow)).getText().toString();
    }

    @Test
    public void theTopicsTabFollowsAndOpensAFoundTopic() {
        // Finds the topic by name and removes user 5002 from its followers, so the tap below is
        // what adds it back.
        TopicData street = SERVER.store().topics.values().stream().filter(t -> t.name.equals("Street food")).findFirst().get();
        street.followers.remove(5002L);
        signIn(5002);
        Activity search = openSearch();
        typeAndSearch(search, "Street");
        ViewPager pager = search.findViewById(R.id.mViewPager);
        pager.setCurrentItem(4, false);
        SearchTopicFragment topics = DiscoverTest.waitForFragment(search, SearchTopicFragment.class);
        DiscoverTest.waitLogged("the found topic", () -> dataCount(topics.requireView(), R.id.mRecyclerView) == 1);
        RecyclerView.ViewHolder row = shownRow(topics.requireView(), R.id.mRecyclerView, 0);
        row.itemView.findViewById(R.id.tv_topic_attention).performClick();
        waitFor("the topic follow on the server", () -> street.followers.contains(5002L));
        // A tap on the row's root view, not its follow button, starts TopicDetailActivityV3; the
        // intent is read from the shadow without launching it.
        row.itemView.findViewById(R.id.root_view_search_topic).performClick();
        assertEquals(TopicDetailActivityV3.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** The titles of the posts the "all" tab of the latest search lists, once it lists some. */
    private static List<String> postsOfTheAllTab(Activity search) {
        // Waits until the page has a view and at least one data row, then reads each row as a
        // ComplexBean and takes its post's title.
        Fragment all = ((FragmentPagerAdapter) ((ViewPager) search.findViewById(R.id.mViewPager)).getAdapter()).getItem(0);
        waitFor("the all tab's posts", () -> all.getView() != null && dataCount(all.requireView(), R.id.mRecyclerView) > 0);
        List<String> titles = new ArrayList<>();
        RecyclerView list = all.requireView().findViewById(R.id.mRecyclerView);
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((ComplexBean) row).getPost().getTitle());
        }
        return titles;
    }

    @Test
    public void aSecondSearchShowsItsOwnPosts() {
        // Adds a post only "sourdough" matches; the second search must show only its own result,
        // so stale rows from the first would fail the equality.
        SERVER.store().posts.addPost(SERVER.store(), 5003L, 1, "Sourdough at dawn", "A slow overnight rise.");
        Activity search = openSearch();
        typeAndSearch(search, "sourdough");
        assertEquals(List.of("Sourdough at dawn"), postsOfTheAllTab(search));
        typeAndSearch(search, "Noodles in ten");
        assertEquals(List.of("Noodles in ten minutes"), postsOfTheAllTab(search));
    }

    @Test
    public void clearingTheHistoryEmptiesIt() {
        AppPreferences.setHistory(new ArrayList<>(List.of("a", "b")));
        Activity search = openSearch();
        // Two taps reach the confirmation dialog: the delete icon first, then the tv_search_delete
        // text.
        search.findViewById(R.id.iv_search_delete).performClick();
        search.findViewById(R.id.tv_search_delete).performClick();
        // The dialog fragment, its Dialog and its showing state each appear at a different point
        // after the tap, so all three are awaited.
        waitFor("the dialog", () -> dialogOf(search) != null && dialogOf(search).getDialog() != null
                && dialogOf(search).getDialog().isShowing());
        dialogOf(search).getDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(AppPreferences.getHistory().isEmpty());
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_history).getVisibility());
    }

    /**
     * Returns the first DialogFragment among the activity's fragments, or null when none has been
     * added.
     */
    private static DialogFragment dialogOf(Activity activity) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().orElse(null);
    }

    @Test
    public void historyKeepsTheTenNewestAndAnEmptyQueryIsNotSearched() {
        // Seeds ten entries, k0 newest at the front through k9 oldest at the end.
        List<String> ten = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            ten.add("k" + i);
        }
        AppPreferences.setHistory(ten);
        Activity search = openSearch();
        // Submitting an empty box shows the enter-content toast and keeps the main search panel
        // visible instead of searching.
        search.findViewById(R.id.search_layout).performClick();
        waitFor("the toast", () -> search.getString(R.string.gkd_enter_the_search_content).equals(Toasts.latest()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.in_search_main).getVisibility());

        ((EditText) search.findViewById(R.id.ed_search)).setText("k3");
        ((EditText) search.findViewById(R.id.ed_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Submitting "k3" from the keyboard, already in the list, leaves history exactly as it
        // was: not moved to the front and not duplicated.
        assertEquals(ten, AppPreferences.getHistory());
        typeAndSearch(search, "new");
        List<String> history = AppPreferences.getHistory();
        // A new keyword goes to the front while the size stays ten, so k9 at the end drops out.
        assertEquals(10, history.size());
        assertEquals("new", history.get(0));
        assertFalse(history.contains("k9"));
    }
}
