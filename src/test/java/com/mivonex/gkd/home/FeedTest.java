/*
 * Robolectric tests of the home feeds, the header's post button and its upload status. feed finds
 * a ComplexPostFragment by its complex_type argument through nested fragment managers and waits
 * for its view. rows copies the adapter's data, and postTexts keeps only the content of post rows.
 * Tests seed or sign in stub-server users, wait on that data, map a data index to an adapter
 * position, and check the started activity, the cut text or the store's posts.
 */
package com.mivonex.gkd.home;

import static com.mivonex.gkd.home.DiscoverTest.startMain;
import static com.mivonex.gkd.home.SearchTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.complex.ComplexAdapter;
import com.mivonex.gkd.complex.ComplexBean;
import com.mivonex.gkd.complex.ComplexPostFragment;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.release.ReleaseActivity;
import com.mivonex.gkd.ui.home.activity.VideoDetailV3Activity;
import com.mivonex.gkd.ui.login.LoginActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The follow feed, opening a post from a feed card, the header's post button and upload status. */
public class FeedTest extends AppTest {

    /** The feed fragment of the given type (ComplexPostFragment's complex_type), once its view is there. */
    static ComplexPostFragment feed(Activity activity, String type) {
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        // A one-element array lets the polling lambda keep the fragment it found.
        ComplexPostFragment[] found = new ComplexPostFragment[1];
        waitFor("the " + type + " feed", () -> (found[0] = find(manager, type)) != null && found[0].getView() != null);
        return found[0];
    }

