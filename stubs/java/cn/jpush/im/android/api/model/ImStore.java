// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Not a JMessage class: the stand-in's in-memory IM behind JMessageClient. It holds every registered account (its
// password, profile and conversations) and the one logged-in user of this process, moves a sent message into the
// recipient's conversation, and hands events to the registered receivers. Results and events are delivered on
// the main thread.
package cn.jpush.im.android.api.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

public final class ImStore {
    public static final int CODE_OK = 0;
    /** Login with a user name nobody registered. */
    public static final int CODE_USER_NOT_REGISTERED = 801003;
    public static final int CODE_WRONG_PASSWORD = 801004;
    public static final int CODE_USER_EXISTS = 898001;
    /** The user asked about (or sent to) is not registered. */
    public static final int CODE_TARGET_NOT_FOUND = 898002;
    public static final int CODE_NOT_LOGGED_IN = 871300;
    public static final int CODE_INVALID_ARGUMENT = 871301;
    public static final int CODE_FILE_NOT_FOUND = 871310;

    /** setNotificationFlag bit: show a notification for incoming messages. */
    public static final int FLAG_NOTIFICATION_SHOW = 1;
    public static final String ACTION_NOTIFICATION_CLICK = "cn.jpush.im.android.intent.NOTIFICATION_CLICK";
    public static final String EXTRA_OWNER = "cn.jpush.im.android.OWNER";
    public static final String EXTRA_TARGET = "cn.jpush.im.android.TARGET";
    public static final String EXTRA_MESSAGE_ID = "cn.jpush.im.android.MESSAGE_ID";

    private static final String TAG = "JMessage";
    private static final String CHANNEL_ID = "jmessage";
    private static final ImStore INSTANCE = new ImStore();

    private static final class Account {
        final String password;
        final UserInfo profile;
        /** Conversations by target user name, in creation order. */
        final LinkedHashMap<String, Conversation> conversations = new LinkedHashMap<>();
        /** Messages that arrived while this user was logged out; handed over as MessageEvents at login. */
        final List<Message> pending = new ArrayList<>();
        int nextMessageId = 1;

        Account(String password, UserInfo profile) {
            this.password = password;
            this.profile = profile;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final List<Object> eventReceivers = new ArrayList<>();
    private Handler mainHandler;
    private Context context;
    private String appKey = "";
    private boolean debug;
    private int notificationFlag = FLAG_NOTIFICATION_SHOW;
    private String currentUser;
    private String enteredConversation;
    private long nextServerMessageId = 1;

    private ImStore() {
    }

    public static ImStore get() {
        return INSTANCE;
    }

    // ---- set-up ----

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String key = null;
        try {
            android.content.pm.ApplicationInfo info = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                key = info.metaData.getString("JPUSH_APPKEY");
            }
        } catch (Exception ignored) {
            // no meta-data: the package name serves as the app key
        }
        appKey = !TextUtils.isEmpty(key) ? key : this.context.getPackageName();
    }

    public synchronized void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public synchronized void setNotificationFlag(int flag) {
        this.notificationFlag = flag;
    }

    public synchronized void registerEventReceiver(Object receiver) {
        if (receiver != null && !eventReceivers.contains(receiver)) {
            eventReceivers.add(receiver);
        }
    }

    // ---- accounts ----

