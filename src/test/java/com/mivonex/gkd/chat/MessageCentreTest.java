/*
 * Robolectric tests of the message centre. Each test seeds the stub server's Store with users,
 * news messages, posts, follows or topics, then signs in and opens the Messages tab through
 * messagesTab. It then waits for badge counts or list text, taps a row, and checks either the next
 * started activity or the Store's state. The helpers shown and viewText walk the view tree and
 * skip hidden branches, and waitForBadge polls one badge until its text matches. Store changes
 * made while the app may be reading are wrapped in synchronized (store), and so are the follow
 * checks.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivonex.gkd.AppTest;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.comment.CommentList;
import com.mivonex.gkd.manager.DialogGate;
import com.mivonex.gkd.message.NewsDetailActivity;
import com.mivonex.gkd.ui.main.activity.MainActivity;
import com.mivonex.gkd.ui.webview.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import java.time.Clock;
import java.time.Duration;
import java.util.List;

import stubs.server.NewsMessage;
import stubs.server.PostState;
import stubs.server.Store;
import stubs.server.TopicData;
import stubs.server.User;

/** Messages and notifications. */
public class MessageCentreTest extends AppTest {

    /** A fresh app process starts with dialogs allowed; an earlier test may have left a dialog holding the gate. */
    @Before
    public void dialogsAllowed() {
        DialogGate.Companion.getInstance().enableDialogs();
    }

    /** Signs the user in, starts the app and opens the Messages tab. */
    static Activity messagesTab(User me) {
        // Signing in comes first, so the app starts with this user's session rather than as a
        // visitor.
        signIn(me.id);
        Activity main = startWithPopupsSeen();
        ((ViewGroup) main.findViewById(R.id.home_bottom_tab)).getChildAt(MainActivity.TAB_NEWS).performClick();
        // shown needs the whole chain of views to be visible, so this wait ends only once the
        // tab's content is on screen, not merely inflated.
        waitFor("the Messages tab", () -> shown(main, R.id.ll_news_notify) != null);
        return main;
    }

    /** Taps one of the message-centre entries and opens the list it starts. */
    static Activity openEntry(Activity main, int entryId) {
        main.findViewById(entryId).performClick();
        // Robolectric records each startActivity call, and this pops the latest one; the assertion
        // fails if the entry started some other screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        // The list is started through AppTest's open, so the new activity runs its lifecycle like
        // the one the app would start.
        return open(next);
    }

    /** The first view with the id that is on screen (list rows included). */
    static View shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first, parent before children, children in index order, so the first visible match
     * wins. A view that is not shown prunes its whole subtree, and the result is null when nothing
     * matches.
     */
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
        // Any TextView subclass counts, buttons included, and each text ends with a newline; a
        // hidden view adds nothing, and neither do its children.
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

    private static void waitForBadge(Activity main, int id, String count) {
        waitFor("the count " + count, () -> {
            // The badge is looked up again on each poll, since it may not exist yet when the wait
            // starts.
            TextView badge = main.findViewById(id);
            // contentEquals compares the whole text, so a wanted "1" does not match a badge
            // showing "10".
            return badge != null && badge.isShown() && count.contentEquals(badge.getText());
        });
    }

    /** A video post published into the topic now. */
    private static void publishInto(Store store, TopicData topic) {
        JsonObject post = new JsonObject();
        synchronized (store) {
            // The new id and the post are added under one lock, so no other store change can slip
            // in between them.
            post.addProperty("id", store.newId());
            post.addProperty("topicId", topic.id);
            post.addProperty("type", 3);
            post.addProperty("addrVideo", "video/new.mp4");
            // The post is stamped with the store's clock, which is the time that makes it a new
            // post in the topic.
            post.addProperty("createdAt", store.now());
            store.release.posts.add(post);
        }
    }

    @Test
    public void theMessagesTabShowsTheUnreadCountsOfEachKind() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Counted");
        User other = store.addUser(User.TYPE_REGISTERED, "Talker");
        // Four messages for this user: one notice, two comments and one like, which the badges
        // below expect as 1, 2 and 1.
        store.addNewsMessage(me.id, NewsMessage.NOTICE, 0);
        store.addNewsMessage(me.id, NewsMessage.COMMENT, other.id);
        store.addNewsMessage(me.id, NewsMessage.COMMENT, other.id);
        store.addNewsMessage(me.id, NewsMessage.DIG, other.id);
        TopicData topic = new TopicData(store.newId(), "Knitting circle", store.now());
        synchronized (store) {
            store.topics.put(topic.id, topic);
            // Following the topic and then publishing into it gives the subscription entry its
            // single update.
            topic.followers.add(me.id);
        }
        publishInto(store, topic);
        Activity main = messagesTab(me);

