/*
 * Models a paged feed: the outer object carries a has-next value, a timeline value and a list of
 * ListBean items, and each ListBean holds one entry's media addresses, counters, user, flags and
 * status codes. Most accessors read or write fields directly. getContent falls back to intro when
 * content is empty, and getUniqueCode builds an identifier on first call and caches it. ListBean
 * supports Java serialization and a shallow clone, and gatherEvent is excluded from serialization
 * as transient.
 */
package com.mivonex.gkd.bean.home;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.ui.home.model.VideoTagBean;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

@Keep
public class RecommendBean implements Serializable {

    /**
     * Kept as an int rather than a boolean; the class attaches no meaning to its values and leaves
     * interpretation to callers.
     */
    private int hasNext;
    /**
     * Stored and returned unchanged; nothing here derives it from the list.
     */
    private long timeline;
    private List<ListBean> list;

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public long getTimeline() {
        return timeline;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }

    /**
     * Returns the stored list itself, or null if setList was never called.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * Implements Cloneable so that clone can call Object.clone without it throwing
     * CloneNotSupportedException. It is also Serializable, so every non-transient field must
     * itself be serializable for a Java serialization round trip to succeed.
     */
    @Keep
    public static class ListBean implements Serializable, Cloneable {
        /**
         * Constant values overlap across groups: 2 appears as CELL_TYPE_COMMENT, CHAR_TYPE_PAY,
         * POST_STATUS_ERROR, POST_TYPE_PHOTO and TARGET_TYPE_FILM. An int alone therefore does not
         * say which constant it matches, so compare each field only against its own group.
         */
        public static final int CELL_TYPE_COMMENT = 2;
        public static final int CELL_TYPE_REPLY = 3;
        public static final int CHAR_TYPE_FREE = 1;
        public static final int CHAR_TYPE_PAY = 2;
        public static final int POST_STATUS_ERROR = 2;

        /**
         * 7： 未通过
         */
        public static final int POST_STATUS_NOT_PASS = 7;

        /**
         * The status values are not contiguous (reviewing 0, success 1, error 2, processing 3,
         * not-pass 7), so a status cannot be validated with a simple numeric range.
         */
        public static final int POST_STATUS_PROCESSING = 3;

        /**
         * 审核中
         */
        public static final int POST_STATUS_REVIEWING = 0;
        public static final int POST_STATUS_SUCCESS = 1;
        public static final int POST_TYPE_PHOTO = 2;
        public static final int POST_TYPE_TEXT = 1;
        public static final int POST_TYPE_VIDEO = 3;
        public static final int TARGET_TYPE_FILM = 2;
        public static final int TARGET_TYPE_POST = 1;

        private String addrImg;
        private List<String> addrImgArr;
        private String addrVideo;
        private List<String> addrVideoArr;
        private AvInfoBean avInfo;
        private long buryCount;
        private int chargeType;
        private long commentCount;
        private String content;
        private long createdAt;
        private String creatorId;
        private long digCount;
        private int examineStatus;
        private int feeAmount;
        private long id;

        private int imagesPayOrder;
        private List<ImagesVoBean> imagesVo;
        private String intro;
        /**
         * A nested ListBean of the same type; clone copies this reference, so the original and the
         * clone share one nested item.
         */
        private ListBean item;
        /**
         * photoPath, privilege, title and hasDeductView are public and also have accessors, so
         * they can be written without going through a setter.
         */
        public String photoPath;
        public boolean privilege;
        private long shareCount;
        private List<VideoTagBean> tags;
        private int targetType;
        public String title;
        private long topicId;
        private String topicName;
        private int type;
        private UserBean user;
        private String videoPreviewAddr;
        private long watchCount;
        private int cellType;
        private boolean isBury;
        private boolean isDig;
        private boolean isFavorite;
        private boolean isDynamic;
        private boolean hasJoinedFansGroup;
        private boolean isFeed;
        /**
         * Set to -1 by the constructor rather than left at the int default 0, so a fresh ListBean
         * reports -1 until setPostViewPermission is called.
         */
        private int postViewPermission;
        private uk.co.senab.photoview.ImageInfo imageInfo;
        private List<String> hdUrlList;
        /** Not sent by the server nor serialized: GatherEventBean is only Parcelable. */
        private transient com.mivonex.gkd.dataGather.event.GatherEventBean gatherEvent;
        private boolean isShowLoadPicture;
        /**
         * Filled only by getUniqueCode, never by a setter. Because it is not transient, Java
         * serialization writes it and clone copies it, so both keep the same code once it has been
         * generated.
         */
        private String uniqueCode;
        private boolean hasCheckPermission;
        public boolean hasDeductView;

