/*
 * Exercises the app's chat through its screens and the IM client together. Each test adds new
 * users to the server's store, uses imLogin and imSend to register IM accounts and send messages
 * as a peer, then signs the user in, starts the app on MainActivity and acts on views, waiting
 * with waitFor for asynchronous results. The IM client has one current user, so the order of
 * imLogin calls decides whose conversations conversationWith sees, and the app's session must end
 * with the signed-in user logged in. Reads of the store's shared message list are done under the
 * store's lock.
 */
package com.mivonex.gkd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.helper.UserSessionHelper;
import com.mivonex.gkd.jmessage.ChatManager;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.manager.TokenErrorManager;
import com.mivonex.gkd.jmessage.JMessageUserManager;
import com.mivonex.gkd.topic.TopicDetailActivityV3;
import com.mivonex.gkd.ui.chat.ChatActivity;
import com.mivonex.gkd.ui.chat.ChatImageViewPagerActivity;
import com.mivonex.gkd.ui.chat.bean.ChatTopic;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.my.activity.VipActivity;
import com.mivonex.gkd.ui.my.activity.UserDetailActivity;
import com.mivonex.gkd.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImStore;
import cn.jpush.im.android.api.model.UserInfo;
import stubs.server.Store;
import stubs.server.User;

/** Chat / IM. */
public class ChatTest extends AppTest {

    /** A fresh app process starts with dialogs allowed; an earlier test may have left a dialog holding the gate. */
    @Before
    public void dialogsAllowed() {
        DialogGate.Companion.getInstance().enableDialogs();
    }

    /** Logs the user into the IM the way the app does at login (registering the account the first time). */
    static void imLogin(User user) {
        // Same conversion signIn uses: the store's JSON for the user, read as the app's UserBean,
        // so the IM login gets what a real login would.
        UserBean bean = new Gson().fromJson(user.toJson(SERVER.store(), user), UserBean.class);
        JMessageUserManager.Companion.getInstance().loginUser(bean, true);
        // The login finishes asynchronously; it counts as done once the IM client's current user
        // name is the user's id as a string, the form every lookup here matches on.
        waitFor("IM login of " + user.id, () -> {
            UserInfo me = JMessageClient.getMyInfo();
            return me != null && me.getUserName().equals(String.valueOf(user.id));
        });
    }

    /** The peer writes to the user through the IM, as the app's chat does. */
    static void imSend(User from, User to, String text) {
        // Switches the IM client to the sender, so after this call the sender, not the recipient,
        // is the current IM user.
        imLogin(from);
        // The recipient is addressed by its id as a string, matching the IM user names imLogin
        // produces.
        Conversation conversation = ChatManager.getManager().createSingleConversation(String.valueOf(to.id), null);
        ChatManager.getManager().sendMessage(ChatManager.getManager().createEncryptedTextMessage(conversation, text), false);
    }

    /** The logged-in IM user's conversation with the user, or null. */
    static Conversation conversationWith(User user) {
        // Scans the current IM user's conversations for one whose target user name is the id
        // string; the first match is returned, and an empty list or no match gives null.
        for (Conversation c : JMessageClient.getConversationList()) {
            // The target info is cast to UserInfo, so each listed conversation is expected to be a
            // single chat.
            if (((UserInfo) c.getTargetInfo()).getUserName().equals(String.valueOf(user.id))) {
                return c;
            }
        }
        return null;
    }

    /** A signed-in VIP user, logged into the IM, with the app started on MainActivity. */
    static Activity startSignedIn(User me) {
        // Set before the IM login and sign-in, so the user JSON built from the store for both
        // carries the VIP flag.
        me.vip = true;
        // The IM login comes last among IM calls, leaving this user as the IM session the app then
        // works with.
        imLogin(me);
        signIn(me.id);
        return startWithPopupsSeen();
    }

