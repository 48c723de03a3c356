/*
 * Prepares video playback for feed items. It turns stored addresses into playable URLs and derives
 * a play URL and covers for a RecommendBean.ListBean. It then configures a NormalStdPlayer and an
 * optional pay guide view from them. bindPlayer computes a display size from the bean's AvInfo and
 * asks buildVideoSource for the play URL and covers. It chooses between the preview address and
 * the full play URL, then shows or hides the blur background and poster and sets their images and
 * scale type. The $default variants fill omitted arguments from a bit mask, and null players and
 * guide views are skipped step by step.
 */
package com.mivonex.gkd.helper2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.baselibrary.utils.ImageUrls;
import com.example.baselibrary.utils.StorageUtils;
import com.quatanix.basic.PathUtils;
import com.mivonex.gkd.NormalStdPlayer;
import com.mivonex.gkd.bean.VideoSourceBean;
import com.mivonex.gkd.bean.home.AvInfoBean;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.host.HostManager;
import com.mivonex.gkd.utils.AppPreferences;
import com.mivonex.gkd.utils.EmptyUtils;
import com.mivonex.gkd.widget.CustomPayGuideView;
import com.mivonex.gkd.widget.LongCustomPayGuideView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.Collection;
import java.util.List;

import uk.co.senab.photoview.ImageInfo;

/**
 * 视频播放工具
 */
public final class VideoPlayerHelper {
    
