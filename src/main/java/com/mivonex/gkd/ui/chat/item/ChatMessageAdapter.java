/*
 * Renders a chat conversation by routing each ChatMessage to an item provider chosen by its
 * message type, then adds shared decoration in convert: the sender's avatar and level, the
 * send-status indicators and a time header. Sender info is bound twice. It is bound first from the
 * message's cached user. It is bound again from an asynchronous lookup whose callback checks that
 * the row still shows the same item. Upload-progress and send-complete callbacks are attached to
 * the message and hold only weak references to the row's views. onViewDetachedFromWindow removes
 * them, so a recycled row is not updated by a message it no longer shows.
 */
package com.mivonex.gkd.ui.chat.item;

import com.mivonex.gkd.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.jmessage.JPushUser;
import com.mivonex.gkd.ui.chat.MessageCallback;
import com.mivonex.gkd.ui.chat.bean.ChatMessage;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

/**
 * 聊天信息适配器
 */
public final class ChatMessageAdapter extends com.chad.library.adapter.base.BaseProviderMultiAdapter<ChatMessage> implements com.chad.library.adapter.base.module.UpFetchModule {

    static {
        new Companion();
    }

    public ChatMessageAdapter() {
        // Views with these ids report clicks and long clicks to the adapter's child listeners; the
        // same ids are shared across the different item layouts.
        addChildClickViewIds(R.id.iv_user, R.id.iv_chat_photo, R.id.iv_retry_send, R.id.rl_topic);
        addChildLongClickViewIds(new int[]{R.id.tv_chat_text, R.id.iv_chat_photo, R.id.rl_topic});

        // Each provider declares a view type through getItemViewType, and getItemType returns the
        // message's type, so every message's type must match one registered provider.
        addItemProvider(new TextProvider());
        addItemProvider(new ChatImageItem());
        addItemProvider(new TopicMessageProvider());
        addItemProvider(new TagProvider());
        addItemProvider(new ChatSystemItem());
        addItemProvider(new ChatCustomImageItem());
        addItemProvider(new ChatFileImageItem());
    }