    /** From the peer's profile, the "chat" button opens the chat with its history and the peer's name. */
    static Activity chatFromProfile(Activity main, User peer) {
        // The profile is started through its companion starter; the recorded intent is then opened
        // by hand with open.
        UserDetailActivity.Companion.start(main, null, peer.id, null);
        Activity profile = open(shadowOf(main).getNextStartedActivity());
        // The peer's nickname appears only after the profile has loaded, so clicking chat before
        // this could act on an empty screen.
        waitFor("the profile", () -> screenText(profile).contains(peer.nickName));
        profile.findViewById(R.id.tv_chat).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        // The chat button must lead straight to ChatActivity, with no screen in between.
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void theProfileOpensTheChatWithItsHistory() {
        Store store = SERVER.store();
        User peer = store.addUser(User.TYPE_REGISTERED, "Historian");
        User me = store.addUser(User.TYPE_REGISTERED, "Reader");
        // Logging the user in first registers its IM account, so the peer's message has a
        // recipient; startSignedIn logs the user in again afterwards.
        imLogin(me);
        imSend(peer, me, "earlier words");
        Activity main = startSignedIn(me);

        Activity chat = chatFromProfile(main, peer);
        // The history comes from the IM when the chat opens, so the earlier text can show only
        // after that load.
        waitFor("the history", () -> screenText(chat).contains("earlier words"));
    }

    @Test
    public void textSentInAChatReachesThePeerAndTheServerKeepsACopy() {
        Store store = SERVER.store();
        User peer = store.addUser(User.TYPE_REGISTERED, "Listener");
        User me = store.addUser(User.TYPE_REGISTERED, "Writer");
        // The peer is registered in the IM first, so the chat's send has an existing recipient.
        imLogin(peer);
        Activity main = startSignedIn(me);
        Activity chat = chatFromProfile(main, peer);

        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("hello there");
        chat.findViewById(R.id.tv_send).performClick();

        // First the text in the chat itself, then the copy the app posts to the server.
        waitFor("the text in the chat", () -> screenText(chat).contains("hello there"));
        waitFor("the server copy", () -> {
            // Taken under the store's lock, as every read of its message list here is.
            synchronized (store) {
                return store.imMessages.stream().anyMatch(m -> m.get("sendUserId").getAsLong() == me.id);
            }
        });
        JsonObject copy;
        synchronized (store) {
            // Looked up again under the lock now that it exists; its receiver must be the peer.
            copy = store.imMessages.stream().filter(m -> m.get("sendUserId").getAsLong() == me.id).findFirst().get();
        }
        assertEquals(peer.id, copy.get("receiveUserId").getAsLong());

        // Switching to the peer makes conversationWith(me) return the peer's side; exactly one
        // message shows the text arrived once.
        imLogin(peer);
        Conversation withMe = conversationWith(me);
        assertEquals(1, withMe.getAllMessage().size());
    }

    @Test
    public void aTopicSharedWithAFollowedUserArrivesAsACard() {
        Store store = SERVER.store();
        User friend = store.addUser(User.TYPE_REGISTERED, "Friend");
        User me = store.addUser(User.TYPE_REGISTERED, "Sharer");
        synchronized (store) {
            // The follow relation is what should put Friend into the share dialog's list of users.
            store.follow(me.id, friend.id);
        }
        imLogin(friend);
        Activity main = startSignedIn(me);
        // Any topic the store already holds will do; the first key is taken.
        long topicId = store.topics.keySet().iterator().next();
        TopicDetailActivityV3.Companion.start(main, topicId, "");
        Activity topic = open(shadowOf(main).getNextStartedActivity());
        waitFor("the topic", () -> MessageCentreTest.shown(topic, R.id.iv_post_share) != null);

        MessageCentreTest.shown(topic, R.id.iv_post_share).performClick();
        // found by its tag: a loading dialog shown after it would be the latest dialog
        Dialog[] share = new Dialog[1];
        waitFor("the share dialog", () -> {
            // Each fragment of the activity is searched for a child tagged ShareFriendDialog; a
            // pass that finds none keeps the dialog found earlier. The wait ends only once that
            // dialog's user list is found as well.
            for (Fragment page : ((FragmentActivity) topic).getSupportFragmentManager().getFragments()) {
                Fragment f = page.getChildFragmentManager().findFragmentByTag("ShareFriendDialog");
                share[0] = f == null ? share[0] : ((DialogFragment) f).getDialog();
            }
            return share[0] != null && MessageCentreTest.shown(share[0].getWindow().getDecorView(), R.id.rv_share_user) != null;
        });
        Dialog dialog = share[0];
        // The followed user is loaded into the list after the dialog opens, so the send button is
        // clicked only once Friend is listed.
        waitFor("the followed user", () -> MessageCentreTest.viewText(dialog.getWindow().getDecorView()).contains("Friend"));
        MessageCentreTest.shown(dialog.getWindow().getDecorView(), R.id.tv_send).performClick();

        // The sender's conversation with the friend must hold exactly one message in the
        // send_success state before the receiving side is checked.
        waitFor("the card sent", () -> {
            Conversation withFriend = conversationWith(friend);
            return withFriend != null && withFriend.getAllMessage().size() == 1
                    && withFriend.getAllMessage().get(0).getStatus() == MessageStatus.send_success;
        });
        // Switches the IM client to the friend to check the received side.
        imLogin(friend);
        assertEquals(1, conversationWith(me).getAllMessage().size());
    }

    @Test
    public void aKickOffByTheImEndsTheSessionWithTheTokenError() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Kicked");
        startSignedIn(me);
        String myToken = AppPreferences.getToken();
        // A one-element array, so the listener lambda can record the call.
        boolean[] tokenError = {false};
        TokenErrorManager.TokenErrorListener listener = () -> tokenError[0] = true;
        TokenErrorManager.getInstance().addTokenListener(listener);
        // The finally block removes the listener even when a wait or assert fails, so it is not
        // left registered with the shared manager for later tests.
        try {
            // Dispatches the IM's logout event for the current IM user, as the IM would when it
            // ends this session.
            ImStore.get().dispatchEvent(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_logout,
                    JMessageClient.getMyInfo()));

            waitFor("the token error", () -> tokenError[0]);
            assertNull(JMessageClient.getMyInfo());
            // the session is gone; the app may already be signing in as a visitor
            assertNotEquals(myToken, AppPreferences.getToken());
            UserBean bean = AppPreferences.getUserBean();
            // Passes with no bean at all, or with a bean for some other user such as a visitor.
            assertTrue(bean == null || !String.valueOf(me.id).equals(String.valueOf(bean.getId())));
        } finally {
            TokenErrorManager.getInstance().removeTokenListener(listener);
        }
    }

    @Test
    public void aTextToAUserTheImDoesNotKnowDeletesTheConversation() {
        Store store = SERVER.store();
        // The stranger is never logged into the IM, so the IM has no account for it.
        User stranger = store.addUser(User.TYPE_REGISTERED, "Stranger");
        User me = store.addUser(User.TYPE_REGISTERED, "Caller");
        Activity main = startSignedIn(me);
        Activity chat = chatFromProfile(main, stranger);

        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("anyone there");
        chat.findViewById(R.id.tv_send).performClick();

        // The result is the conversation itself, looked up as the IM's current user, rather than
        // anything on screen.
        waitFor("the conversation deleted", () -> conversationWith(stranger) == null);
    }

    @Test
    public void aLongPressInTheConversationListDeletesTheConversation() {
        Store store = SERVER.store();
        User peer = store.addUser(User.TYPE_REGISTERED, "Chatter");
        User me = store.addUser(User.TYPE_REGISTERED, "Tidy");
        // Registers the user's IM account before the peer writes; startSignedIn logs the user in
        // again last.
        imLogin(me);
        imSend(peer, me, "delete me");
        Activity main = startSignedIn(me);
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(MainActivity.TAB_NEWS).performClick();
        waitFor("the conversation", () -> screenText(main).contains("Chatter"));

        // With only this one conversation listed, the shown row frame is the peer's.
        MessageCentreTest.shown(main, R.id.frame).performLongClick();
        waitFor("the row gone", () -> !screenText(main).contains("Chatter"));
        // The row leaving the screen is matched by the conversation leaving the IM.
        assertNull(conversationWith(peer));
    }

    @Test
    public void aNonVipsReplyShowsTheVipNoticeWhoseLinkOpensVip() {
        Store store = SERVER.store();
        User peer = store.addUser(User.TYPE_REGISTERED, "Inviter");
        User me = store.addUser(User.TYPE_REGISTERED, "Invitee");
        // startSignedIn is not used here, so the user stays non-VIP; imLogin runs again after
        // imSend so the IM session is the user's, not the peer's.
        imLogin(me);
        imSend(peer, me, "come and talk");
        imLogin(me);
        signIn(me.id);
        Activity main = startWithPopupsSeen();
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(MainActivity.TAB_NEWS).performClick();
        waitFor("the conversation", () -> screenText(main).contains("Inviter"));
        MessageCentreTest.shown(main, R.id.frame).performClick();
        Activity chat = open(shadowOf(main).getNextStartedActivity());
        ((EditText) chat.findViewById(R.id.et_msg_input)).setText("hello");
        chat.findViewById(R.id.tv_send).performClick();

        waitFor("the VIP notice", () -> MessageCentreTest.shown(chat, R.id.chat_system_tv) != null);
        TextView notice = (TextView) MessageCentreTest.shown(chat, R.id.chat_system_tv);
        Spanned text = (Spanned) notice.getText();
        // The notice's first clickable span is clicked directly, as a tap on the link would; it
        // must start VipActivity.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(notice);
        assertEquals(VipActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTopicCardInTheChatOpensTheTopic() {
        Store store = SERVER.store();
        User peer = store.addUser(User.TYPE_REGISTERED, "Recommender");
        User me = store.addUser(User.TYPE_REGISTERED, "Curious");
        long topicId = store.topics.keySet().iterator().next();
        String topicName = store.topics.get(topicId).name;
        imLogin(me);
        imLogin(peer);
        // The peer sends a topic card before the user opens the app, so it arrives as part of the
        // chat's history.
        Conversation toMe = ChatManager.getManager().createSingleConversation(String.valueOf(me.id), null);
        ChatManager.getManager().sendMessage(ChatManager.getManager().createTopicMessage(toMe, null,
                new ChatTopic(topicId, "", topicName, 0, 0, "")), false);
        Activity main = startSignedIn(me);
        Activity chat = chatFromProfile(main, peer);
        waitFor("the topic card", () -> MessageCentreTest.shown(chat, R.id.rl_topic) != null);

        MessageCentreTest.shown(chat, R.id.rl_topic).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(TopicDetailActivityV3.class.getName(), next.getComponent().getClassName());
        // The topic id only needs to appear somewhere in the extras' string form, whatever key
        // carries it.
        assertTrue(next.getExtras().toString().contains(String.valueOf(topicId)));
    }

    @Test
    public void aPictureChosenInTheChatIsUploadedThenSent() throws Exception {
        Store store = SERVER.store();
        User peer = store.addUser(User.TYPE_REGISTERED, "Viewer");
        User me = store.addUser(User.TYPE_REGISTERED, "Photographer");
        imLogin(peer);
        Activity main = startSignedIn(me);
        Activity chat = chatFromProfile(main, peer);
        // An 8 by 8 PNG is written to the chat's cache directory, so the chosen path names a
        // readable image.
        File picture = new File(chat.getCacheDir(), "chosen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.iv_send_pic).performClick();
        // The picker is started for a result; the test answers it with the file path under
        // EXTRA_SELECTED_PHOTOS.
        waitFor("the picker", () -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getAbsolutePath());
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", chosen));

        // The first message must carry file content and reach send_success, so both the upload and
        // the send have finished.
        waitFor("the picture sent", () -> {
            Conversation withPeer = conversationWith(peer);
            return withPeer != null && !withPeer.getAllMessage().isEmpty()
                    && withPeer.getAllMessage().get(0).getContent() instanceof FileContent
                    && withPeer.getAllMessage().get(0).getStatus() == MessageStatus.send_success;
        });
        waitFor("the server copy", () -> {
            synchronized (store) {
                return store.imMessages.stream().anyMatch(m -> m.get("sendUserId").getAsLong() == me.id);
            }
        });
    }

    @Test
    public void theLoginStartsTheImSessionWhoseWaitingMessagesShowInTheMessagesTab() {
        Store store = SERVER.store();
        User peer = store.addUser(User.TYPE_REGISTERED, "Early bird");
        User me = store.addUser(User.TYPE_REGISTERED, "Late riser");
        imLogin(me);
        imSend(peer, me, "while you were away");
        // Logging the IM out leaves the app with no IM session, so only the later onLogin call can
        // start one.
        JMessageClient.logout();
        signIn(me.id);
        Activity main = startWithPopupsSeen();
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(MainActivity.TAB_NEWS).performClick();
        waitFor("the tab", () -> MessageCentreTest.shown(main, R.id.rv_news_conversation) != null);
        // Before the login step the waiting conversation must not be listed.
        assertFalse(screenText(main).contains("Early bird"));

        // Runs the app's login step directly with the stored user bean.
        UserSessionHelper.onLogin(AppPreferences.getUserBean());

        waitFor("the IM session", () -> JMessageClient.getMyInfo() != null
                && JMessageClient.getMyInfo().getUserName().equals(String.valueOf(me.id)));
        waitFor("the waiting conversation", () -> screenText(main).contains("Early bird"));
        // The one message sent while the user was away counts as unread.
        assertEquals(1, conversationWith(peer).getUnReadMsgCnt());
        // The login step must also lead to a push alias being saved in the jpush.standin
        // preferences.
        waitFor("the push alias", () -> main.getSharedPreferences("jpush.standin", 0).getString("alias", null) != null);
    }

    @Test
    public void aPictureInTheChatOpensTheImageViewerOverAllTheChatsPictures() throws Exception {
        Store store = SERVER.store();
        User peer = store.addUser(User.TYPE_REGISTERED, "Painter");
        User me = store.addUser(User.TYPE_REGISTERED, "Admirer");
        imLogin(me);
        imLogin(peer);
        Conversation toMe = ChatManager.getManager().createSingleConversation(String.valueOf(me.id), null);
        // Two pictures are sent so that the viewer has more than one to page through.
        for (String name : new String[] {"one.png", "two.png"}) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ChatManager.getManager().sendMessage(ChatManager.getManager().createEncryptedPicMessage(toMe, picture), false);
        }
        Activity main = startSignedIn(me);
        Activity chat = chatFromProfile(main, peer);
        waitFor("the pictures", () -> MessageCentreTest.shown(chat, R.id.iv_chat_photo) != null);

        MessageCentreTest.shown(chat, R.id.iv_chat_photo).performClick();
        waitFor("the viewer", () -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatImageViewPagerActivity.class.getName(), next.getComponent().getClassName());
        Activity viewer = open(next);
        // The text /2, the count of two pictures after a slash, shows the viewer holds every
        // picture of the chat.
        waitFor("both pictures in the viewer", () -> screenText(viewer).contains("/2"));
    }

    @Test
    public void tappingTheNotificationOfAnArrivingMessageOpensTheChat() throws Exception {
        Store store = SERVER.store();
        User peer = store.addUser(User.TYPE_REGISTERED, "Knocker");
        User me = store.addUser(User.TYPE_REGISTERED, "Answerer");
        imLogin(me);
        imSend(peer, me, "knock knock");
        Activity main = startSignedIn(me);
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // The app posts the notification after it starts and receives the waiting message.
        waitFor("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());

        Notification arrived = shadowOf(notifications).getAllNotifications().get(0);
        // Sends the notification's PendingIntent as a tap would; the activity start it causes is
        // recorded on the application, not on main.
        arrived.contentIntent.send();
        Intent[] next = new Intent[1];
        waitFor("the chat", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), next[0].getComponent().getClassName());
        Activity chat = open(next[0]);
        waitFor("the message", () -> screenText(chat).contains("knock knock"));
    }
}
