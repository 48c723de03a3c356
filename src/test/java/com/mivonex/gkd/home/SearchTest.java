package com.mivonex.gkd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.complex.SearchTopicFragment;
import com.mivonex.gkd.complex.SearchUserFragment;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.search.SearchActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.TopicData;

/** JOBS.md §13: search, entered from the home header's search box. */
public class SearchTest extends AppTest {

    private static Activity openSearch() {
        AppPreferences.setFirstLaunch(false);
        Network.up();
        Activity main = startApp(MainActivity.class);
        waitFor("the home header", () -> main.findViewById(R.id.searchTop) != null);
        main.findViewById(R.id.searchTop).performClick();
        Activity search = open(shadowOf(main).getNextStartedActivity());
        assertTrue(search instanceof SearchActivity);
        return search;
    }

    static int count(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static RecyclerView.ViewHolder row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static void typeAndSearch(Activity search, String keyword) {
        ((EditText) search.findViewById(R.id.ed_search)).setText(keyword);
        search.findViewById(R.id.search_layout).performClick();
    }

    @Test
    public void openingSearchShowsTheHotListHistoryAndBanner() {
        AppPreferences.setHistory(new ArrayList<>(List.of("city walks")));
        Activity search = openSearch();
        waitFor("the hot list", () -> count(search.getWindow().getDecorView(), R.id.mRecyclerView_hot) == 2);
        waitFor("the banner", () -> search.findViewById(R.id.card_banner).getVisibility() == View.VISIBLE);
        String screen = screenText(search);
        assertTrue(screen, screen.contains("travel"));
        assertTrue(screen, screen.contains("cooking"));
        assertTrue(screen, screen.contains("city walks"));
    }

    @Test
    public void typingShowsSuggestions() {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.ed_search)).setText("Chlo");
        waitFor("suggestions", () -> count(search.getWindow().getDecorView(), R.id.mRecyclerView_contact) > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.mRecyclerView_contact).getVisibility());
        assertTrue(screenText(search).contains("Chloe Wu"));
    }


}