    /**
     * http/https/file 地址和本地路径原样返回，其余交给 HostManager 解析。
     */
    public static final String resolveUrl(String str) {
        if (str != null) {
            if (StringsKt.startsWith(str, "http://", false) || StringsKt.startsWith(str, "https://", false) || StringsKt.startsWith(str, "file://", false))
                return str;
            String sdCardPath = StorageUtils.getSdCardPath();
            // Throws if StorageUtils returns a null path, before any HostManager call.
            Intrinsics.checkExpressionValueIsNotNull(sdCardPath, "FileUtil.getExternalStoragePath()");
            // Paths already under external storage or the app directory are treated as local files
            // and returned as is.
            if (StringsKt.startsWith(str, sdCardPath, false))
                return str;
            File appRootDir = StorageUtils.getAppDirectory();
            Intrinsics.checkExpressionValueIsNotNull(appRootDir, "FileUtil.getAppRootDir()");
            String absolutePath = appRootDir.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "FileUtil.getAppRootDir().absolutePath");
            if (StringsKt.startsWith(str, absolutePath, false))
                return str;
        }
        // Null or empty input returns an empty string; anything else, such as "video/abc", is
        // passed to HostManager with argument 5.
        if (EmptyUtils.isStringEmpty(str)) {
            str = "";
        } else {
            str = HostManager.Companion.getInstance().resolveUrl(str, 5);
            // A null result from HostManager throws a NullPointerException instead of being
            // returned.
            if (str == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        return str;
    }
    
    
    /**
     * http/https/file 地址和本地路径原样返回，其余交给 HostManager 解析。
     */
    public static final String resolveDetailUrl(String str) {
        // Same steps as resolveUrl, except that values not matched here are passed to HostManager
        // with 7 instead of 5.
        if (str != null) {
            if (StringsKt.startsWith(str, "http://", false) || StringsKt.startsWith(str, "https://", false) || StringsKt.startsWith(str, "file://", false))
                return str;
            String sdCardPath = StorageUtils.getSdCardPath();
            Intrinsics.checkExpressionValueIsNotNull(sdCardPath, "FileUtil.getExternalStoragePath()");
            if (StringsKt.startsWith(str, sdCardPath, false))
                return str;
            File appRootDir = StorageUtils.getAppDirectory();
            Intrinsics.checkExpressionValueIsNotNull(appRootDir, "FileUtil.getAppRootDir()");
            String absolutePath = appRootDir.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "FileUtil.getAppRootDir().absolutePath");
            if (StringsKt.startsWith(str, absolutePath, false))
                return str;
        }
        if (EmptyUtils.isStringEmpty(str)) {
            str = "";
        } else {
            str = HostManager.Companion.getInstance().resolveUrl(str, 7);
            if (str == null) {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        return str;
    }
    
    /**
     * 视频播放代码统一封装
     */
    public static void bindPlayer$default(NormalStdPlayer normalStdPlayer, RecommendBean.ListBean listBean, CustomPayGuideView customPayGuideView, boolean showPicture, boolean useFirstFrame, boolean showBlurPicture, boolean autoPlay, boolean isFixScaleType, boolean posterFlag, int defaultMask, Object marker) {
        // Each set bit replaces one argument with its default: 4 makes the guide view null, 8 sets
        // showPicture true, 16 sets useFirstFrame false, 32 sets showBlurPicture true, 64 sets
        // autoPlay false, 128 sets isFixScaleType false and 256 sets posterFlag false. The player
        // and bean have no defaults, and marker is ignored. For example, mask 68 (4 + 64) drops
        // the guide view and disables autoPlay.
        bindPlayer(
                normalStdPlayer,
                listBean,
                (defaultMask & 4) != 0 ? null : customPayGuideView,
                (defaultMask & 8) != 0 ? true : showPicture,
                (defaultMask & 16) != 0 ? false : useFirstFrame,
                (defaultMask & 32) != 0 ? true : showBlurPicture,
                (defaultMask & 64) != 0 ? false : autoPlay,
                (defaultMask & 128) != 0 ? false : isFixScaleType,
                (defaultMask & 256) != 0 ? false : posterFlag
        );
    }
    
    /**
     * 视频播放代码统一封装
     *
     * @param listBean           视频数据
     * @param customPayGuideView 收费封面 View
     * @param showPicture        显示视频海报图
     * @param useFirstFrame      使用首帧封面，不按视频尺寸缩放
     * @param showBlurPicture    显示背景海报图
     * @param isFixScaleType     设置封面类型
     */
    public static final void bindPlayer(NormalStdPlayer normalStdPlayer, RecommendBean.ListBean listBean, CustomPayGuideView customPayGuideView, boolean showPicture, boolean useFirstFrame, boolean showBlurPicture, boolean autoPlay, boolean isFixScaleType, boolean posterFlag) {
        int height;
        int width;
        AvInfoBean avInfo;
        // Without AvInfo, or with a non-positive width or height, the size is 0 x 0.
        if ((listBean == null || (avInfo = listBean.getAvInfo()) == null || avInfo.getWidth() <= 0 || avInfo.getHeight() <= 0)) {
            height = 0;
            width = 0;
        } else if (avInfo.getWidth() > avInfo.getHeight()) {
            width = ImageUrls.Companion.getFullWidth();
            height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getFullWidth(), avInfo.getWidth(), avInfo.getHeight());
        } else {
            width = ImageUrls.Companion.getCardWidth();
            height = ImageUrls.Companion.scaleHeight(ImageUrls.Companion.getCardWidth(), avInfo.getWidth(), avInfo.getHeight());
        }
        // In first-frame mode mask 6 zeroes both size arguments, so the source carries 0 x 0. The
        // width and height above may still be non-zero and are still used later for the pay guide
        // blur image.
        VideoSourceBean buildVideoSource = !useFirstFrame ? buildVideoSource(listBean, width, height) : buildVideoSource$default(listBean, 0, 0, 6, null);
        // A null guide view is not a LongCustomPayGuideView, so it takes the second branch below.
        boolean isLongGuideView = customPayGuideView instanceof LongCustomPayGuideView;
        if (isLongGuideView) {
            // With a long guide view and charge type 1, the preview address plays only when post
            // view permission is 4 and the address is non-empty; otherwise the full play URL from
            // buildVideoSource is used.
            if (listBean != null && 1 == listBean.getChargeType()) {
                if (4 == listBean.getPostViewPermission() && !TextUtils.isEmpty(listBean.getVideoPreviewAddr())) {
                    if (normalStdPlayer != null) {
                        normalStdPlayer.setUpPreviewWithGuide(listBean.getVideoPreviewAddr(), customPayGuideView);
                    }
                } else if (normalStdPlayer != null) {
                    normalStdPlayer.setUpWithPayGuide(buildVideoSource.getPlayUrl(), customPayGuideView);
                }
            } else {
                // 非本人发布的内容有预览地址时播放预览
                boolean playPreview = false;
                // For other charge types the preview plays when a preview address exists and the
                // poster's user id differs from the stored current user's id. Intrinsics.areEqual
                // treats two nulls as equal, so with no poster id and no stored user the full URL
                // plays.
                if (!TextUtils.isEmpty(listBean != null ? listBean.getVideoPreviewAddr() : null)) {
                    UserBean user = listBean != null ? listBean.getUser() : null;
                    Long userId = user != null ? user.getId() : null;
                    UserBean currentUser = AppPreferences.getUserBean();
                    playPreview = !Intrinsics.areEqual(userId, currentUser != null ? currentUser.getId() : null);
                }
                if (playPreview) {
                    if (normalStdPlayer != null) {
                        normalStdPlayer.setUpPreviewWithGuide(listBean != null ? listBean.getVideoPreviewAddr() : null, customPayGuideView);
                    }
                } else if (normalStdPlayer != null) {
                    normalStdPlayer.setUpWithPayGuide(buildVideoSource.getPlayUrl(), customPayGuideView);
                }
            }
        } else {
            // Other guide views, including none, only check for permission 4 and a non-empty
            // preview address.
            if (listBean != null && 4 == listBean.getPostViewPermission() && !TextUtils.isEmpty(listBean.getVideoPreviewAddr())) {
                if (normalStdPlayer != null) {
                    normalStdPlayer.setUpPreviewWithGuide(listBean.getVideoPreviewAddr(), customPayGuideView);
                }
            } else if (normalStdPlayer != null) {
                normalStdPlayer.setUpWithPayGuide(buildVideoSource.getPlayUrl(), customPayGuideView);
            }
        }
        // First-frame mode always uses the first-frame cover with size 0 x 0 for both the blur
        // background and the poster.
        if (useFirstFrame) {
            if (showBlurPicture) {
                if (normalStdPlayer != null) {
                    normalStdPlayer.handleUrlArgs(buildVideoSource.getFirstFrameCover(), 0, 0);
                }
                ImageView blurView = normalStdPlayer != null ? normalStdPlayer.blurImageView : null;
                if (blurView != null) {
                    blurView.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView blurView = normalStdPlayer != null ? normalStdPlayer.blurImageView : null;
                if (blurView != null) {
                    blurView.setVisibility(View.GONE);
                }
            }
            if (showPicture) {
                // With a player and showPicture set, listBean must be non-null and
                // isShowLoadPicture must return a value; otherwise a NullPointerException is
                // thrown.
                if (normalStdPlayer != null) {
                    Boolean isShowLoadPicture = listBean != null ? listBean.isShowLoadPicture() : null;
                    if (isShowLoadPicture == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    normalStdPlayer.loadCover(isShowLoadPicture.booleanValue(), useFirstFrame, buildVideoSource.getFirstFrameCover(), 0, 0, autoPlay, posterFlag);
                }
                ImageView posterView = normalStdPlayer != null ? normalStdPlayer.posterImageView : null;
                if (posterView != null) {
                    posterView.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView posterView = normalStdPlayer != null ? normalStdPlayer.posterImageView : null;
                if (posterView != null) {
                    posterView.setVisibility(View.GONE);
                }
            }
        } else {
            if (showBlurPicture) {
                // The blur background prefers the cover and falls back to the first-frame cover
                // when the cover is empty, using the computed size.
                if (TextUtils.isEmpty(buildVideoSource.getCover())) {
                    if (normalStdPlayer != null) {
                        normalStdPlayer.handleUrlArgs(buildVideoSource.getFirstFrameCover(), width, height);
                    }
                } else if (normalStdPlayer != null) {
                    normalStdPlayer.handleUrlArgs(buildVideoSource.getCover(), width, height);
                }
                ImageView blurView = normalStdPlayer != null ? normalStdPlayer.blurImageView : null;
                if (blurView != null) {
                    blurView.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView blurView = normalStdPlayer != null ? normalStdPlayer.blurImageView : null;
                if (blurView != null) {
                    blurView.setVisibility(View.GONE);
                }
            }
            if (showPicture) {
                // Without a cover the first-frame image is loaded, and isFixScaleType picks scale
                // type 2 or 3.
                if (TextUtils.isEmpty(buildVideoSource.getCover())) {
                    if (normalStdPlayer != null) {
                        Boolean isShowLoadPicture2 = listBean != null ? listBean.isShowLoadPicture() : null;
                        if (isShowLoadPicture2 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        normalStdPlayer.loadCover(isShowLoadPicture2.booleanValue(), useFirstFrame, buildVideoSource.getFirstFrameCover(), width, height, autoPlay, posterFlag);
                    }
                    if (isFixScaleType) {
                        if (normalStdPlayer != null) {
                            normalStdPlayer.setPostVideoScaleType(2);
                        }
                    } else if (normalStdPlayer != null) {
                        normalStdPlayer.setPostVideoScaleType(3);
                    }
                } else {
                    if (normalStdPlayer != null) {
                        Boolean isShowLoadPicture3 = listBean != null ? listBean.isShowLoadPicture() : null;
                        if (isShowLoadPicture3 == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        normalStdPlayer.loadCover(isShowLoadPicture3.booleanValue(), useFirstFrame, buildVideoSource.getCover(), width, height, autoPlay, posterFlag);
                    }
                    // With a cover, a fixed scale type also fits the poster view with FIT_CENTER;
                    // otherwise scale type 0 is set.
                    if (isFixScaleType) {
                        if (normalStdPlayer != null) {
                            normalStdPlayer.setPostVideoScaleType(2);
                        }
                        ImageView posterView = normalStdPlayer != null ? normalStdPlayer.posterImageView : null;
                        if (posterView != null) {
                            posterView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    } else if (normalStdPlayer != null) {
                        normalStdPlayer.setPostVideoScaleType(0);
                    }
                }
                ImageView posterView = normalStdPlayer != null ? normalStdPlayer.posterImageView : null;
                if (posterView != null) {
                    posterView.setVisibility(View.VISIBLE);
                }
            } else {
                ImageView posterView = normalStdPlayer != null ? normalStdPlayer.posterImageView : null;
                if (posterView != null) {
                    posterView.setVisibility(View.GONE);
                }
            }
        }
        // The pay guide blur image makes the same cover-then-first-frame choice with the computed
        // width and height, in first-frame mode as well.
        if (TextUtils.isEmpty(buildVideoSource.getCover())) {
            if (customPayGuideView != null) {
                customPayGuideView.loadBlurImage(buildVideoSource.getFirstFrameCover(), width, height);
            }
        } else if (customPayGuideView != null) {
            customPayGuideView.loadBlurImage(buildVideoSource.getCover(), width, height);
        }
        // The player gets the video's original dimensions only when both are positive; otherwise
        // onSizeChanged is not called.
        if (listBean != null) {
            AvInfoBean avInfo2 = listBean.getAvInfo();
            if (avInfo2 == null || avInfo2.getWidth() <= 0 || avInfo2.getHeight() <= 0 || normalStdPlayer == null) {
                return;
            }
            normalStdPlayer.onSizeChanged(avInfo2.getWidth(), avInfo2.getHeight());
        }
    }
    
    /**
     * 判断是否是短视频
     */
    public static final boolean isShortVideo(RecommendBean.ListBean listBean) {
        // True only when AvInfo exists, the type is 3, the duration parses as a whole number no
        // greater than 300 and the item is not dynamic. With the other conditions met, "300" gives
        // true, while "301" or "12.5" give false.
        boolean z = false;
        if (listBean != null) {
            try {
                AvInfoBean avInfo = listBean.getAvInfo();
                if (avInfo != null && 3 == listBean.getType() && Long.parseLong(avInfo.getDuration()) <= 300 && !listBean.isDynamic()) {
                    z = true;
                }
            } catch (Exception ignored) {
            }
        }
        return z;
    }
    
    public static VideoSourceBean buildVideoSource$default(RecommendBean.ListBean listBean, int width, int height, int defaultMask, Object marker) {
        // Bit 2 resets width to 0 and bit 4 resets height to 0. Bit 1, the bean, has no default,
        // so mask 6 is the same as calling buildVideoSource(bean, 0, 0).
        if ((defaultMask & 2) != 0) {
            width = 0;
        }
        if ((defaultMask & 4) != 0) {
            height = 0;
        }
        return buildVideoSource(listBean, width, height);
    }
    
    public static final VideoSourceBean buildVideoSource(RecommendBean.ListBean listBean, int width, int height) {
        if (listBean != null) {
            AvInfoBean avInfo = listBean.getAvInfo();
            String videoKey;
            // The video key is the first non-empty of the AvInfo key, addrVideo and the first
            // element of addrVideoArr, or null when none applies.
            if (!TextUtils.isEmpty(avInfo != null ? avInfo.getKey() : null)) {
                AvInfoBean avInfo2 = listBean.getAvInfo();
                videoKey = avInfo2 != null ? avInfo2.getKey() : null;
            } else if (!TextUtils.isEmpty(listBean.getAddrVideo())) {
                videoKey = listBean.getAddrVideo();
            } else if (listBean.getAddrVideoArr() != null) {
                Collection addrVideoArr2 = listBean.getAddrVideoArr();
                Intrinsics.checkExpressionValueIsNotNull(addrVideoArr2, "bean.addrVideoArr");
                if (!addrVideoArr2.isEmpty()) {
                    List<String> addrVideoArr = listBean.getAddrVideoArr();
                    videoKey = addrVideoArr != null ? CollectionsKt.getOrNull(addrVideoArr, 0) : null;
                } else {
                    videoKey = null;
                }
            } else {
                videoKey = null;
            }
            ImageInfo imageInfo = listBean.getImageInfo();
            String imageKey;
            // The image key is the ImageInfo key when it is non-empty, else null.
            if (!TextUtils.isEmpty(imageInfo != null ? imageInfo.getKey() : null)) {
                ImageInfo imageInfo2 = listBean.getImageInfo();
                imageKey = imageInfo2 != null ? imageInfo2.getKey() : null;
            } else {
                imageKey = null;
            }
            // A key containing ".mp4" whose PathUtils.parseVersion is not "temp" gets
            // "/index.m3u8" appended, so "a/b.mp4" becomes "a/b.mp4/index.m3u8". Other keys,
            // including null, are used as they are.
            String playUrl = videoKey != null && true == StringsKt.contains(videoKey, ".mp4", false) && !Intrinsics.areEqual(PathUtils.parseVersion(videoKey), "temp") ? videoKey + "/index.m3u8" : videoKey;
            AvInfoBean avInfo3 = listBean.getAvInfo();
            String cover = avInfo3 != null ? avInfo3.getCover() : null;
            // A cover is derived only when AvInfo has none and a play URL exists; a non-empty
            // AvInfo cover is kept.
            if (!TextUtils.isEmpty(playUrl) && TextUtils.isEmpty(cover)) {
                // For a "temp" version the image key serves as the cover.
                if (Intrinsics.areEqual(PathUtils.parseVersion(playUrl), "temp")) {
                    cover = imageKey;
                } else {
                    if (playUrl == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    if (StringsKt.contains(playUrl, "index.m3u8", false)) {
                        // The part before "index.m3u8" gets "thumb-150.jpg" appended when it
                        // contains a slash: "a/b.mp4/index.m3u8" yields "a/b.mp4/" and then
                        // "a/b.mp4/thumb-150.jpg".
                        List parts = StringsKt.split(playUrl, new String[]{"index.m3u8"}, false, 0);
                        if (parts != null && !parts.isEmpty()) {
                            cover = (String) parts.get(0);
                        }
                        cover = cover != null && StringsKt.contains(cover, "/", false) ? cover + "thumb-150.jpg" : playUrl + "/thumb-150.jpg";
                    } else {
                        // Play URLs without index.m3u8 get "/thumb-150.jpg" after the whole URL,
                        // e.g. "a/b" becomes "a/b/thumb-150.jpg".
                        cover = playUrl + "/thumb-150.jpg";
                    }
                }
            }
            return new VideoSourceBean(playUrl, listBean.getVideoPreviewAddr(), imageKey, cover, width, height);
        }
        // A null bean yields empty strings and size 0 x 0, so callers never receive null.
        return new VideoSourceBean("", "", "", "", 0, 0);
    }
}
