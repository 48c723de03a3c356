package com.mivonex.gkd.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DesUtils;
import com.example.baselibrary.utils.DateUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.mivonex.gkd.R;
import com.mivonex.gkd.jmessage.JPushUser;
import com.mivonex.gkd.ui.chat.bean.ChatTag;
import com.mivonex.gkd.ui.chat.bean.ChatTopic;
import com.mivonex.gkd.ui.message.bean.NewsBeanV2;
import com.mivonex.gkd.utils.ImageUtil;
import com.mivonex.gkd.widget.LvLayout;

import java.util.Date;

public final class NewsConversationAdapter extends FragmentRecyclerAdapter<NewsBeanV2> {

    public NewsConversationAdapter() {
        super(R.layout.gkd_news_conversation_item);
        addChildClickViewIds(R.id.frame);
        addChildLongClickViewIds(R.id.frame);
    }

    @Override
    protected void convert(BaseRVHolder holder, NewsBeanV2 item) {
        Conversation conversation = item != null ? item.getConversation() : null;
        final Message lastMsg = conversation != null ? conversation.getLatestMessage() : null;
        Object targetInfo = conversation != null ? conversation.getTargetInfo() : null;
        UserInfo targetInfoLocal = targetInfo instanceof UserInfo ? (UserInfo) targetInfo : null;
        bindUserView(targetInfoLocal, holder);
        if (targetInfoLocal != null) {
            final BaseRVHolder baseHolder = holder;
            JMessageClient.getUserInfo(targetInfoLocal.getUserName(), new GetUserInfoCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                    if (responseCode == 0 && userInfo != null && baseHolder != null
                            && kotlin.collections.CollectionsKt.getOrNull(getData(), baseHolder.getAdapterPosition()) == item) {
                        bindUserView(userInfo, baseHolder);
                    }
                }
            });
        }

        MessageContent msgContent = lastMsg != null ? lastMsg.getContent() : null;
        final TextView tvNewsLogDes = holder != null? (TextView)holder.getView(R.id.tv_news_log_des) : null;
        if (msgContent instanceof TextContent) {
            TextContent textContent = (TextContent) msgContent;
            String deText = DesUtils.decrypt(textContent.getText(), "YOUR_KEY");
            if (TextUtils.isEmpty(deText)) {
                if (tvNewsLogDes != null) {
                    tvNewsLogDes.setText(textContent.getText());
                }
            }else{
                if (tvNewsLogDes != null) {
                    tvNewsLogDes.setText(deText);
                }
            }
        }else if (msgContent instanceof ImageContent) {
            if (tvNewsLogDes != null) {
                tvNewsLogDes.setText(getContext().getString(R.string.gkd_message_pic_send));
            }
        }else if (msgContent instanceof CustomContent) {
            CustomContent customContent = (CustomContent) msgContent;
            String dataString = customContent.getStringValue("DATA");
            if (dataString == null) {
                dataString = "";
            }
            String dataType = customContent != null ? customContent.getStringValue("TYPE") : null;
            if(dataType == null){
                dataType = "";
            }
            switch (dataType) {
                case "S3_PIC_TYPE":
                    if (tvNewsLogDes != null) {
                        tvNewsLogDes.setText(getContext().getString(R.string.gkd_message_pic_send));
                    }
                    break;
                case "TOPIC_TYPE":
                    ChatTopic topic = ChatTopic.Companion.jsonToChatTopic(dataString);
                    if (lastMsg.getDirect() == MessageDirect.send) {
                        if (tvNewsLogDes != null) {
                            tvNewsLogDes.setText(getContext().getString(R.string.gkd_send_topic_send) + "“" + (topic  != null ? topic.getName() : null) + "”");
                        }
                    } else {
                        if (tvNewsLogDes != null) {
                            tvNewsLogDes.setText(getContext().getString(R.string.gkd_send_topic_receive) + "“" + (topic  != null ? topic.getName() : null) + "”");
                        }
                    }
                    break;
                case "TAG_TYPE":
                    ChatTag tag = ChatTag.Companion.jsonToChatTag(dataString);
                    if (lastMsg.getDirect() == MessageDirect.send) {
                        if (tvNewsLogDes != null) {
                            tvNewsLogDes.setText(getContext().getString(R.string.gkd_send_tag_send) + "“" + (tag  != null ? tag.getName() : null) + "”");
                        }
                    } else {
                        if (tvNewsLogDes != null) {
                            tvNewsLogDes.setText(getContext().getString(R.string.gkd_send_tag_receive) + "“" + (tag  != null ? tag.getName() : null) + "”");
                        }
                    }
                    break;
                case "SYSTEM_TYPE":
                    if (tvNewsLogDes != null) {
                        tvNewsLogDes.setText(getContext().getString(R.string.gkd_send_failure));
                    }
                    break;
                default:
                    if (tvNewsLogDes != null) {
                        tvNewsLogDes.setText("");
                    }
                    break;
            }
        }else if (msgContent instanceof FileContent) {
            String dataType = msgContent != null ? msgContent.getStringExtra("TYPE") : null;
            if(dataType == null){
                dataType = "";
            }
            switch (dataType){
                case "ENCRYPT_PIC_TYPE":
                    if (tvNewsLogDes != null) {
                        tvNewsLogDes.setText(getContext().getString(R.string.gkd_message_pic_send));
                    }
                    break;
                default:
                    if (tvNewsLogDes != null) {
                        tvNewsLogDes.setText("");
                    }
                    break;
            }
        }else{
            if (tvNewsLogDes != null) {
                tvNewsLogDes.setText("");
            }
        }

        if(holder != null)holder.setGone(R.id.iv_news_fail_message, lastMsg != null ? lastMsg.getStatus() != MessageStatus.send_fail : 0 == 0);

        final TextView tvNewsLogTime = holder != null? (TextView)holder.getView(R.id.tv_time) : null;
        Long lastMsgTime = lastMsg != null ? lastMsg.getCreateTime() : null;
        if (lastMsgTime != null) {
            String rTime =  DateUtils.getRelativeTime(new Date(lastMsgTime));
            if (tvNewsLogTime != null) {
                tvNewsLogTime.setText(rTime);
            }
            if (tvNewsLogTime != null) {
                tvNewsLogTime.setVisibility(View.VISIBLE);
            }
        } else{
            if(tvNewsLogTime != null)tvNewsLogTime.setVisibility(View.GONE);
        }
        int unReadCount = conversation != null ? conversation.getUnReadMsgCnt() : 0;
        if (unReadCount > 0) {
            if(holder != null)holder.setText(R.id.tv_number, unReadCount + "");
            if(holder != null)holder.setVisible(R.id.tv_number,true);
        } else if(holder != null)holder.setVisible(R.id.tv_number,false);
    }


    private void bindUserView(UserInfo userInfo, BaseRVHolder holder) {
        final ShapeableImageView vIcon = holder != null? (ShapeableImageView)holder.getView(R.id.iv_news_log_head) : null;
        final LvLayout lowLvLayout = holder != null? (LvLayout)holder.getViewOrNull(R.id.lv) : null;
        final ImageView vGender = holder != null? (ImageView)holder.getView(R.id.iv_login_user_sex) : null;
        final ImageView vVipIconFlag = holder != null? (ImageView)holder.getView(R.id.iv_login_user_vip_icon) : null;
        final ImageView vUpFlag = holder != null? (ImageView)holder.getView(R.id.iv_up_flag) : null;
        final TextView vNickName = holder != null? (TextView)holder.getView(R.id.tv_news_log_title) : null;
        String oExtra = userInfo != null ? userInfo.getExtra("USER") : null;
      
        JPushUser user = JPushUser.Companion.fromJson(oExtra);

        if (vNickName != null) {
            vNickName.setText(userInfo != null ? userInfo.getNickname() : null);
        }

        ImageUtil.loadAvatar(vIcon, user != null ? user.getAvatar() : null);
        //等级
        if (user != null) {
            if (lowLvLayout != null) {
                lowLvLayout.setVisibility(View.VISIBLE);
            }
            if (lowLvLayout != null) {
                lowLvLayout.setLvNum(user.getUserLevel());
            }
            if (lowLvLayout != null) {
                lowLvLayout.loadBackground(user.getUserLevelIcon(), 13.0f);
            }
        } else {
            if (lowLvLayout != null) {
                lowLvLayout.setVisibility(View.GONE);
            }
        }
        //性别判断
        UserInfo.Gender gender = userInfo != null ? userInfo.getGender() : null;
        if (gender != null) {
            switch (gender) {
                case male:      //男
                    if (vGender != null) {
                        vGender.setVisibility(View.VISIBLE);
                    }
                    if (vGender != null) {
                        vGender.setImageResource(R.drawable.vip_2_0icon_gender_nan);
                    }
                    break;
                case female:        //女
                    if (vGender != null) {
                        vGender.setVisibility(View.VISIBLE);
                    }
                    if (vGender != null) {
                        vGender.setImageResource(R.drawable.vip_2_0icon_gender_nu);
                    }
                    break;
                default:
                    if (vGender != null) {
                        vGender.setVisibility(View.GONE);
                    }
            }
        } else {
            if (vGender != null) {
                vGender.setVisibility(View.GONE);
            }
        }
        //VIP判断
        if (user != null && user.isVip()) {
            ImageUtil.loadVipIcon(vVipIconFlag);
            if (vVipIconFlag != null) {
                vVipIconFlag.setVisibility(View.VISIBLE);
            }
        } else {
            if (vVipIconFlag != null) {
                vVipIconFlag.setVisibility(View.GONE);
            }
        }
        //上传者判断
        if (user != null ? true == user.isUpUser() : false) {
            ImageUtil.loadCertificationIcon(vUpFlag);
            if (vUpFlag != null) {
                vUpFlag.setVisibility(View.VISIBLE);
            }
        } else {
            if (vUpFlag != null) {
                vUpFlag.setVisibility(View.GONE);
            }
        }
    }
}
