/*
 * Shows a user's follow relation as a label and restyles itself for the follow state versus other
 * non-empty states. Either setUserInfo overload stores its bean and passes the relation code to
 * applyRelation, which maps the code to text and picks one of two optional style sets. While the
 * view is attached, sticky UserFollowChangeEvent deliveries arrive on the main thread. When the
 * event's id matches the held user id or sender id, the event's relation is written into the held
 * bean and reapplied. Style setters only store values, which are used on the next applyRelation.
 */
package com.mivonex.gkd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.bean.message.MessageBean;
import com.mivonex.gkd.event.UserFollowChangeEvent;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("AppCompatCustomView")
public final class UserRelationTextView extends TextView {

    /**
     * Matched against incoming follow events. Both beans can be held at once, since neither setter
     * clears the other.
     */
    private UserBean userBean;
    private MessageBean messageBean;

    /**
     * 关注按钮样式
     */
    private Integer followBb;
    private Float followTextSize;
    /**
     * Passed straight to setTextColor(int), so it holds a color value, not a resource id.
     */
    private Integer followTextColor;
    /**
     * Shown at the left only in the follow state; every other state clears the compound drawables.
     */
    private Integer leftDrawableRes;

    /**
     * 已关注按钮样式
     */
    private Integer hasFollowBb;
    private Float hasFollowTextSize;
    private Integer hasFollowTextColor;

    public UserRelationTextView(Context context) {
        this(context, null);
    }

