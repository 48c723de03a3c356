/*
 * Gathers the data for one shared item in a single mutable object: an id, invite code and share
 * links, a nickname, avatar, level and level icon, a title, content, an image list, a video
 * duration and a watch count. All values enter through one seventeen-argument constructor and can
 * later be replaced through setters. Every reference-typed value is checked for null on entry,
 * both in the constructor and in its setter, so through these paths no reference field ends up
 * null. Primitive fields take any value.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

@Keep
public final class ShareBean {
    private long id;
    private String inviteCode;
    private String shareUrl;
    /**
     * Nothing ties share_v to shareUrl; each must be non-null on its own and is otherwise
     * unconstrained, and the name is kept as is in getShare_v and setShare_v.
     */
    private String share_v;
    private int type;
    private int sex;
    private int shareType;
    private boolean isDynamic;
    private int userLevel;
    private String userLevelIcon;
    private String nickName;
    private String avatar;
    private String content;
    private String title;
    private long videoDuration;
    /**
     * A concrete ArrayList, so the getter and setter deal in that type, and the getter returns the
     * stored list rather than a copy.
     */
    private ArrayList<ImageInfoVOListBean> imageInfoVOList;
    private long watchCount;

    /**
     * Parameters are positional, and several neighbours share a type: type, sex and shareType are
     * consecutive ints, so passing sex where type belongs still compiles. The nine checks cover
     * each String and the list, and they all run before any field is set, so one null argument
     * throws and no partly filled object is produced.
     */
    public ShareBean(long id, String inviteCode, String shareUrl, String share_v, int type, int sex, int shareType, boolean isDynamic, int userLevel, String userLevelIcon, String nickName, String avatar, String content, String title, long videoDuration, ArrayList<ImageInfoVOListBean> imageInfoVOList, long watchCount) {
        Intrinsics.checkParameterIsNotNull(inviteCode, "inviteCode");
        Intrinsics.checkParameterIsNotNull(shareUrl, "shareUrl");
        Intrinsics.checkParameterIsNotNull(share_v, "share_v");
        Intrinsics.checkParameterIsNotNull(userLevelIcon, "userLevelIcon");
        Intrinsics.checkParameterIsNotNull(nickName, "nickName");
        Intrinsics.checkParameterIsNotNull(avatar, "avatar");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(imageInfoVOList, "imageInfoVOList");
        this.id = id;
        this.inviteCode = inviteCode;
        this.shareUrl = shareUrl;
        this.share_v = share_v;
        this.type = type;
        this.sex = sex;
        this.shareType = shareType;
        this.isDynamic = isDynamic;
        this.userLevel = userLevel;
        this.userLevelIcon = userLevelIcon;
        this.nickName = nickName;
        this.avatar = avatar;
        this.content = content;
        this.title = title;
        this.videoDuration = videoDuration;
        this.imageInfoVOList = imageInfoVOList;
        this.watchCount = watchCount;
    }

    public final long getId() {
        return this.id;
    }

    public final String getInviteCode() {
        return this.inviteCode;
    }

    public final String getShareUrl() {
        return this.shareUrl;
    }

    public final String getShare_v() {
        return this.share_v;
    }

    public final int getType() {
        return this.type;
    }

    public final int getSex() {
        return this.sex;
    }

    public final int getShareType() {
        return this.shareType;
    }

    public final int getUserLevel() {
        return this.userLevel;
    }

    public final String getUserLevelIcon() {
        return this.userLevelIcon;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getWatchCount() {
        return this.watchCount;
    }

    public final boolean isDynamic() {
        return this.isDynamic;
    }

    /**
     * This setter and the setters for type, sex, shareType, userLevel, watchCount and
     * videoDuration carry no checks, so zero or negative values are stored as given.
     */
    public final void setId(long id) {
        this.id = id;
    }

    public final void setInviteCode(String inviteCode) {
        // A null argument throws before the assignment and leaves the previous inviteCode
        // unchanged; each checked setter below behaves the same way for its own field.
        Intrinsics.checkParameterIsNotNull(inviteCode, "<set-?>");
        this.inviteCode = inviteCode;
    }

    public final void setShareUrl(String shareUrl) {
        Intrinsics.checkParameterIsNotNull(shareUrl, "<set-?>");
        this.shareUrl = shareUrl;
    }

    public final void setShare_v(String share_v) {
        Intrinsics.checkParameterIsNotNull(share_v, "<set-?>");
        this.share_v = share_v;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    public final void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public final void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public final void setUserLevelIcon(String userLevelIcon) {
        Intrinsics.checkParameterIsNotNull(userLevelIcon, "<set-?>");
        this.userLevelIcon = userLevelIcon;
    }

    public final void setNickName(String nickName) {
        Intrinsics.checkParameterIsNotNull(nickName, "<set-?>");
        this.nickName = nickName;
    }

    public final void setAvatar(String avatar) {
        Intrinsics.checkParameterIsNotNull(avatar, "<set-?>");
        this.avatar = avatar;
    }

    public final void setContent(String content) {
        Intrinsics.checkParameterIsNotNull(content, "<set-?>");
        this.content = content;
    }

    public final void setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "<set-?>");
        this.title = title;
    }

    public final void setWatchCount(long watchCount) {
        this.watchCount = watchCount;
    }

    public final void setDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    public final ArrayList<ImageInfoVOListBean> getImageInfoVOList() {
        return this.imageInfoVOList;
    }

    public final void setImageInfoVOList(ArrayList<ImageInfoVOListBean> imageInfoVOList) {
        Intrinsics.checkParameterIsNotNull(imageInfoVOList, "<set-?>");
        this.imageInfoVOList = imageInfoVOList;
    }

    public final long getVideoDuration() {
        return this.videoDuration;
    }

    public final void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}
