package com.mivonex.gkd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.app.MyApp;
import com.mivonex.gkd.dataGather.DataGatherManager;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.splash.activity.WelcomeGuideActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * JOBS.md §1: the OS starts MyApp; the launcher goes Splash → guide → Main on the first run and Splash → Main later;
 * once the network is up the app probes its hosts and uses the stand-in. The start command of the README runs
 * {@link #aLaterLaunchGoesStraightToMain}, which prints what the main screen shows.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startingTheAppPicksTheStandInServer() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(EventBus.getDefault().isRegistered(DataGatherManager.getInstance()));

        Network.up();

        waitFor("the host list from the stand-in", () -> HostBuiltInManager.Companion.getInstance().getBaseUrl().startsWith(SERVER.baseUrl()));
        assertTrue(SERVER.calls().contains("GET management-admin"));
        assertTrue(SERVER.calls().contains("GET major-api/domain/v2/valids/array"));
        assertEquals(1, SERVER.calls().stream().filter("GET major-api/domain/v2/valids/array"::equals).count());
    }

    @Test
    public void theFirstLaunchShowsTheGuideAndItsLastPageEntersMain() {
        Network.up();
        Activity guide = startApp(WelcomeGuideActivity.class);
        assertFalse(AppPreferences.isFirstLaunch());
        ViewPager2 pages = guide.findViewById(R.id.mViewPager);
        assertEquals(4, pages.getAdapter().getItemCount());

        pages.setCurrentItem(3, false);
        waitFor("the last guide page", () -> ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(3) != null);
        ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.tv_enter_app).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aLaterLaunchGoesStraightToMain() {
        AppPreferences.setFirstLaunch(false);
        Network.up();
        Activity main = startApp(MainActivity.class);
        String screen = screenText(main);
        System.out.println("The main screen shows:\n" + screen);
        assertTrue(screen.contains(main.getString(R.string.index_tab_home)));
    }
}