    /**
     * The view type is simply the message's own type; data is read at position, so position must
     * be inside the list.
     */
    @Override
    protected int getItemType(List<? extends ChatMessage> data, int position) {
        return ((ChatMessage) data.get(position)).getMessageType();
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatMessage item) {
        // super.convert runs the provider registered for this row's type, so the content is bound
        // before the shared avatar, status and time views below.
        super.convert(holder, item);

        Message message = item.getMessage();
        UserInfo userInfo = message != null ? message.getFromUser() : null;

        Message msg = item.getMessage();
        // Bind at once from the locally cached sender so the row shows an avatar before the lookup
        // returns.
        bindUserInfo(msg != null ? msg.getFromUser() : null, holder);
        if (userInfo != null) {
            // The lookup by user name answers asynchronously, and by then the holder may have been
            // recycled for another row.
            JMessageClient.getUserInfo(userInfo.getUserName(), new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, UserInfo info) {
                    // Rebind only when the lookup succeeded (code 0) and the item now at the
                    // holder's position is this same object. getOrNull gives null for a stale
                    // position such as -1, so a removed or recycled row is left alone.
                    if (responseCode == 0 && info != null
                            && kotlin.collections.CollectionsKt.getOrNull(getData(), holder.getAdapterPosition()) == item) {
                        bindUserInfo(info, holder);
                    }
                }
            });
        }
        // Status views are fetched with getViewOrNull because not every item layout has them; each
        // one is null-checked before use.
        TextView tvTime = (TextView) holder.getViewOrNull(R.id.tv_msg_time);
        View failView = holder.getViewOrNull(R.id.iv_retry_send);
        // The instanceof checks turn a missing view, or one of another class, into null.
        ImageView ivFail = failView instanceof ImageView ? (ImageView) failView : null;
        LottieAnimationView ivSending = (LottieAnimationView) holder.getViewOrNull(R.id.iv_sending);
        View progressView = holder.getViewOrNull(R.id.progressBar);
        ProgressBar pb = progressView instanceof ProgressBar ? (ProgressBar) progressView : null;

        MessageStatus mStatus = null;
        Message m = item.getMessage();
        if (m != null) {
            mStatus = m.getStatus();
        }
        // Indicator visibility follows the send status. A null status, a successful send and any
        // status not listed all hide the spinner, the progress bar and the retry icon.
        if (mStatus != null) {
            switch (mStatus) {
                case send_going:
                    int type = item.getMessageType();
                    // Rows of type 1 or 8 show upload progress on a bar reset to 0 instead of the
                    // Lottie spinner. Other types show the spinner, and the bar is set INVISIBLE
                    // so it keeps its space in the layout.
                    if (type == 1 || type == 8) {
                        if (ivSending != null) {
                            ivSending.setVisibility(View.GONE);
                        }
                        if (pb != null) {
                            pb.setVisibility(View.VISIBLE);
                        }
                        if (pb != null) {
                            pb.setProgress(0);
                        }
                    } else {
                        if (ivSending != null) {
                            ivSending.setVisibility(View.VISIBLE);
                        }
                        if (pb != null) {
                            pb.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (ivFail != null) {
                        ivFail.setVisibility(View.GONE);
                    }
                    break;
                case send_success:
                    if (ivSending != null) {
                        ivSending.setVisibility(View.GONE);
                    }
                    if (pb != null) {
                        pb.setVisibility(View.INVISIBLE);
                    }
                    if (ivFail != null) {
                        ivFail.setVisibility(View.GONE);
                    }
                    break;
                case send_fail:
                    if (ivSending != null) {
                        ivSending.setVisibility(View.GONE);
                    }
                    if (ivFail != null) {
                        // A failed send shows the retry icon, which is one of the child click ids
                        // set up in the constructor.
                        ivFail.setVisibility(View.VISIBLE);
                    }
                    if (pb != null) {
                        pb.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    if (ivSending != null) {
                        ivSending.setVisibility(View.GONE);
                    }
                    if (pb != null) {
                        pb.setVisibility(View.INVISIBLE);
                    }
                    if (ivFail != null) {
                        ivFail.setVisibility(View.GONE);
                    }
            }
        } else {
            if (ivSending != null) {
                ivSending.setVisibility(View.GONE);
            }
            if (pb != null) {
                pb.setVisibility(View.INVISIBLE);
            }
            if (ivFail != null) {
                ivFail.setVisibility(View.GONE);
            }
        }

        Message m2 = item.getMessage();
        if (m2 != null) {
            // A new upload callback is set on every bind, replacing the earlier one so progress
            // goes to this row's retry icon and bar.
            m2.setOnContentUploadProgressCallback(new UploadProgressCallback(ivFail, pb));
        }
        //发送完成回调
        SendCompleteCallback mSendCompleteCallback = new SendCompleteCallback(ivFail, ivSending, pb, item);
        Message m3 = item.getMessage();
        if (m3 != null) {
            // The old send-complete callback is cleared before the new one is set. The new
            // callback holds only weak view references, so it does not keep a recycled row's views
            // alive.
            m3.setOnSendCompleteCallback(null);
        }
        Message m4 = item.getMessage();
        if (m4 != null) {
            m4.setOnSendCompleteCallback(mSendCompleteCallback);
        }

        Message currentMessage = item.getMessage();
        // An item without a message uses time 0.
        long createTime = currentMessage != null ? currentMessage.getCreateTime() : 0l;

        //上一条消息
        long preCreatTime = 0L;
        // Compare this message's time with the previous row's. For the first row, or a position of
        // -1, getOrNull gives null and preCreatTime stays 0, so the gap equals the whole creation
        // time and the header is shown.
        ChatMessage m5 = kotlin.collections.CollectionsKt.getOrNull(getData(), holder.getAdapterPosition() - 1);
        if (m5 != null) {
            Message previousMessage = m5.getMessage();
            if (previousMessage != null) {
                preCreatTime = previousMessage.getCreateTime();
            }
        }

        //对比两条消息差值
        long offset = Math.abs(preCreatTime - createTime);
        String offsetLog = "offset_" + offset;

        //超过3分钟显示时间
        if (offset >= 3 * 60 * 1000) {
            // The threshold is 3*60*1000 = 180,000 ms, and the gap is taken with abs, so the order
            // of the two times does not matter. Example: 100,000 and 290,000 are 190,000 apart, so
            // the time is shown; 100,000 and 250,000 are 150,000 apart, so it is hidden.
            if (tvTime != null) {
                tvTime.setVisibility(View.VISIBLE);
            }
            // The header shows this message's own creation time in relative form, not the size of
            // the gap.
            String time = DateUtils.getRelativeTime(new Date(createTime));
            if (tvTime != null) {
                tvTime.setText(time);
            }
        } else {
            if (tvTime != null) {
                tvTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the avatar and the level badge from the JSON stored in the user's "USER" extra. The
     * holder and userInfo may be null, and each is checked before use. When no JPushUser is
     * parsed, the avatar loader is given null and the badge is hidden. Otherwise the badge shows
     * the level number and its icon, with 13f passed to loadBackground.
     */
    private final void bindUserInfo(UserInfo userInfo, BaseViewHolder holder) {
        //头像
        ImageView iv = holder != null ? (ImageView) holder.getViewOrNull(R.id.iv_user) : null;
        //用户等级
        LvLayout userLvLayout = holder != null ? (LvLayout) holder.getViewOrNull(R.id.iv_lv) : null;

        String user = userInfo != null ? userInfo.getExtra("USER") : null;
        JPushUser pushUser = JPushUser.Companion.fromJson(user);
        ImageUtil.loadAvatar(iv, pushUser != null ? pushUser.getAvatar() : null);
        if (pushUser != null) {
            if (userLvLayout != null) {
                userLvLayout.setVisibility(View.VISIBLE);
            }
            if (userLvLayout != null) {
                userLvLayout.setLvNum(pushUser.getUserLevel());
            }
            //等级图标
            if (userLvLayout != null) {
                userLvLayout.loadBackground(pushUser.getUserLevelIcon(), 13f);
            }
        } else {
            if (userLvLayout != null) {
                userLvLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        // Find the item by the holder's current position; if the row no longer maps to an item,
        // getOrNull yields null and no callbacks are cleared.
        ChatMessage msgItem = kotlin.collections.CollectionsKt.getOrNull(getData(), holder.getAdapterPosition());
        Message m = msgItem != null ? msgItem.getMessage() : null;
        if (m != null) {
            // Send, upload and download callbacks are removed so the message stops writing into
            // views that have left the screen. A later convert sets the send and upload callbacks
            // again, but not the download callback.
            m.setOnSendCompleteCallback(null);
        }
        Message m1 = msgItem != null ? msgItem.getMessage() : null;

        if (m1 != null) {
            m1.setOnContentUploadProgressCallback(null);
        }
        Message m2 = msgItem != null ? msgItem.getMessage() : null;

        if (m2 != null) {
            m2.setOnContentDownloadProgressCallback(null);
        }
        super.onViewDetachedFromWindow(holder);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Weakly holds the retry view and the progress bar so the callback does not keep them alive,
     * and skips any reference that has been cleared.
     */
    public static final class UploadProgressCallback extends ProgressUpdateCallback {

        private WeakReference<View> viewRef;

        private WeakReference<ProgressBar> barRef;


        public UploadProgressCallback(View view, ProgressBar bar) {
            viewRef = new WeakReference<View>(view);
            barRef = new WeakReference<ProgressBar>(bar);
        }

        @Override
        public void onProgressUpdate(double v) {
            // The fraction is scaled and truncated, so v = 0.42 gives 42 and v = 0.999 gives 99.
            int progress = (int) (v * 100);
            if (barRef != null) {
                ProgressBar pb = barRef.get();
                if (pb != null) {
                    pb.setProgress(progress);
                }
            }
            // Only exactly 100 hides the bar; any other value, including 99 from truncation, makes
            // it visible again.
            if (progress == 100) {
                if (barRef != null) {
                    ProgressBar pb = barRef.get();
                    if (pb != null) {
                        pb.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                if (barRef != null) {
                    ProgressBar pb = barRef.get();
                    if (pb != null) {
                        pb.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (viewRef != null) {
                View view = viewRef.get();
                if (view != null) {
                    // Progress hides the retry view while the upload runs.
                    view.setVisibility(View.GONE);
                }
            }
            String s = "onProgressUpdate_" + v;
        }

    }

    /**
     * Updates a row when a send finishes, after the MessageCallback base has handled the result. A
     * non-zero responseCode shows the failed view and zero hides it. In both cases the sending
     * view is hidden and the third view is set INVISIBLE.
     */
    public static final class SendCompleteCallback extends MessageCallback {

        private WeakReference<View> failedRef;
        private WeakReference<View> sendingRef;
        private WeakReference<View> successRef;

        public SendCompleteCallback(View v1, View v2, View v3, ChatMessage chatMessage) {
            super(chatMessage);
            failedRef = new WeakReference<View>(v1);
            sendingRef = new WeakReference<View>(v2);
            successRef = new WeakReference<View>(v3);
        }

        @Override
        public void gotResult(int responseCode, String responseMessage) {
            super.gotResult(responseCode, responseMessage);
            String s2 = "responseCode2_" + responseCode;
            String s3 = "responseMessage2_" + responseMessage;
            if (responseCode != 0) {
                if (failedRef != null) {
                    View view = failedRef.get();
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (failedRef != null) {
                    View view = failedRef.get();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
            //发送中
            if (sendingRef != null) {
                View view = sendingRef.get();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
            //进度条
            if (successRef != null) {
                View view = successRef.get();
                if (view != null) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

}
