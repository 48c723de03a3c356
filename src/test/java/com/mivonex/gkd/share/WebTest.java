/*
 * Three navigation checks built on Steps. The About page's website link opens in the web view on
 * the first share host, the settings' agreement entry loads the server's agreement HTML into a
 * second web view activity, and a Discover banner of type 4 opens the topic page. Each test starts
 * MainActivity through startMain and moves on with follow, which checks the class of every
 * activity it opens.
 */
package com.mivonex.gkd.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivonex.gkd.R;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.settion.AboutActivity;
import com.mivonex.gkd.ui.settion.SetActivity;
import com.mivonex.gkd.ui.webview.WebViewActivityV2;
import com.mivonex.gkd.ui.webview.WebviewActivity;

import org.junit.Test;

/** A web link, an agreement page and a banner's jump. */
public class WebTest extends Steps {

    /** The Me tab's view, signed in as 5001. */
    private static View meTab(Activity main) {
        // Index 4 is the Me tab; idling the main looper lets the fragment transaction commit so
        // the tag "main_tab_4" can be found.
        clickBottomTab(main, 4);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_4").requireView();
    }

    @Test
    public void anUnreachableLinkOpensOnTheShareHostAndClosingReturnsToTheMainScreen() {
        signIn(5001);
        Activity main = startMain();
        // A relative site path, so the loaded URL is expected to be the first share host followed
        // by "site/about.html".
        SERVER.store().officialSite = "site/about.html";
        meTab(main).findViewById(R.id.ll_my_about).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        TextView company = about.findViewById(R.id.tv_company_name);
        // Waiting for the company name means the about data, website included, has arrived before
        // the link is tapped.
        waitFor("the about info", () -> company.getText().toString().contains(SERVER.store().companyName));
        about.findViewById(R.id.tv_website_client).performClick();
        WebviewActivity web = follow(about, WebviewActivity.class);

        WebView page = web.findViewById(R.id.mWebView);
        assertEquals(SERVER.store().hosts.get("share").get(0) + "site/about.html", shadowOf(page).getLastLoadedUrl());

        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());
        // Back both finishes the web page and starts MainActivity, rather than only returning to
        // the About page.
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUserAgreementShowsTheServersPageAndTitle() {
        signIn(5001);
        Activity main = startMain();
        meTab(main).findViewById(R.id.ll_my_set).performClick();
        SetActivity settings = follow(main, SetActivity.class);
        settings.findViewById(R.id.rl_agreement).performClick();
        WebViewActivityV2 agreement = follow(settings, WebViewActivityV2.class);

        waitFor("the agreement's title", () -> screenText(agreement).contains("User agreement"));
        WebView page = agreement.findViewById(R.id.mWebView);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data,
                shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<body><p>User agreement: the terms of this service.</p></body>"));
        // The call log entry shows the shown text came from the agreement endpoint.
        assertTrue(SERVER.calls().contains("GET major-api/platform/v1/agreement"));
    }

    @Test
    public void aTopicBannerOpensTheTopic() {
        long topicId = SERVER.store().topics.keySet().iterator().next();
        Activity main = startMain();
        // The spaces around the id check that the banner content is trimmed before it becomes the
        // topic id, which the extra then holds as a Long.
        tapDiscoverBanner(main, 4, " " + topicId + " ");
        TopicDetailActivityV3 topic = follow(main, TopicDetailActivityV3.class);
        assertEquals(Long.valueOf(topicId), topic.getIntent().getSerializableExtra("topic_id_key"));
    }
}