    public UserRelationTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserRelationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber registers twice. Because the subscription is
        // sticky, registering also delivers the last posted UserFollowChangeEvent at once, so a
        // view attached after a change still reflects it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public final void onUserFollowChangeEvent(UserFollowChangeEvent event){
        // A followId match updates the view and returns. A non-null followId that matches neither
        // bean falls through to the cancelFollowId check. In both cases the new relation comes
        // from the event.
        Long followId = event.getFollowStatusBean().getFollowId();
        if (followId != null){
            // areEqual is a null-safe equals on boxed Longs. With no bean held, that side is null
            // and cannot match the non-null id.
            if (Intrinsics.areEqual(userBean == null ? null : userBean.getId(), event.getFollowStatusBean().getFollowId()) ||
                    Intrinsics.areEqual(messageBean == null ? null : Long.valueOf(messageBean.getSendUserId()), event.getFollowStatusBean().getFollowId())) {
                // If both beans are held and both match, applyRelation runs twice and the message
                // bean's relation is the one left on screen.
                if (userBean != null) {
                    if (userBean != null) {
                        userBean.setRelation(event.getFollowStatusBean().getRelation());
                    }
                    applyRelation(userBean == null ? null : Integer.valueOf(userBean.getRelation()));
                }
                if (messageBean != null) {
                    if (messageBean != null) {
                        messageBean.setFollowRelation(event.getFollowStatusBean().getRelation());
                    }
                    applyRelation(messageBean == null ? null : Integer.valueOf(messageBean.getFollowRelation()));
                }
                return;
            }
        }
        // Example: cancelFollowId 42 with a held user of id 42 stores the event's relation on that
        // user and redraws.
        if (event.getFollowStatusBean().getCancelFollowId() != null) {
            if (Intrinsics.areEqual(userBean == null ? null : userBean.getId(), event.getFollowStatusBean().getCancelFollowId()) ||
                    Intrinsics.areEqual(messageBean == null ? null : Long.valueOf(messageBean.getSendUserId()), event.getFollowStatusBean().getCancelFollowId())) {
                if (userBean != null) {
                    if (userBean != null) {
                        userBean.setRelation(event.getFollowStatusBean().getRelation());
                    }
                    applyRelation(userBean == null ? null : Integer.valueOf(userBean.getRelation()));
                }
                if (messageBean != null) {
                    if (messageBean != null) {
                        messageBean.setFollowRelation(event.getFollowStatusBean().getRelation());
                    }
                    applyRelation(messageBean == null ? null : Integer.valueOf(messageBean.getFollowRelation()));
                }
            }
        }

    }

    public final void setUserInfo(UserBean userInfo) {
        this.userBean = userInfo;
        // Set as the tag so code holding only the view can read the bean with getTag(). The
        // MessageBean overload does not touch the tag.
        setTag(userBean);
        applyRelation(userBean == null ? null :Integer.valueOf(userBean.getRelation()));
    }

    public final void setUserInfo(MessageBean item) {
        this.messageBean = item;
        applyRelation(item==null? null : Integer.valueOf(item.getFollowRelation()));
    }

    /**
     * Empty text gives a blank view on a transparent background. Text equal to R.string.gkd_focus
     * gets the follow style and the left drawable, and any other text gets the has-follow style.
     * Null style fields are skipped, so the view keeps its earlier value for them.
     */
    private final void applyRelation(Integer relation) {
        String relationDes = UserBean.Companion.getStringByRelation(getContext(), relation);
        if (!TextUtils.isEmpty(relationDes)) {
            setText(relationDes);
        }else {
            setText("");
            setBackgroundResource(R.drawable.background_transparent);
        }
        // The style is chosen by display text, not by code: only a mapped string identical to
        // gkd_focus gets the follow style.
        if (Intrinsics.areEqual(getContext().getString(R.string.gkd_focus),relationDes)) {
            if (followBb != null) {
                int bId = followBb.intValue();
                setBackgroundResource(bId);
            }
            if (followTextColor !=null) {
                int tcId = followTextColor.intValue();
                setTextColor(tcId);
            }
            if (leftDrawableRes!=null) {
                int leftId = leftDrawableRes.intValue();
                setCompoundDrawablesWithIntrinsicBounds(leftId, 0, 0, 0);
            }
            if (followTextSize != null) {
                float fts = followTextSize.floatValue();
                setTextSize(TypedValue.COMPLEX_UNIT_SP,fts);
            }
        }else {
            // Removes the follow icon when leaving the follow state, including the empty case.
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if (!TextUtils.isEmpty(relationDes)) {
                if (hasFollowBb != null) {
                    int bId = hasFollowBb.intValue();
                    setBackgroundResource(bId);
                }
                if (hasFollowTextSize != null){
                    float tvs = hasFollowTextSize.floatValue();
                    setTextSize(TypedValue.COMPLEX_UNIT_SP,tvs);
                }
                if (hasFollowTextColor != null) {
                    int tcId = hasFollowTextColor.intValue();
                    setTextColor(tcId);
                }
            }
        }
    }

    public final Integer getFollowBb() {
        return followBb;
    }

    public final Integer getFollowTextColor() {
        return followTextColor;
    }

    public final Float getFollowTextSize() {
        return followTextSize;
    }

    public final Integer getHasFollowBb() {
        return hasFollowBb;
    }

    public final Integer getHasFollowTextColor() {
        return hasFollowTextColor;
    }

    public final Float getHasFollowTextSize() {
        return hasFollowTextSize;
    }

    public final Integer getLeftDrawableRes() {
        return leftDrawableRes;
    }

    /**
     * Setters only store the value; call setUserInfo again to see the change.
     */
    public final void setFollowBb(Integer followBb) {
        this.followBb = followBb;
    }

    public final void setFollowTextColor(Integer followTextColor) {
        this.followTextColor = followTextColor;
    }

    public final void setFollowTextSize(Float followTextSize) {
        this.followTextSize = followTextSize;
    }

    public final void setHasFollowBb(Integer hasFollowBb) {
        this.hasFollowBb = hasFollowBb;
    }

    public final void setHasFollowTextColor(Integer hasFollowTextColor) {
        this.hasFollowTextColor = hasFollowTextColor;
    }

    public final void setHasFollowTextSize(Float hasFollowTextSize) {
        this.hasFollowTextSize = hasFollowTextSize;
    }

    public final void setLeftDrawableRes(Integer leftDrawableRes) {
        this.leftDrawableRes = leftDrawableRes;
    }

}
