package com.mivonex.gkd.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.my.fragment.MyFragmentV2;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.server.User;

/** Helpers of this package's tests: a returning user's start, fresh users of their own, the Me tab, lists. */
abstract class MyAppTest extends AppTest {

    /** A registered user of this test alone, so that tests share no follows or counts. */
    static User newUser(String name) {
        return SERVER.store().addUser(User.TYPE_REGISTERED, name);
    }

    /** The app started with today's home pop-ups seen and the dialog gate open, once the stand-in server is its host. */
    static Activity startMain() {
        return startWithPopupsSeen();
    }

    /** Taps the bottom tab at index (4 = Me) and returns the Me fragment once it is shown. */
    static MyFragmentV2 openMe(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.home_bottom_tab);
        tabs.getChildAt(4).performClick();
        MyFragmentV2[] me = new MyFragmentV2[1];
        waitFor("the Me tab", () -> {
            for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
                if (f instanceof MyFragmentV2 && f.getView() != null) {
                    me[0] = (MyFragmentV2) f;
                }
            }
            return me[0] != null;
        });
        return me[0];
    }

    /** Clicks the view and opens the activity the click started. */
    static Activity clickAndFollow(Activity from, View view) {
        view.performClick();
        Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(next[0]);
    }

    /** Waits until the screen shows the text. */
    static void waitForText(Activity activity, String text) {
        try {
            waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> screenText(activity).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the screen shows: " + screenText(activity) + "; the server was called: " + SERVER.calls(), e);
        }
    }

    /** Lets the clock pass the app's 400 ms double-tap guard before the same view is tapped again. */
    static void pastDoubleTapGuard() {
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** Waits for a shown fragment of the type anywhere in the activity (child fragment managers included). */
    static <T extends Fragment> T waitForFragment(Activity activity, Class<T> type) {
        Object[] found = new Object[1];
        waitFor(type.getSimpleName() + " on " + activity.getClass().getSimpleName(), () -> {
            found[0] = find(((FragmentActivity) activity).getSupportFragmentManager(), type);
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null && !f.isRemoving()) {
                return f;
            }
            Fragment inner = f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The row view at position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        waitFor("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a view (a list row) shows, one per line. */
    static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            text.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
