package com.mivonex.gkd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.message.NewsDetailActivity;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.webview.WebviewActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import stubs.server.NewsMessage;
import stubs.server.Store;
import stubs.server.TopicData;
import stubs.server.User;

/** Messages and notifications (issue 14). */
public class MessageCentreTest extends AppTest {

    /** A fresh app process starts with dialogs allowed; an earlier test may have left a dialog holding the gate. */
    @Before
    public void dialogsAllowed() {
        DialogGate.Companion.getInstance().enableDialogs();
    }

    /** Signs the user in, starts the app and opens the Messages tab. */
    static Activity messagesTab(User me) {
        signIn(me.id);
        AppPreferences.setFirstLaunch(false);
        Network.up();
        Activity main = startApp(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(MainActivity.TAB_NEWS).performClick();
        waitFor("the Messages tab", () -> shown(main, R.id.ll_news_notify) != null);
        return main;
    }

    /** Taps one of the message-centre entries and opens the list it starts. */
    static Activity openEntry(Activity main, int entryId) {
        main.findViewById(entryId).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** The first view with the id that is on screen (list rows included). */
    static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts shown inside the view, one per line. */
    static String viewText(View view) {
        StringBuilder text = new StringBuilder();
        if (view.isShown()) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(viewText(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }

    private static long previewCalls() {
        return SERVER.calls().stream().filter(c -> c.contains("message/preview")).count();
    }

    private static void waitForBadge(Activity main, int id, String count) {
        waitFor("the count " + count, () -> {
            TextView badge = main.findViewById(id);
            return badge != null && badge.isShown() && count.contentEquals(badge.getText());
        });
    }

    @Test
    public void theMessagesTabShowsTheUnreadCountsOfEachKind() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Counted");
        User other = store.addUser(User.TYPE_REGISTERED, "Talker");
        store.addNewsMessage(me.id, NewsMessage.NOTICE, 0);
        store.addNewsMessage(me.id, NewsMessage.COMMENT, other.id);
        store.addNewsMessage(me.id, NewsMessage.COMMENT, other.id);
        store.addNewsMessage(me.id, NewsMessage.DIG, other.id);
        Activity main = messagesTab(me);

        waitForBadge(main, R.id.tv_news_notify_num, "1");
        waitForBadge(main, R.id.tv_news_comment_num, "2");
        waitForBadge(main, R.id.tv_news_zan_num, "1");
        assertEquals(View.GONE, main.findViewById(R.id.tv_news_fans_num).getVisibility());
    }

    @Test
    public void anArrivingPushUpdatesTheUnreadCounts() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Pushed");
        User other = store.addUser(User.TYPE_REGISTERED, "Pusher");
        long before = previewCalls();
        Activity main = messagesTab(me);
        waitFor("the counts asked for", () -> previewCalls() > before);
        synchronized (store) {
            store.addNewsMessage(me.id, NewsMessage.COMMENT, other.id);
        }

        NotificationMessage push = new NotificationMessage();
        push.notificationExtras = "{}";
        Intent arrived = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(main.getPackageName())
                .putExtra("cn.jpush.android.OPERATION", "notification_arrived")
                .putExtra("cn.jpush.android.PUSH_MESSAGE", push);
        main.sendBroadcast(arrived);
        waitForBadge(main, R.id.tv_news_comment_num, "1");
    }
}