    private static ComplexPostFragment find(FragmentManager manager, String type) {
        for (Fragment f : manager.getFragments()) {
            // Fragments without arguments are skipped, since only the complex_type argument tells
            // the feeds apart.
            if (f instanceof ComplexPostFragment && f.getArguments() != null
                    && type.equals(f.getArguments().getString("complex_type"))) {
                return (ComplexPostFragment) f;
            }
            if (f.isAdded()) {
                ComplexPostFragment inner = find(f.getChildFragmentManager(), type);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    static List<ComplexBean> rows(ComplexPostFragment feed) {
        RecyclerView list = feed.requireView().findViewById(R.id.mRecyclerView);
        if (!(list.getAdapter() instanceof ComplexAdapter)) {
            // Before the list has a ComplexAdapter, an empty list is returned so callers can keep
            // polling.
            return new ArrayList<>();
        }
        // The result is a copy, so it stays stable while the adapter's data changes.
        return new ArrayList<>(((ComplexAdapter) list.getAdapter()).getData());
    }

    static List<String> postTexts(ComplexPostFragment feed) {
        List<String> texts = new ArrayList<>();
        for (ComplexBean bean : rows(feed)) {
            // Only post rows with a post object are counted, and String.valueOf keeps null content
            // as "null".
            if (bean.getComplexType() == ComplexBean.COMPLEX_TYPE_POST && bean.getPost() != null) {
                texts.add(String.valueOf(bean.getPost().getContent()));
            }
        }
        return texts;
    }

    @Test
    public void theFollowTabShowsTheFollowedCreatorsPosts() {
        signIn(5001);
        Activity main = startMain();
        ComplexPostFragment follow = feed(main, "data_home_follow");
        waitFor("the followed creator's posts", () -> postTexts(follow).size() == 3);
        assertTrue(postTexts(follow).toString(), postTexts(follow).contains("Noodles in ten minutes"));
        assertTrue(SERVER.calls().contains("GET post-api/post/v1/post/follow/list"));
    }

    @Test
    public void aLongTextPostInTheFollowFeedShowsItsFirstFiveLinesBeforeTheExpandLabel() {
        // A seven-line post by user 5003 is added before sign-in, so the follow feed of user 5001
        // has four posts instead of three.
        SERVER.store().video.add(SERVER.store(), 5003, 1, 0, 0, "one\ntwo\nthree\nfour\nfive\nsix\nseven", null, 0L);
        signIn(5001);
        Activity main = startMain();
        ComplexPostFragment follow = feed(main, "data_home_follow");
        waitFor("the text post", () -> postTexts(follow).size() == 4);
        List<ComplexBean> data = rows(follow);
        int index = 0;
        // This finds the first row whose post has type 1; it throws if there is none, but the wait
        // above guarantees one.
        while (data.get(index).getPost() == null || data.get(index).getPost().getType() != 1) {
            index++;
        }
        RecyclerView list = follow.requireView().findViewById(R.id.mRecyclerView);
        // Adapter positions count the header views before the data. With one header and the text
        // post at index 2, the row is position 3.
        int position = ((ComplexAdapter) list.getAdapter()).getHeaderLayoutCount() + index;
        TextView content = row(follow.requireView(), R.id.mRecyclerView, position).itemView.findViewById(R.id.tv_content);
        waitFor("the cut text", () -> content.getText().toString().contains("..."));
        // Lines six and seven are cut off: the text keeps five lines, then "..." and the expand
        // label.
        assertEquals("one\ntwo\nthree\nfour\nfive..." + main.getString(R.string.gkd_text_expansion_all),
                content.getText().toString());
    }

    @Test
    public void aFollowFeedWithoutPostsShowsTheHotCreators() {
        signIn(5002);
        Activity main = startMain();
        ComplexPostFragment follow = feed(main, "data_home_follow");
        List<String> creators = new ArrayList<>();
        waitFor("the hot creators", () -> {
            creators.clear();
            for (ComplexBean bean : rows(follow)) {
                // Rows of the recommended-author type carry a hot creator, whose nickname is
                // collected.
                if (bean.getComplexType() == ComplexBean.COMPLEX_TYPE_RECOMMEND_AUTHOR_POST) {
                    creators.add(bean.getHotRecommend().getUserCreatorVO().getNickName());
                }
            }
            return !creators.isEmpty();
        });
        assertTrue(creators.toString(), creators.contains("Chloe Wu"));
        // User 5002's follow feed shows creators but no posts.
        assertTrue(postTexts(follow).isEmpty());
    }

    @Test
    public void tappingAPostCardOpensThePost() {
        signIn(5001);
        Activity main = startMain();
        ComplexPostFragment follow = feed(main, "data_home_follow");
        waitFor("the followed creator's posts", () -> postTexts(follow).size() == 3);
        List<ComplexBean> data = rows(follow);
        int index = 0;
        // The first post row is used; other row types before it are skipped.
        while (data.get(index).getComplexType() != ComplexBean.COMPLEX_TYPE_POST) {
            index++;
        }
        RecyclerView list = follow.requireView().findViewById(R.id.mRecyclerView);
        int position = ((ComplexAdapter) list.getAdapter()).getHeaderLayoutCount() + index;
        View card = row(follow.requireView(), R.id.mRecyclerView, position).itemView;
        card.findViewById(R.id.complex_post_root).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailV3Activity.class.getName(), next.getComponent().getClassName());
        // The detail screen must receive the same post, by id, as a serializable POST_BEAN extra.
        assertEquals(data.get(index).getPost().getId(), ((com.mivonex.gkd.bean.home.RecommendBean.ListBean)
                next.getSerializableExtra("POST_BEAN")).getId());
    }

    @Test
    public void thePostButtonSendsALoggedOutUserToLogin() {
        AppPreferences.clearUser();
        // With both the user and the token cleared, the app starts as a visitor.
        AppPreferences.clearToken();
        Activity main = startMain();
        waitFor("the home header", () -> main.findViewById(R.id.ivRelease) != null);
        // The button is tapped only once the app is in visitor mode.
        waitForVisitor();
        main.findViewById(R.id.ivRelease).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTextPostFromThePostButtonShowsItsUploadStatusInTheHeader() {
        signIn(5001);
        // Unlike startMain, this start has the popups already seen, so they do not cover the home
        // header.
        Activity main = startWithPopupsSeen();
        waitFor("the home header", () -> main.findViewById(R.id.ivRelease) != null);
        main.findViewById(R.id.ivRelease).performClick();
        FragmentManager manager = ((FragmentActivity) main).getSupportFragmentManager();
        // The post button opens a fragment tagged "release", and its text option starts
        // ReleaseActivity.
        waitFor("the post dialog", () -> manager.findFragmentByTag("release") != null && manager.findFragmentByTag("release").getView() != null);
        manager.findFragmentByTag("release").requireView().findViewById(R.id.ll_release_txt).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), next.getComponent().getClassName());
        Activity release = open(next);
        ((EditText) release.findViewById(R.id.et_release_post_title)).setText("Dumplings tonight");
        release.findViewById(R.id.tv_release).performClick();
        waitFor("the post", () -> SERVER.store().release.posts.stream()
                .anyMatch(p -> "Dumplings tonight".equals(p.get("title").getAsString()) && p.get("userId").getAsLong() == 5001));
        TextView state = main.findViewById(R.id.tvReleaseState);
        // The status is read in MainActivity, not in ReleaseActivity, and must show the success
        // text once the upload has finished.
        waitFor("the upload status", () -> main.getString(R.string.release_post_state_success).contentEquals(state.getText()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llReleaseState).getVisibility());
    }
}
