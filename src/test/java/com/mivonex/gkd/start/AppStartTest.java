/*
 * Checks the app's start against the test server. It covers MyApp as the application with the data
 * gatherer registered on EventBus, and the host pick after Network.reconnect that points both
 * Retrofit clients at the server's base URL. It also covers the download tip posted when no
 * service host answers, the splash advert, the official site lookup, the network error page, the
 * first-run guide and a later launch. Host tests call Hosts.pickAgain before reconnecting and wait
 * on Hosts.picked, since the pick ends asynchronously. Server host lists a test changes are put
 * back in a finally block, so later tests find the same hosts.
 */
package com.mivonex.gkd.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.Network;
import com.mivonex.gkd.R;
import com.mivonex.gkd.api.ApiManager;
import com.mivonex.gkd.app.MyApp;
import com.mivonex.gkd.dataGather.DataGatherManager;
import com.mivonex.gkd.host.HostBuiltInManager;
import com.mivonex.gkd.host.HostManager;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.net.NetworkErrorActivity;
import com.mivonex.gkd.ui.splash.activity.AdvertActivity;
import com.mivonex.gkd.ui.splash.activity.WelcomeGuideActivity;
import com.mivonex.gkd.ui.webview.WebviewActivity;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.viewmodel.OfficialViewModel;
import com.quatanix.basic.RetrofitClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stubs.server.Store;

/**
 * The OS starts MyApp; the launcher goes Splash → guide → Main on the first run and Splash → Main later;
 * once the network is up the app probes its hosts and uses the stand-in. The start command of the README runs
 * {@link #aLaterLaunchGoesStraightToMain}, which prints what the main screen shows.
 */
public class AppStartTest extends AppTest {

    @Test
    public void startingTheAppPicksTheStandInServerAndRebuildsTheClients() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(EventBus.getDefault().isRegistered(DataGatherManager.getInstance()));
        Hosts.pickAgain();
        // The host-list call is counted before and after, since earlier calls may already be
        // logged; only a rise of exactly one is checked.
        long asked = count("GET major-api/domain/v2/valids/array");

        Network.reconnect();

        waitFor("the host list from the stand-in", Hosts::picked);
        assertTrue(HostBuiltInManager.Companion.getInstance().getBaseUrl().startsWith(SERVER.baseUrl()));
        // The probe's request to the server's management-admin path has to appear in its call log.
        assertTrue(SERVER.calls().contains("GET management-admin"));
        assertEquals(asked + 1, count("GET major-api/domain/v2/valids/array"));
        // Both the app's ApiManager and the base library's RetrofitClient must carry the picked
        // base URL; checking only one would miss the other.
        assertEquals(SERVER.baseUrl(), ApiManager.INSTANCE.getRetrofit().baseUrl().toString());
        assertEquals(SERVER.baseUrl(), RetrofitClient.Companion.getRetrofit().baseUrl().toString());

        // the pick runs once per process: a later call keeps the lists it has
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, done) -> HostManager.Companion.getInstance().updateHost(SERVER.baseUrl(), done));
        // updateHost is suspended inside runBlocking with done as its continuation; the count
        // staying at asked + 1 afterwards shows no second host-list request was made.
        assertEquals(asked + 1, count("GET major-api/domain/v2/valids/array"));
    }

    @Test
    public void withNoServiceHostAnsweringTheDownloadLinkIsPosted() {
        Store store = SERVER.store();
        List<String> service = store.hosts.get("service");
        List<String> download = store.hosts.get("download");
        MutableLiveData<String> tips = downloadTips();
        // Clearing the tip first means any value seen later comes from this pick, not an earlier
        // one.
        tips.setValue(null);
        try {
            // Port 1 on the loopback address has no listener, so no service host answers and the
            // pick ends by posting the download link.
            store.hosts.put("service", List.of("http://127.0.0.1:1/"));
            store.hosts.put("download", List.of(SERVER.baseUrl() + "download/gkd.apk"));
            Hosts.pickAgain();
            Network.reconnect();
            waitFor("the download tip", () -> tips.getValue() != null);
            assertEquals(SERVER.baseUrl() + "download/gkd.apk", tips.getValue());
        } finally {
            // Restoring runs even when an assertion fails: the lists go back, the failed pick is
            // waited out, then a new pick is made and awaited so later tests see the server's
            // hosts again.
            store.hosts.put("service", service);
            store.hosts.put("download", download);
            waitFor("the failed pick to end", Hosts::picked);
            Hosts.pickAgain();
            Network.reconnect();
            waitFor("the stand-in picked again", Hosts::picked);
        }
    }

    @Test
    public void theServersAdvertShowsAndATapOpensItsLink() {
        // Marked as a returning user, so the advert screen is checked outside the first-run path.
        AppPreferences.setFirstLaunch(false);
        Network.reconnect();
        Activity advert = startApp(AdvertActivity.class);
        ImageView image = advert.findViewById(R.id.iv_image);
        assertTrue(image.isShown());

        image.performClick();

        Intent next = shadowOf(advert).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        // The advert's link travels in the extra "data", and the advert screen finishes as it
        // hands over to the web view.
        assertEquals(SERVER.store().currentSplashAdvert().link, next.getStringExtra("data"));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void theOfficialSiteIsReadFromTheServer() {
        Network.reconnect();
        waitFor("the stand-in host", () -> HostBuiltInManager.Companion.getInstance().getBaseUrl().startsWith(SERVER.baseUrl()));
        // Before the request, the view model reports its built-in default official URL.
        assertEquals("https://www.app-home.example/", OfficialViewModel.Companion.getBaseUrl());

        new OfficialViewModel().requestOfficialHost();

        // The preference is awaited first; the view model's base URL must then read that same
        // stored value.
        waitFor("the official site", () -> SERVER.store().officialSite.equals(AppPreferences.getOfficialHost()));
        assertEquals(SERVER.store().officialSite, OfficialViewModel.Companion.getBaseUrl());
    }

    @Test
    public void theNetworkErrorPageClosesWithItsBackButton() {
        Activity page = open(new Intent(RuntimeEnvironment.getApplication(), NetworkErrorActivity.class));
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Counts exact matches of a call string in the server's call log, earlier calls included.
     */
    private static long count(String call) {
        return SERVER.calls().stream().filter(call::equals).count();
    }

    @SuppressWarnings("unchecked")
    private static MutableLiveData<String> downloadTips() {
        // Hosts.get reads a Kotlin lazy delegate field by name; getValue builds the LiveData on
        // first access if it does not exist yet.
        return ((Lazy<MutableLiveData<String>>) Hosts.get("downloadTipsLiveData$delegate")).getValue();
    }

    @Test
    public void theFirstLaunchShowsTheGuideAndItsLastPageEntersMain() {
        Network.reconnect();
        Activity guide = startApp(WelcomeGuideActivity.class);
        assertFalse(AppPreferences.isFirstLaunch());
        ViewPager2 pages = guide.findViewById(R.id.mViewPager);
        // The guide has four pages; the enter button sits on the last one, index 3.
        assertEquals(4, pages.getAdapter().getItemCount());

        // The page is set without smooth scrolling, then awaited, because ViewPager2's inner
        // RecyclerView binds a page's holder only after layout.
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
        Network.reconnect();
        Activity main = startApp(MainActivity.class);
        String screen = screenText(main);
        System.out.println("The main screen shows:\n" + screen);
        // The home tab label in the screen text shows that a non-first launch with the network up
        // lands on MainActivity.
        assertTrue(screen.contains(main.getString(R.string.index_tab_home)));
    }
}
