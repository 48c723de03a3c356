package com.mivonex.gkd.jmessage;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;

import com.example.baselibrary.utils.DesUtils;
import com.example.baselibrary.utils.StorageUtils;
import com.quatanix.basic.AppContext;
import com.mivonex.gkd.R;
import com.mivonex.gkd.ui.chat.bean.ChatMessage;
import com.mivonex.gkd.ui.chat.bean.ChatPic;
import com.mivonex.gkd.ui.chat.bean.ChatSystem;
import com.mivonex.gkd.ui.chat.bean.ChatTag;
import com.mivonex.gkd.ui.chat.bean.ChatTopic;
import com.mivonex.gkd.ui.message.bean.NewsBeanV2;
import com.mivonex.gkd.utils.BitmapUtils;
import com.mivonex.gkd.utils.ExifUtils;
import com.mivonex.gkd.utils.JsonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 描述 操作极光消息的管理类
 */
public final class ChatManager {
    private static final kotlin.Lazy<java.lang.String> zeroStringLazy = kotlin.LazyKt.lazy(ZeroStringSupplier.INSTANCE);
    public static final com.mivonex.gkd.jmessage.ChatManager.Companion Companion = new Companion(null);

    @org.jetbrains.annotations.NotNull
    public static final com.mivonex.gkd.jmessage.ChatManager getManager() {
        return Companion.getManager();
    }
    
    public final void enterSingleConversation(@org.jetbrains.annotations.NotNull
    java.lang.String userId) {
        JMessageClient.enterSingleConversation(userId);
    }
    
    public final void deleteSingleConversation(@org.jetbrains.annotations.Nullable
    java.lang.String userId, @org.jetbrains.annotations.Nullable
    java.lang.String appKey) {
        if (userId != null) {
            JMessageClient.deleteSingleConversation(userId, appKey);
        }
    }
    
    public final void exitConversation() {
        JMessageClient.exitConversation();
    }
    
    /**
     * Sums the unread counts; duplicate conversations with the same user and the admin conversation
     * are marked read instead.
     */
    public final int getUnreadCount() {
        List<Conversation> conversationList = JMessageClient.getConversationList();
        int count = 0;
        if (conversationList != null) {
            ArrayList<java.lang.String> userNames = new ArrayList<>();
            for (Conversation conversation : conversationList) {
                Object targetInfo = conversation.getTargetInfo();
                UserInfo info = targetInfo instanceof UserInfo ? (UserInfo) targetInfo : null;
                java.lang.String userName = info != null ? info.getUserName() : null;
                if (userNames.contains(userName)) {
                    conversation.resetUnreadCount();
                    continue;
                }
                userNames.add(userName);
                java.lang.String name = info != null ? info.getUserName() : null;
                if ("admin".equals(name)) {
                    conversation.resetUnreadCount();
                    continue;
                }
                count += conversation.getUnReadMsgCnt();
            }
        }
        return count;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.util.ArrayList<com.mivonex.gkd.ui.message.bean.NewsBeanV2> getNewsList() {
        ArrayList<NewsBeanV2> newsList = new ArrayList<>();
        List<Conversation> conversationList = JMessageClient.getConversationList();
        if (conversationList != null && conversationList.size() > 0) {
            ArrayList<java.lang.String> userNames = new ArrayList<>();
            for (Conversation conversation : conversationList) {
                Object targetInfo = conversation.getTargetInfo();
                UserInfo info = targetInfo instanceof UserInfo ? (UserInfo) targetInfo : null;
                java.lang.String userName = info != null ? info.getUserName() : null;
                if (userNames.contains(userName)) {
                    conversation.resetUnreadCount();
                    continue;
                }
                userNames.add(userName);
                java.lang.String name = info != null ? info.getUserName() : null;
                if ("admin".equals(name)) {
                    conversation.resetUnreadCount();
                    continue;
                }
                newsList.add(new NewsBeanV2(conversation));
            }
        }
        return newsList;
    }
    
    @org.jetbrains.annotations.Nullable
    public final cn.jpush.im.android.api.model.Conversation createSingleConversation(@org.jetbrains.annotations.Nullable
    java.lang.String userId, @org.jetbrains.annotations.Nullable
    java.lang.String appKey) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return Conversation.createSingleConversation(userId, appKey);
    }
    