        /**
         * The booleans set here to false already default to false; postViewPermission is the only
         * field the constructor moves off its default.
         */
        public ListBean() {
            hasDeductView = false;
            hasJoinedFansGroup = false;
            isDynamic = false;
            isFeed = false;
            postViewPermission = -1;
            isShowLoadPicture = false;

        }

        public String getAddrImg() {
            return addrImg;
        }

        public List<String> getAddrImgArr() {
            return addrImgArr;
        }

        public String getAddrVideo() {
            return addrVideo;
        }

        public List<String> getAddrVideoArr() {
            return addrVideoArr;
        }

        public AvInfoBean getAvInfo() {
            return avInfo;
        }

        public long getBuryCount() {
            return buryCount;
        }

        public int getCellType() {
            return cellType;
        }

        public void setCellType(int cellType) {
            this.cellType = cellType;
        }

        public int getChargeType() {
            return chargeType;
        }

        public void setChargeType(int chargeType) {
            this.chargeType = chargeType;
        }

        public long getCommentCount() {
            return commentCount;
        }

        /**
         * TextUtils.isEmpty is true for null or zero-length text, so content null with intro "abc"
         * returns "abc", and when both are missing the result is intro itself, possibly null.
         * setContent stores the raw value, so reading back after setting empty content returns
         * intro, not what was set.
         */
        public String getContent() {
            if (TextUtils.isEmpty(content)) {
                return intro;
            } else {
                return content;
            }
        }

        public long getCreatedAt() {
            return createdAt;
        }

        public String getCreatorId() {
            return creatorId;
        }

        public long getDigCount() {
            return digCount;
        }

        public int getExamineStatus() {
            return examineStatus;
        }

        public int getFeeAmount() {
            return feeAmount;
        }

        public long getId() {
            return id;
        }


        public List<String> getHdUrlList() {
            return hdUrlList;
        }

        public com.mivonex.gkd.dataGather.event.GatherEventBean getGatherEvent() {
            return gatherEvent;
        }

        public uk.co.senab.photoview.ImageInfo getImageInfo() {
            return imageInfo;
        }

        public int getImagesPayOrder() {
            return imagesPayOrder;
        }

        public List<ImagesVoBean> getImagesVo() {
            return imagesVo;
        }

        public String getIntro() {
            return intro;
        }

        /**
         * Paired with isIsBury; setIsDig/isIsDig and setIsFavorite/isIsFavorite follow the same
         * doubled naming.
         */
        public void setIsBury(boolean isBury) {
            this.isBury = isBury;
        }

        public void setIsDig(boolean isDig) {
            this.isDig = isDig;
        }

        public void setIsFavorite(boolean isFavorite) {
            this.isFavorite = isFavorite;
        }

        public boolean isIsBury() {
            return isBury;
        }

        public boolean isIsDig() {
            return isDig;
        }

        public boolean isIsFavorite() {
            return isFavorite;
        }