        waitForBadge(main, R.id.tv_news_notify_num, "1");
        waitForBadge(main, R.id.tv_news_comment_num, "2");
        waitForBadge(main, R.id.tv_news_zan_num, "1");
        waitForBadge(main, R.id.tv_news_subscribe_num, "1");
        // No one follows this user, so the fans badge is hidden instead of showing zero.
        assertEquals(View.GONE, main.findViewById(R.id.tv_news_fans_num).getVisibility());
    }

    @Test
    public void aNoticeWithAWebAddressOpensThePage() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Notified");
        NewsMessage notice = store.addNewsMessage(me.id, NewsMessage.NOTICE, 0);
        notice.title = "Maintenance tonight";
        notice.content = "Read the details";
        // A target type of 1, together with a web address as the target content, is the case that
        // should open a web page.
        notice.targetType = 1;
        notice.targetContent = SERVER.baseUrl() + "notice.html";
        Activity main = messagesTab(me);
        // Waiting for the badge first means the app has fetched the messages before the list is
        // opened.
        waitForBadge(main, R.id.tv_news_notify_num, "1");

        Activity notices = openEntry(main, R.id.ll_news_notify);
        waitFor("the notice", () -> screenText(notices).contains("Maintenance tonight"));
        shown(notices, R.id.mCardView).performClick();
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        // The check goes through the extras' string form, so it passes whichever extra key carries
        // the address.
        assertTrue(page.getExtras().toString().contains(notice.targetContent));
    }

    @Test
    public void aCommentMessageListsTheCommentAndOpensItsPostAtIt() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Poster");
        User commenter = store.addUser(User.TYPE_REGISTERED, "Commenter");
        NewsMessage message;
        synchronized (store) {
            PostState.Post post = store.posts.addPost(store, me.id, 2, "Harbour at dusk", "Oil on canvas");
            PostState.Comment comment = store.posts.addComment(store, post.id, commenter.id, "nice clip");
            // A second comment gives the post two rows, so finding "nice clip" at row 0 shows the
            // post opened at the message's comment.
            store.posts.addComment(store, post.id, commenter.id, "And the frame?");
            message = store.addNewsMessage(me.id, NewsMessage.COMMENT, commenter.id);
            message.content = comment.content;
            message.targetId = post.id;
            message.commentId = comment.id;
        }
        Activity main = messagesTab(me);
        waitForBadge(main, R.id.tv_news_comment_num, "1");

        Activity comments = openEntry(main, R.id.ll_news_comment);
        waitFor("the comment", () -> screenText(comments).contains("nice clip") && screenText(comments).contains("Commenter"));
        // This reads the server-side message, so opening the comment list must have marked it read
        // on the server.
        assertTrue(message.read);
        shown(comments, R.id.news_comment_root).performClick();
        Activity post = open(shadowOf(comments).getNextStartedActivity());
        waitFor("the post's comments, that one first", () -> {
            RecyclerView list = (RecyclerView) shown(post, R.id.mRecyclerView);
            // Until the list is on screen the rows are empty, so the condition stays false instead
            // of failing.
            List<?> rows = list == null ? List.of() : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            return rows.size() == 2 && "nice clip".equals(((CommentList) rows.get(0)).getContent());
        });
    }

    @Test
    public void likeMessagesListWhoLikedWhenAndOpenThePostsLikers() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Liked");
        synchronized (store) {
            PostState.Post post = store.posts.addPost(store, me.id, 2, "Morning run", "Ten kilometres");
            // The store's clock is moved back three hours while the likes are added, so their
            // timestamps are three hours old. If the real time is 12:00, they are stamped 09:00
            // and show as "3" followed by the hours-ago label.
            store.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofHours(-3));
            for (String name : new String[] {"Liker", "Clapper"}) {
                User liker = store.addUser(User.TYPE_REGISTERED, name);
                // Both likers are recorded on the post itself, which is what the likers screen
                // lists.
                post.diggers.add(liker.id);
                NewsMessage like = store.addNewsMessage(me.id, NewsMessage.DIG, liker.id);
                like.targetId = post.id;
                like.targetType = 2;
            }
            // The real clock is restored before the lock is released, so later store entries are
            // stamped with the current time.
            store.clock = Clock.systemDefaultZone();
        }
        Activity main = messagesTab(me);
        waitForBadge(main, R.id.tv_news_zan_num, "2");

        Activity likes = openEntry(main, R.id.ll_news_zan);
        String threeHoursAgo = "3" + likes.getString(R.string.gkd_date_hour_before);
        waitFor("the likers, dated", () -> screenText(likes).contains("Liker") && screenText(likes).contains(threeHoursAgo));
        shown(likes, R.id.viewUser).performClick();
        Activity likers = open(shadowOf(likes).getNextStartedActivity());
        waitFor("who liked the post", () -> screenText(likers).contains("Liker") && screenText(likers).contains("Clapper"));
    }

    @Test
    public void aNewFanShowsAsUnreadAndCanBeFollowedBack() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Followed");
        User fan = store.addUser(User.TYPE_REGISTERED, "Newfan");
        // The fan following this user is the only source of the fans count of 1.
        store.follow(fan.id, me.id);
        Activity main = messagesTab(me);
        waitForBadge(main, R.id.tv_news_fans_num, "1");

        Activity fans = openEntry(main, R.id.ll_news_fans);
        waitFor("the fan in the list", () -> screenText(fans).contains("Newfan"));
        shown(fans, R.id.tv_follow).performClick();
        waitFor("the follow-back", () -> {
            // The follow is read under the store's lock, the same lock used when the store is
            // changed.
            synchronized (store) {
                return store.follows(me.id, fan.id);
            }
        });
    }


    @Test
    public void anArrivingPushUpdatesTheUnreadCounts() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Pushed");
        User other = store.addUser(User.TYPE_REGISTERED, "Pusher");
        store.addNewsMessage(me.id, NewsMessage.NOTICE, 0);
        Activity main = messagesTab(me);
        // The tab's first counts shown before the comment arrives: answered after the push's, they would hide it.
        waitForBadge(main, R.id.tv_news_notify_num, "1");
        // The comment is added after the first counts have been shown, so only a fresh fetch
        // triggered by the push can raise the comment badge.
        synchronized (store) {
            store.addNewsMessage(me.id, NewsMessage.COMMENT, other.id);
        }

        NotificationMessage push = new NotificationMessage();
        // The push is given an empty JSON object as its extras.
        push.notificationExtras = "{}";
        // The broadcast carries JPush's receive action plus its operation and message extras, and
        // setPackage keeps it within the app.
        Intent arrived = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(main.getPackageName())
                .putExtra("cn.jpush.android.OPERATION", "notification_arrived")
                .putExtra("cn.jpush.android.PUSH_MESSAGE", push);
        main.sendBroadcast(arrived);
        waitForBadge(main, R.id.tv_news_comment_num, "1");
    }

    @Test
    public void aFollowedTopicWithNewPostsIsListedAndCanBeDeleted() {
        Store store = SERVER.store();
        User me = store.addUser(User.TYPE_REGISTERED, "Subscriber");
        // This takes whichever topic the store was seeded with first, so the store must hold at
        // least one topic.
        TopicData topic = store.topics.values().iterator().next();
        synchronized (store) {
            topic.followers.add(me.id);
        }
        publishInto(store, topic);
        Activity main = messagesTab(me);

        Activity updates = openEntry(main, R.id.ll_news_subscribe);
        waitFor("the topic", () -> screenText(updates).contains(topic.name));
        // A long press on the topic's row opens the dialog that offers delete.
        shown(updates, R.id.rootView).performLongClick();
        waitFor("the delete choice", () -> ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_delete) != null);
        Dialog delete = ShadowDialog.getLatestDialog();
        shown(delete.getWindow().getDecorView(), R.id.tv_delete).performClick();
        // Comparing against the delete dialog makes the wait end only when a second, showing
        // dialog has appeared.
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != delete && ShadowDialog.getLatestDialog().isShowing());
        shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_sure).performClick();
        // The list is read again on each poll, so the topic's name must vanish from the visible
        // screen.
        waitFor("the topic removed", () -> !screenText(updates).contains(topic.name));
    }
}
