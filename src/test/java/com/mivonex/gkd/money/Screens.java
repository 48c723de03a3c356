package com.mivonex.gkd.money;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.mivonex.bigimageviewpager.util.crypto.Md5Util;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.money.MoneyActivity;
import com.mivonex.gkd.utils.AppPreferences;

import stubs.server.FanGroupState;
import stubs.server.User;
import stubs.server.Wallet;
import com.mivonex.gkd.manager.DialogGate;

import android.app.Dialog;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** This package's helpers (abstract: no tests of its own): the main screen's Me tab, shown fragments. */
abstract class Screens extends AppTest {
    private static final int TAB_ME = 4;

    /**
     * Opens the gate of the app's one-dialog-at-a-time rule (DialogGate, a JVM-wide singleton), which a dialog left
     * open by an earlier test in this JVM, or by a start screen Robolectric finishes without destroying, would keep
     * closed; each test starts a new app.
     */
    static void openDialogGate() {
        DialogGate.Companion.getInstance().enableDialogs();
    }

    /** Clicks the Me tab of the main screen and returns the Me page's view; a popup the start showed is closed first. */
    static View openMe(Activity main) {
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ((DialogFragment) f).dismiss();
            }
        }
        openDialogGate();
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(TAB_ME).performClick();
        ((FragmentActivity) main).getSupportFragmentManager().executePendingTransactions();
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_" + TAB_ME).getView();
    }

    /** Opens the activity an intent names (as AppTest.open) and keeps its controller, to leave and return to it. */
    static ActivityController<? extends Activity> openKept(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Types the pin on the pay-password keypad of the dialog shown last (PayPassDialog) and confirms it. The keypad
     * holds 1..9 at positions 0..8 and 0 at position 10.
     */
    static void typePayPassword(String pin) {
        waitFor("the pay password pad", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.keyboard_grid) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        typePin(dialog.getWindow().getDecorView(), pin);
    }

    /** Types the pin on the pay-password keypad inside root and confirms it. */
    static void typePin(View root, String pin) {
        GridView keys = root.findViewById(R.id.keyboard_grid);
        for (char c : pin.toCharArray()) {
            int position = c == '0' ? 10 : c - '1';
            keys.getAdapter().getView(position, null, keys).findViewById(R.id.key_container).performClick();
        }
        root.findViewById(R.id.btn_confirm).performClick();
    }

    /** The shown fragment of the given type (a dialog shown without a tag), or null. */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Clicks a view that shows a gated dialog (BaseMVVMDialogFragment drops a show while DialogGate is closed, and a
     * popup the main screen opens after a late answer closes it) and waits until the dialog of the given type is
     * shown with its view.
     */
    static <T extends Fragment> T clickForDialog(Activity activity, View view, Class<T> type) {
        openDialogGate();
        view.performClick();
        Object[] found = new Object[1];
        waitFor(type.getSimpleName(), () -> (found[0] = fragment(activity, type)) != null && ((Fragment) found[0]).getView() != null);
        return type.cast(found[0]);
    }

    /** The item count of a BRVAH list (without its header, footer or load-more row). */
    static int rows(RecyclerView list) {
        return list.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : -1;
    }

    /** The fragment shown under the tag (a dialog the screen opened), or null. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(Activity activity, String tag) {
        ((FragmentActivity) activity).getSupportFragmentManager().executePendingTransactions();
        return (T) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The pay password the wallets of creatorWithCard have. */
    static final String PIN = "135790";

    static Activity next(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return open(next[0]);
    }
    /** A new creator with a fan group priced 10/30/80. */
    static User newCreator(String name) {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, name);
        user.upUser = true;
        FanGroupState.Group g = SERVER.store().fanGroups.group(user.id);
        g.auditStatus = 1;
        g.weeksCard = 10;
        g.monthCard = 30;
        g.seasonCard = 80;
        return user;
    }
    /** A new signed-in user with the given wallet, at the wallet page reached from the Me tab. */
    static Activity openWallet(boolean uploader, long diamonds, long earnings) {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Wallet Owner");
        user.upUser = uploader;
        Wallet wallet = SERVER.store().wallet(user.id);
        wallet.diamonds = diamonds;
        wallet.earnings = earnings;
        return openWallet(user);
    }
    static Activity openWallet(User user) {
        signIn(user.id);
        Activity main = startWithPopupsSeen();
        Screens.openMe(main).findViewById(R.id.ll_my_money).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MoneyActivity.class.getName(), next.getComponent().getClassName());
        Activity money = open(next);
        waitFor("the wallet", () -> ((TextView) money.findViewById(R.id.tv_money)).getText().toString()
                .equals(String.valueOf(SERVER.store().wallet(user.id).diamonds)));
        return money;
    }
    /** A new creator with earnings, a bank card, a pay phone and the pay password PIN (as the app sends it). */
    static User creatorWithCard(long earnings) {
        User user = SERVER.store().addUser(User.TYPE_REGISTERED, "Withdrawer");
        user.upUser = true;
        Wallet w = SERVER.store().wallet(user.id);
        w.earnings = earnings;
        w.payPhone = "13900000000";
        w.cards.add(new Wallet.Card("card" + user.id, "Bank of China", "6222000011114321", "BOC", true));
        w.payPassword = Md5Util.md5(PIN + AppPreferences.getPayAccountId());
        return user;
    }

}