        public ListBean getItem() {
            return item;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public int getPostViewPermission() {
            return postViewPermission;
        }

        public long getShareCount() {
            return shareCount;
        }

        public List<VideoTagBean> getTags() {
            return tags;
        }

        public int getTargetType() {
            return targetType;
        }

        public String getTitle() {
            return title;
        }

        public long getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public int getType() {
            return type;
        }

        /**
         * Being synchronized makes the empty check and the assignment one step per instance, so
         * two threads calling at once get the same code instead of each generating one. The code
         * joins the Object identity hash (hashCode is not overridden), a random number from 0 to
         * 9999 and System.nanoTime with no separator. For example, hash 12345, random 42 and
         * nanoTime 987654321 give "1234542987654321", and a negative hash adds a leading minus
         * sign. Once built, the value stays for the life of the object.
         */
        public synchronized String getUniqueCode() {
            if (TextUtils.isEmpty(uniqueCode)) {
                Random random = new Random();
                uniqueCode = this.hashCode() + String.valueOf(random.nextInt(10000)) + System.nanoTime();
            }
            return uniqueCode;
        }



        public UserBean getUser() {
            return user;
        }

        public String getVideoPreviewAddr() {
            return videoPreviewAddr;
        }

        public long getWatchCount() {
            return watchCount;
        }

        public boolean isDynamic() {
            return isDynamic;
        }

        public boolean isFeed() {
            return isFeed;
        }

        public boolean isHasCheckPermission() {
            return hasCheckPermission;
        }

        public boolean isHasDeductView() {
            return hasDeductView;
        }

        public boolean isHasJoinedFansGroup() {
            return hasJoinedFansGroup;
        }

        public boolean isPrivilege() {
            return privilege;
        }

        public boolean isShowLoadPicture() {
            return isShowLoadPicture;
        }

        public void setAddrImg(String addrImg) {
            this.addrImg = addrImg;
        }

        public void setAddrImgArr(List<String> addrImgArr) {
            this.addrImgArr = addrImgArr;
        }

        public void setAddrVideo(String addrVideo) {
            this.addrVideo = addrVideo;
        }

        public void setAddrVideoArr(List<String> addrVideoArr) {
            this.addrVideoArr = addrVideoArr;
        }

        public void setAvInfo(AvInfoBean avInfo) {
            this.avInfo = avInfo;
        }

        public void setBuryCount(long buryCount) {
            this.buryCount = buryCount;
        }

        public void setCommentCount(long commentCount) {
            this.commentCount = commentCount;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }

        public void setCreatorId(String creatorId) {
            this.creatorId = creatorId;
        }

        public void setDigCount(long digCount) {
            this.digCount = digCount;
        }

        public void setDynamic(boolean dynamic) {
            isDynamic = dynamic;
        }

        public void setExamineStatus(int examineStatus) {
            this.examineStatus = examineStatus;
        }

        public void setFeeAmount(int feeAmount) {
            this.feeAmount = feeAmount;
        }

        public void setFeed(boolean feed) {
            isFeed = feed;
        }

        public void setHasCheckPermission(boolean hasCheckPermission) {
            this.hasCheckPermission = hasCheckPermission;
        }

        public void setHasDeductView(boolean hasDeductView) {
            this.hasDeductView = hasDeductView;
        }

        public void setHasJoinedFansGroup(boolean hasJoinedFansGroup) {
            this.hasJoinedFansGroup = hasJoinedFansGroup;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImageInfo(uk.co.senab.photoview.ImageInfo imageInfo) {
            this.imageInfo = imageInfo;
        }

        public void setImagesPayOrder(int imagesPayOrder) {
            this.imagesPayOrder = imagesPayOrder;
        }

        public void setImagesVo(List<ImagesVoBean> imagesVo) {
            this.imagesVo = imagesVo;
        }

        public void setItem(ListBean item) {
            this.item = item;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        public void setPostViewPermission(int postViewPermission) {
            this.postViewPermission = postViewPermission;
        }

        public void setPrivilege(boolean privilege) {
            this.privilege = privilege;
        }

        public void setShareCount(long shareCount) {
            this.shareCount = shareCount;
        }

        public void setShowLoadPicture(boolean showLoadPicture) {
            isShowLoadPicture = showLoadPicture;
        }

        public void setTags(List<VideoTagBean> tags) {
            this.tags = tags;
        }

        public void setTargetType(int targetType) {
            this.targetType = targetType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setVideoPreviewAddr(String videoPreviewAddr) {
            this.videoPreviewAddr = videoPreviewAddr;
        }

        public void setWatchCount(long watchCount) {
            this.watchCount = watchCount;
        }


        /**
         * Object.clone makes a shallow copy: primitives and String references are duplicated, but
         * the lists, user, avInfo, imageInfo, item and gatherEvent fields point to the same
         * instances as in the original. Changing a list through the clone therefore also changes
         * the original. Since ListBean implements Cloneable, the declared
         * CloneNotSupportedException does not arise from this call.
         */
        @Override
        public ListBean clone() throws CloneNotSupportedException {
            return (ListBean) super.clone();
        }

    }

}
