package com.mivonex.gkd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stubs.server.User;

/** Shared steps of the account tests: the app started as a returning user, the Me tab, typing and following screens. */
abstract class AccountTest extends AppTest {

    /**
     * Each test starts signed out with dialogs allowed: AppPreferences keeps an earlier test's token and user in
     * memory (its storage is fresh), and DialogGate may be left closed by an earlier test's dialog.
     */
    @Before
    public void startSignedOut() {
        AppPreferences.clearToken();
        AppPreferences.clearUser();
        DialogGate.Companion.getInstance().enableDialogs();
    }

    /**
     * The app started as a returning user who has seen today's pop-ups (signed in as userId when it is not 0, else once
     * it has its visitor), on the main screen.
     */
    static Activity startMain(long userId) {
        if (userId != 0) {
            signIn(userId);
        }
        // The device's SIM (login sends its operator name).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperatorName("Test Mobile");
        Activity main = startWithPopupsSeen();
        if (userId == 0) {
            waitForVisitor();
        }
        return main;
    }

    /** A registered user of its own for a test that changes the account (phone 86 139..., email user<id>@example.com). */
    static User newUser(String password) {
        synchronized (SERVER.store()) {
            User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Tester");
            user.areaCode = "86";
            user.phone = String.format("139%08d", user.id);
            user.email = "user" + user.id + "@example.com";
            user.password = password;
            return user;
        }
    }

    /** The user has signed in (the daily task) today, so the home tab opens no sign-in reminder over the screen. */
    static User signedInToday(User user) {
        synchronized (SERVER.store()) {
            SERVER.store().tasks.signInsOf(user.id).add(SERVER.store().today());
        }
        return user;
    }

    /** Taps the Me tab and returns its fragment's view. */
    static View meTab(Activity main) {
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment me = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_4");
        assertNotNull(me);
        return me.requireView();
    }

    /** Opens the activity that from started last, checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return (T) open(next);
    }

    /** Clicks a view and opens the activity the click started. */
    static <T extends Activity> T followClick(Activity from, int id, Class<T> type) {
        click(from, id);
        return follow(from, type);
    }

    /** Clicks a view and waits for the activity the answer to the click's request starts. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T followAfter(Activity from, int id, Class<T> type) {
        click(from, id);
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return (T) open(next[0]);
    }

    /** Clicks the first row of a list whose texts include the given text. */
    static void clickItemShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder texts = new StringBuilder();
            collect(row, texts);
            if (texts.toString().contains(text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The device's SIM as the screen's telephony service reports it (login and registration send its operator). */
    static <T extends Activity> T withSim(T activity) {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperatorName("Test Mobile");
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }
}