    public void register(String userName, String password, RegisterOptionalUserInfo optional, BasicCallback callback) {
        int code;
        synchronized (this) {
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                code = CODE_INVALID_ARGUMENT;
            } else if (accounts.containsKey(userName)) {
                code = CODE_USER_EXISTS;
            } else {
                UserInfo profile = new UserInfo(userName, appKey);
                if (optional != null) {
                    profile.setNickname(optional.getNickname());
                    profile.setAvatar(optional.getAvatar());
                    profile.setSignature(optional.getSignature());
                    profile.setGender(optional.getGender());
                    profile.setUserExtras(optional.getExtras());
                }
                accounts.put(userName, new Account(password, profile));
                code = CODE_OK;
            }
        }
        log("register " + userName + " -> " + code);
        answer(callback, code);
    }

    public void login(String userName, String password, BasicCallback callback) {
        int code;
        List<Message> arrived = Collections.emptyList();
        synchronized (this) {
            Account account = userName != null ? accounts.get(userName) : null;
            if (account == null) {
                code = CODE_USER_NOT_REGISTERED;
            } else if (!account.password.equals(password)) {
                code = CODE_WRONG_PASSWORD;
            } else {
                currentUser = userName;
                enteredConversation = null;
                arrived = new ArrayList<>(account.pending);
                account.pending.clear();
                code = CODE_OK;
            }
        }
        log("login " + userName + " -> " + code);
        answer(callback, code);
        for (Message message : arrived) {
            announce(message);
        }
    }

    public synchronized void logout() {
        log("logout " + currentUser);
        currentUser = null;
        enteredConversation = null;
    }

    public synchronized UserInfo myInfo() {
        Account account = currentUser != null ? accounts.get(currentUser) : null;
        return account != null ? account.profile.copy() : null;
    }

    public void getUserInfo(String userName, GetUserInfoCallback callback) {
        UserInfo info;
        synchronized (this) {
            Account account = userName != null ? accounts.get(userName) : null;
            info = account != null ? account.profile.copy() : null;
        }
        if (callback != null) {
            final UserInfo result = info;
            final int code = info != null ? CODE_OK : CODE_TARGET_NOT_FOUND;
            post(() -> callback.gotResult(code, describe(code), result));
        }
    }

    public void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        int code;
        synchronized (this) {
            Account account = currentUser != null ? accounts.get(currentUser) : null;
            if (account == null) {
                code = CODE_NOT_LOGGED_IN;
            } else if (info == null || field == null || !currentUser.equals(info.getUserName())) {
                code = CODE_INVALID_ARGUMENT;
            } else {
                account.profile.update(field, info);
                code = CODE_OK;
            }
        }
        answer(callback, code);
    }

    /** Profile of a user as it is now; a bare one (name only) for a user nobody registered. */
    synchronized UserInfo userInfoOf(String userName, String appKey) {
        Account account = userName != null ? accounts.get(userName) : null;
        return account != null ? account.profile.copy() : new UserInfo(userName, appKey);
    }

    // ---- conversations ----

    /** The logged-in user's conversations, latest activity first; null when nobody is logged in. */
    public synchronized List<Conversation> conversationList() {
        Account account = currentUser != null ? accounts.get(currentUser) : null;
        if (account == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<>(account.conversations.values());
        Collections.reverse(list);
        list.sort((a, b) -> Long.compare(lastActivity(b), lastActivity(a)));
        return list;
    }

    private static long lastActivity(Conversation conversation) {
        return conversation.messages.isEmpty()
                ? conversation.createTime
                : conversation.messages.get(conversation.messages.size() - 1).createTime;
    }

    synchronized Conversation createSingleConversation(String userName, String targetAppKey) {
        Account account = currentUser != null ? accounts.get(currentUser) : null;
        if (account == null || TextUtils.isEmpty(userName)) {
            return null;
        }
        return conversationOf(account, currentUser, userName, targetAppKey);
    }

    private Conversation conversationOf(Account account, String owner, String target, String targetAppKey) {
        Conversation conversation = account.conversations.get(target);
        if (conversation == null) {
            String key = !TextUtils.isEmpty(targetAppKey) ? targetAppKey : appKey;
            conversation = new Conversation(owner, target, key, UUID.randomUUID().toString(), System.currentTimeMillis());
            account.conversations.put(target, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteSingleConversation(String userName, String targetAppKey) {
        Account account = currentUser != null ? accounts.get(currentUser) : null;
        if (account == null || userName == null) {
            return false;
        }
        Conversation conversation = account.conversations.get(userName);
        if (conversation == null
                || (!TextUtils.isEmpty(targetAppKey) && !targetAppKey.equals(conversation.targetAppKey))) {
            return false;
        }
        account.conversations.remove(userName);
        return true;
    }

    public synchronized void enterSingleConversation(String userName) {
        enteredConversation = userName;
        if (context != null && currentUser != null && userName != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(notificationId(currentUser, userName));
            }
        }
    }

    public synchronized void exitConversation() {
        enteredConversation = null;
    }

    // ---- messages ----

    synchronized Message createOutgoing(Conversation conversation, MessageContent content) {
        Account account = accounts.get(conversation.owner);
        if (account == null || content == null) {
            return null;
        }
        Message message = new Message(conversation.owner, conversation.targetUserName, conversation.targetAppKey,
                account.nextMessageId++, System.currentTimeMillis(), content, MessageDirect.send,
                MessageStatus.created, account.profile.copy());
        conversation.messages.add(message);
        return message;
    }

    public void sendMessage(Message message, MessageSendingOptions options) {
        if (message == null) {
            return;
        }
        synchronized (this) {
            if (currentUser == null || !currentUser.equals(message.owner) || message.direct != MessageDirect.send) {
                finishSend(message, CODE_NOT_LOGGED_IN);
                return;
            }
            message.status = MessageStatus.send_going;
            if (options != null && options.isCustomNotificationEnabled()) {
                message.notificationTitle = options.getNotificationTitle();
                message.notificationText = options.getNotificationText();
            }
        }
        post(() -> transfer(message));
    }

    private void transfer(Message message) {
        MessageContent content = message.content;
        if (content instanceof MediaContent) {
            File file = new File(((MediaContent) content).getLocalPath());
            if (!file.isFile()) {
                finishSend(message, CODE_FILE_NOT_FOUND);
                return;
            }
            ProgressUpdateCallback progress = message.uploadProgressCallback;
            if (progress != null) {
                progress.onProgressUpdate(1.0);
            }
        }
        Message delivered;
        boolean online;
        // Delivery stays inside this process. The recipient's copy goes straight into their
        // in-memory conversation and pending list. The JMessage SDK instead sends the message
        // through its server.
        synchronized (this) {
            Account recipient = accounts.get(message.targetUserName);
            if (recipient == null) {
                finishSend(message, CODE_TARGET_NOT_FOUND);
                return;
            }
            Account sender = accounts.get(message.owner);
            message.serverMessageId = nextServerMessageId++;
            Conversation conversation = conversationOf(recipient, message.targetUserName, message.owner, appKey);
            delivered = new Message(message.targetUserName, message.owner, message.fromUser.getAppKey(),
                    recipient.nextMessageId++, System.currentTimeMillis(), copyOf(content), MessageDirect.receive,
                    MessageStatus.receive_success, sender != null ? sender.profile.copy() : message.fromUser);
            delivered.serverMessageId = message.serverMessageId;
            delivered.notificationTitle = message.notificationTitle;
            delivered.notificationText = message.notificationText;
            conversation.messages.add(delivered);
            conversation.unreadCount++;
            online = message.targetUserName.equals(currentUser);
            if (!online) {
                recipient.pending.add(delivered);
            }
        }
        log("message " + message.serverMessageId + " " + message.owner + " -> " + message.targetUserName);
        finishSend(message, CODE_OK);
        if (online) {
            announce(delivered);
        }
    }

    private void finishSend(Message message, int code) {
        message.status = code == CODE_OK ? MessageStatus.send_success : MessageStatus.send_fail;
        answer(message.sendCompleteCallback, code);
    }

    /** Content of the recipient's copy: a deep copy, so later changes on either side stay apart. */
    private static MessageContent copyOf(MessageContent content) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(content);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (MessageContent) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot copy message content", e);
        }
    }

    void markRead(Message message, BasicCallback callback) {
        message.haveRead = true;
        answer(callback, CODE_OK);
    }

    /** Media stay at their local path; a download hands that file over while it exists. */
    public void download(Message message, String localPath, DownloadCompletionCallback callback) {
        post(() -> {
            File file = localPath != null ? new File(localPath) : null;
            boolean ok = file != null && file.isFile();
            ProgressUpdateCallback progress = message != null ? message.downloadProgressCallback : null;
            if (ok && progress != null) {
                progress.onProgressUpdate(1.0);
            }
            if (callback != null) {
                int code = ok ? CODE_OK : CODE_FILE_NOT_FOUND;
                callback.onComplete(code, describe(code), ok ? file : null);
            }
        });
    }

    /** The stored message a notification was posted for, if its owner is logged in. */
    public synchronized Message findMessage(String owner, String target, int messageId) {
        if (owner == null || !owner.equals(currentUser)) {
            return null;
        }
        Account account = accounts.get(owner);
        Conversation conversation = account != null ? account.conversations.get(target) : null;
        if (conversation == null) {
            return null;
        }
        for (Message message : conversation.messages) {
            if (message.id == messageId) {
                return message;
            }
        }
        return null;
    }

    // ---- events ----

    /** A message reached the logged-in user: notification (unless that chat is open) and MessageEvent. */
    private void announce(Message message) {
        notifyIncoming(message);
        dispatchEvent(new MessageEvent(message));
    }

    public void dispatchEvent(Object event) {
        List<Object> receivers;
        synchronized (this) {
            receivers = new ArrayList<>(eventReceivers);
        }
        for (Object receiver : receivers) {
            for (Method method : receiver.getClass().getMethods()) {
                String name = method.getName();
                if ((name.equals("onEvent") || name.equals("onEventMainThread"))
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    // Every matching method is posted to the main thread, onEvent included. The
                    // JMessage SDK calls onEvent on a background thread and only onEventMainThread
                    // on the main thread.
                    post(() -> {
                        try {
                            method.invoke(receiver, event);
                        } catch (ReflectiveOperationException e) {
                            Log.e(TAG, "event receiver failed", e);
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                        }
                    });
                }
            }
        }
    }

    private void notifyIncoming(Message message) {
        Context ctx;
        synchronized (this) {
            if (context == null || (notificationFlag & FLAG_NOTIFICATION_SHOW) == 0
                    || message.targetUserName.equals(enteredConversation)) {
                return;
            }
            ctx = context;
        }
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "IM", NotificationManager.IMPORTANCE_DEFAULT));
        }
        String title = message.notificationTitle;
        if (TextUtils.isEmpty(title)) {
            title = message.getTargetName();
        }
        String text = message.notificationText;
        if (TextUtils.isEmpty(text)) {
            text = "[" + message.getContentType() + "]";
        }
        Intent click = new Intent(ACTION_NOTIFICATION_CLICK);
        click.setPackage(ctx.getPackageName());
        click.putExtra(EXTRA_OWNER, message.owner);
        click.putExtra(EXTRA_TARGET, message.targetUserName);
        click.putExtra(EXTRA_MESSAGE_ID, message.id);
        int id = notificationId(message.owner, message.targetUserName);
        PendingIntent pending = PendingIntent.getBroadcast(ctx, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(ctx, CHANNEL_ID) : new Notification.Builder(ctx);
        builder.setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(message.createTime)
                .setAutoCancel(true)
                .setContentIntent(pending);
        manager.notify(id, builder.build());
    }

    /** Called by the notification's click: hands a NotificationClickEvent to the receivers. */
    public void notificationClicked(String owner, String target, int messageId) {
        Message message = findMessage(owner, target, messageId);
        if (message != null) {
            dispatchEvent(new NotificationClickEvent(message));
        }
    }

    private static int notificationId(String owner, String target) {
        return (owner + "/" + target).hashCode();
    }

    // ---- plumbing ----

    private void answer(BasicCallback callback, int code) {
        if (callback != null) {
            post(() -> callback.gotResult(code, describe(code)));
        }
    }

    private synchronized Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void post(Runnable runnable) {
        handler().post(runnable);
    }

    private static String describe(int code) {
        switch (code) {
            case CODE_OK:
                return "Success";
            case CODE_USER_NOT_REGISTERED:
                return "user not exist";
            case CODE_WRONG_PASSWORD:
                return "invalid password";
            case CODE_USER_EXISTS:
                return "user exist";
            case CODE_TARGET_NOT_FOUND:
                return "target user not exist";
            case CODE_NOT_LOGGED_IN:
                return "user not logged in";
            case CODE_FILE_NOT_FOUND:
                return "file not found";
            default:
                return "invalid argument";
        }
    }

    private void log(String text) {
        if (debug) {
            Log.d(TAG, text);
        }
    }
}