    /**
     * Text shown in the push notification for the given message content.
     */
    private final java.lang.String getMessagePreview(cn.jpush.im.android.api.content.MessageContent content) {
        java.lang.String preview = "";
        if (content instanceof TextContent) {
            TextContent textContent = (TextContent) content;
            preview = DesUtils.decrypt(textContent.getText(), "YOUR_KEY");
            if (TextUtils.isEmpty(preview)) {
                preview = textContent.getText();
            }
        } else if (content instanceof ImageContent) {
            preview = AppContext.getApplication().getString(R.string.gkd_message_pic_send);
        } else if (content instanceof CustomContent) {
            CustomContent customContent = (CustomContent) content;
            java.lang.String data = customContent.getStringValue("DATA");
            if (data == null) {
                data = "";
            }
            java.lang.String type = customContent.getStringValue("TYPE");
            if (type != null) {
                switch (type) {
                    case "TAG_TYPE": {
                        ChatTag tag = ChatTag.Companion.jsonToChatTag(data);
                        preview = new StringBuilder()
                                .append(AppContext.getApplication().getString(R.string.gkd_send_tag_receive))
                                .append('\u201c').append(tag != null ? tag.getName() : null).append('\u201d')
                                .toString();
                        break;
                    }
                    case "TOPIC_TYPE": {
                        ChatTopic topic = ChatTopic.Companion.jsonToChatTopic(data);
                        preview = new StringBuilder()
                                .append(AppContext.getApplication().getString(R.string.gkd_send_topic_receive))
                                .append('\u201c').append(topic != null ? topic.getName() : null).append('\u201d')
                                .toString();
                        break;
                    }
                    default:
                        break;
                }
            }
        } else if (content instanceof FileContent) {
            java.lang.String type = content.getStringExtra("TYPE");
            if ("ENCRYPT_PIC_TYPE".equals(type)) {
                preview = AppContext.getApplication().getString(R.string.gkd_message_pic_send);
            }
        }
        return preview;
    }
    
    @org.jetbrains.annotations.NotNull
    public static final kotlin.Lazy<java.lang.String> getZeroStringLazy() {
        return zeroStringLazy;
    }
    
    @org.jetbrains.annotations.Nullable
    public final com.mivonex.gkd.ui.chat.bean.ChatMessage createEncryptedTextMessage(@org.jetbrains.annotations.Nullable
    cn.jpush.im.android.api.model.Conversation conversation, @org.jetbrains.annotations.NotNull
    java.lang.String text) {
        try {
            java.lang.String encryptedText = DesUtils.encrypt(text, "YOUR_KEY");
            Message message = conversation != null ? conversation.createSendTextMessage(encryptedText) : null;
            return new ChatMessage(message);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    
    @org.jetbrains.annotations.NotNull
    public final com.mivonex.gkd.ui.chat.bean.ChatMessage createLocalPictureMessage(@org.jetbrains.annotations.Nullable
    cn.jpush.im.android.api.model.Conversation conversation, @org.jetbrains.annotations.Nullable
    java.lang.String path) {
        java.lang.String conversationId = conversation != null ? conversation.getId() : null;
        new StringBuilder().append("createLocalPictureMessage_").append(conversationId).toString();
        java.lang.String picId = conversationId + System.currentTimeMillis();
        return createTypedMessage(conversation, "S3_PIC_TYPE", new ChatPic(picId, path, 0, 0, 0));
    }
    
    @org.jetbrains.annotations.Nullable
    public final com.mivonex.gkd.ui.chat.bean.ChatMessage createImageMessage(@org.jetbrains.annotations.Nullable
    cn.jpush.im.android.api.model.Conversation conversation, @org.jetbrains.annotations.NotNull
    java.io.File imageFile) {
        try {
            if (conversation != null) {
                Message message = conversation.createSendImageMessage(imageFile);
                if (message != null) {
                    return new ChatMessage(message);
                }
            }
            throw new FileNotFoundException();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    
    private final com.mivonex.gkd.ui.chat.bean.ChatMessage createSystemMessage(cn.jpush.im.android.api.model.Conversation conversation, com.mivonex.gkd.ui.chat.bean.ChatSystem chatSystem) {
        return createCustomMessage(conversation, "SYSTEM_TYPE", chatSystem);
    }
    
    @org.jetbrains.annotations.Nullable
    public static com.mivonex.gkd.ui.chat.bean.ChatMessage sendMessage$default(com.mivonex.gkd.jmessage.ChatManager $this, com.mivonex.gkd.ui.chat.bean.ChatMessage chatMessage, boolean showNotice, int $mask, java.lang.Object marker) {
        return $this.sendMessage(chatMessage, ($mask & 2) != 0 ? true : showNotice);
    }
    
    /**
     * Sends the message; when the peer cannot receive it and showNotice is set, a system notice is
     * created and sent as well and returned.
     */
    @org.jetbrains.annotations.Nullable
    public final com.mivonex.gkd.ui.chat.bean.ChatMessage sendMessage(@org.jetbrains.annotations.NotNull
    com.mivonex.gkd.ui.chat.bean.ChatMessage chatMessage, boolean showNotice) {
        Message message = chatMessage.getMessage();
        ChatMessage noticeMessage = null;
        if (message != null) {
            if (Boolean.FALSE.equals(chatMessage.isImEnable())
                    || Boolean.FALSE.equals(chatMessage.isVip()) || chatMessage.getRelation() == 5
                    || chatMessage.getRelation() == 6 || chatMessage.getRelation() == 7) {
                MessageContent content = message.getContent();
                if (content != null) {
                    content.setStringExtra("ERROR", Companion.getERROR_DATA());
                }
            }
            if (message.getContent() instanceof ImageContent) {
                MessageContent content = message.getContent();
                ImageContent imageContent = content instanceof ImageContent ? (ImageContent) content : null;
                if (imageContent != null) {
                    imageContent.setNumberExtra("ROTATE", ExifUtils.getExifRotation(imageContent.getLocalPath()));
                }
            }
            message.setOnSendCompleteCallback(null);
            message.setOnContentUploadProgressCallback(null);
            MessageSendingOptions options = new MessageSendingOptions();
            options.setCustomNotificationEnabled(true);
            UserInfo fromUser = message.getFromUser();
            options.setNotificationTitle(fromUser.getNickname());
            MessageContent content = message.getContent();
            options.setNotificationText(getMessagePreview(content));
            JMessageClient.sendMessage(message, options);
            Object targetInfo = message.getTargetInfo();
            UserInfo info = targetInfo instanceof UserInfo ? (UserInfo) targetInfo : null;
            Conversation conversation = createSingleConversation(info != null ? info.getUserName() : null,
                    info != null ? info.getAppKey() : null);
            if (showNotice) {
                if (Boolean.FALSE.equals(chatMessage.isImEnable())) {
                    noticeMessage = createSystemMessage(conversation, new ChatSystem(4, "", chatMessage.getImLiftTime()));
                    if (noticeMessage != null) {
                        noticeMessage.setImEnable(chatMessage.isImEnable());
                    }
                } else if (Boolean.FALSE.equals(chatMessage.isVip())) {
                    noticeMessage = createSystemMessage(conversation, new ChatSystem(3));
                    if (noticeMessage != null) {
                        noticeMessage.setVip(chatMessage.isVip());
                    }
                } else if (chatMessage.getRelation() != 5 && chatMessage.getRelation() != 7) {
                    if (chatMessage.getRelation() == 6) {
                        noticeMessage = createSystemMessage(conversation, new ChatSystem(2));
                        if (noticeMessage != null) {
                            noticeMessage.setRelation(chatMessage.getRelation());
                        }
                    }
                } else {
                    noticeMessage = createSystemMessage(conversation, new ChatSystem(1));
                    if (noticeMessage != null) {
                        noticeMessage.setRelation(chatMessage.getRelation());
                    }
                }
            }
            if (noticeMessage != null) {
                sendMessage(noticeMessage, false);
            }
        }
        return noticeMessage;
    }
    
    @org.jetbrains.annotations.Nullable
    public final com.mivonex.gkd.ui.chat.bean.ChatMessage createNoticeMessage(@org.jetbrains.annotations.Nullable
    cn.jpush.im.android.api.model.Conversation conversation, @org.jetbrains.annotations.NotNull
    com.mivonex.gkd.ui.chat.bean.ChatMessage chatMessage) {
        Message message = chatMessage.getMessage();
        ChatMessage noticeMessage = null;
        if (message != null) {
            Object targetInfo = message.getTargetInfo();
            UserInfo info = targetInfo instanceof UserInfo ? (UserInfo) targetInfo : null;
            if (info != null) {
                info.getUserName();
            }
            if (Boolean.FALSE.equals(chatMessage.isImEnable())) {
                noticeMessage = createSystemChatMessage(conversation, new ChatSystem(4, "", chatMessage.getImLiftTime()));
                if (noticeMessage != null) {
                    noticeMessage.setImEnable(chatMessage.isImEnable());
                }
            } else if (Boolean.FALSE.equals(chatMessage.isVip())) {
                noticeMessage = createSystemChatMessage(conversation, new ChatSystem(3));
                if (noticeMessage != null) {
                    noticeMessage.setVip(chatMessage.isVip());
                }
            } else if (chatMessage.getRelation() != 5 && chatMessage.getRelation() != 7) {
                if (chatMessage.getRelation() == 6) {
                    noticeMessage = createSystemChatMessage(conversation, new ChatSystem(2));
                    if (noticeMessage != null) {
                        noticeMessage.setRelation(chatMessage.getRelation());
                    }
                }
            } else {
                noticeMessage = createSystemChatMessage(conversation, new ChatSystem(1));
                if (noticeMessage != null) {
                    noticeMessage.setRelation(chatMessage.getRelation());
                }
            }
        }
        return noticeMessage;
    }
    
    private final com.mivonex.gkd.ui.chat.bean.ChatMessage createTypedMessage(cn.jpush.im.android.api.model.Conversation conversation, java.lang.String type, java.lang.Object obj) {
        Map<java.lang.String, java.lang.String> map = new HashMap<>();
        map.put("TYPE", type);
        map.put("DATA", JsonUtils.toJson(obj));
        Message message = conversation != null ? conversation.createSendCustomMessage(map) : null;
        return new ChatMessage(message);
    }
    
    private final com.mivonex.gkd.ui.chat.bean.ChatMessage createSystemChatMessage(cn.jpush.im.android.api.model.Conversation conversation, com.mivonex.gkd.ui.chat.bean.ChatSystem chatSystem) {
        return createTypedMessage(conversation, "SYSTEM_TYPE", chatSystem);
    }
    
    @org.jetbrains.annotations.Nullable
    public final com.mivonex.gkd.ui.chat.bean.ChatMessage createEncryptedPicMessage(@org.jetbrains.annotations.Nullable
    cn.jpush.im.android.api.model.Conversation conversation, @org.jetbrains.annotations.NotNull
    java.io.File file) {
        return createEncryptedFileMessage(conversation, "ENCRYPT_PIC_TYPE", new ChatPic(null, file.getPath(), 0, 0, 0), file);
    }
    
    private final com.mivonex.gkd.ui.chat.bean.ChatMessage createEncryptedFileMessage(cn.jpush.im.android.api.model.Conversation conversation, java.lang.String type, java.lang.Object obj, java.io.File file) {
        try {
            File dirFile = StorageUtils.getCacheDir();
            java.lang.String encryptedPath = dirFile.getAbsolutePath() + "/" + UUID.randomUUID().toString() + ".xxx";
            java.lang.String logText = "createEncryptFileMessage_" + encryptedPath;
            File encryptedFile = new File(encryptedPath);
            encryptFile(file, encryptedFile);
            MessageContent content = new FileContent(encryptedFile);
            Map<java.lang.String, java.lang.String> extras = new HashMap<>();
            extras.put("TYPE", type);
            extras.put("DATA", JsonUtils.toJson(obj));
            content.setExtras(extras);
            Message message = conversation != null ? conversation.createSendMessage(content) : null;
            return new ChatMessage(message, encryptedPath);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    
    @org.jetbrains.annotations.NotNull
    public static com.mivonex.gkd.ui.chat.bean.ChatMessage createTopicMessage$default(com.mivonex.gkd.jmessage.ChatManager $this, cn.jpush.im.android.api.model.Conversation conversation, com.mivonex.gkd.bean.home.Topic topic, com.mivonex.gkd.ui.chat.bean.ChatTopic chatTopic, int $mask, java.lang.Object marker) {
        return $this.createTopicMessage(conversation, ($mask & 2) != 0 ? null : topic, ($mask & 4) != 0 ? null : chatTopic);
    }
    
    @org.jetbrains.annotations.NotNull
    public final com.mivonex.gkd.ui.chat.bean.ChatMessage createTopicMessage(@org.jetbrains.annotations.Nullable
    cn.jpush.im.android.api.model.Conversation conversation, @org.jetbrains.annotations.Nullable
    com.mivonex.gkd.bean.home.Topic topic, @org.jetbrains.annotations.Nullable
    com.mivonex.gkd.ui.chat.bean.ChatTopic chatTopic) {
        return createCustomMessage(conversation, "TOPIC_TYPE", topic != null ? ChatTopic.Companion.toChatTopic(topic) : chatTopic);
    }
    
    private final com.mivonex.gkd.ui.chat.bean.ChatMessage createCustomMessage(cn.jpush.im.android.api.model.Conversation conversation, java.lang.String type, java.lang.Object obj) {
        Map<java.lang.String, java.lang.String> map = new HashMap<>();
        map.put("TYPE", type);
        if (obj != null) {
            map.put("DATA", JsonUtils.toJson(obj));
        }
        Message message = conversation != null ? conversation.createSendCustomMessage(map) : null;
        return new ChatMessage(message);
    }
    
    @org.jetbrains.annotations.NotNull
    public static com.mivonex.gkd.ui.chat.bean.ChatMessage createTagMessage$default(com.mivonex.gkd.jmessage.ChatManager $this, cn.jpush.im.android.api.model.Conversation conversation, com.mivonex.gkd.bean.home.TagVO tagVo, com.mivonex.gkd.ui.chat.bean.ChatTag tag, int $mask, java.lang.Object marker) {
        return $this.createTagMessage(conversation, ($mask & 2) != 0 ? null : tagVo, ($mask & 4) != 0 ? null : tag);
    }
    
    @org.jetbrains.annotations.NotNull
    public final com.mivonex.gkd.ui.chat.bean.ChatMessage createTagMessage(@org.jetbrains.annotations.Nullable
    cn.jpush.im.android.api.model.Conversation conversation, @org.jetbrains.annotations.Nullable
    com.mivonex.gkd.bean.home.TagVO tagVo, @org.jetbrains.annotations.Nullable
    com.mivonex.gkd.ui.chat.bean.ChatTag tag) {
        return createCustomMessage(conversation, "TAG_TYPE", tagVo != null ? ChatTag.Companion.toChatTog(tagVo) : tag);
    }
    
    /**
     * Encrypts the image with AES/CBC into outFile; images of 5 MB or more are scaled down first.
     */
    private final void encryptFile(java.io.File inFile, java.io.File outFile) throws IOException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] plainBytes;
        if (inFile.length() >= 5242880) {
            long startTime = System.currentTimeMillis();
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(inFile.getAbsolutePath(), 5120);
            long decodedTime = System.currentTimeMillis();
            plainBytes = BitmapUtils.toJpegBytes(bitmap);
            bitmap.recycle();
            long convertedTime = System.currentTimeMillis();
            java.lang.String decodeCost = "decodeaa_time_cost1_" + (decodedTime - startTime);
            java.lang.String convertCost = "decodeaa_time_cost2_" + (convertedTime - startTime);
        } else {
            long startTime = System.currentTimeMillis();
            plainBytes = new byte[(int) inFile.length()];
            try (BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(inFile))) {
                inputStream.read(plainBytes);
            }
            java.lang.String readCost = "decodeaa_time_cost3_" + (System.currentTimeMillis() - startTime);
        }
        Charset charset = Charset.forName("ISO8859-1");
        byte[] keyBytes = "YOUR_AES_KEY_16B".getBytes(charset);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] ivBytes = "YOUR_AES_KEY_16B".getBytes(kotlin.text.Charsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));
        java.lang.String plainInfo = "encode1_" + plainBytes.length + "first_" + (int) plainBytes[0];
        byte[] encryptedBytes = cipher.doFinal(plainBytes);
        java.lang.String encryptedInfo = "encode2_" + encryptedBytes.length + "first_" + (int) encryptedBytes[0];
        try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outFile))) {
            outputStream.write(encryptedBytes);
        }
    }
    
    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    
    private ChatManager() {
        super();
    }
    
    private static final class InstanceHolder {
        public static final com.mivonex.gkd.jmessage.ChatManager.InstanceHolder INSTANCE = new InstanceHolder();
        @org.jetbrains.annotations.NotNull
        private static final com.mivonex.gkd.jmessage.ChatManager manager = new ChatManager();
        
        @org.jetbrains.annotations.NotNull
        public final com.mivonex.gkd.jmessage.ChatManager getManager() {
            return manager;
        }
        
        private InstanceHolder() {
            super();
        }
    }
    
    public static final class Companion {
        @org.jetbrains.annotations.NotNull
        public final com.mivonex.gkd.jmessage.ChatManager getManager() {
            return InstanceHolder.INSTANCE.getManager();
        }
        
        /**
         * Marker text set as the "ERROR" extra on messages the peer cannot receive.
         */
        @org.jetbrains.annotations.NotNull
        public final java.lang.String getERROR_DATA() {
            return ChatManager.getZeroStringLazy().getValue();
        }
        
        private Companion() {
            super();
        }
        
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
