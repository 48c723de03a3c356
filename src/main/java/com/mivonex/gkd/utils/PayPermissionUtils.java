/*
 * Decides whether the current user may view a post, and updates a player and a pay-guide view to
 * match. resolvePermission maps the stored user, the post's author, charge type, VIP flag and
 * privilege flag to a code. applyPayGuide caches that code on the post through
 * setPostViewPermission, then sets visibility, play permission and guide text for it. The mask
 * overloads only override boolean arguments. canPlay is a separate boolean check with its own
 * rules and does not read the cached code.
 */
package com.mivonex.gkd.utils;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.mivonex.gkd.NormalStdPlayer;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.RecommendBean;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.widget.CustomPayGuideView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 支付权限与支付引导展示。
 */
public final class PayPermissionUtils {

    /**
     * 带默认参数的重载：mask 第 2 位置位时 isVideo 取 true。
     */
    public static int resolvePermission(@Nullable RecommendBean.ListBean item, boolean isVideo, int mask, Object marker) {
        // Only bit 2 is tested and marker is ignored; a clear bit keeps the caller's isVideo.
        return resolvePermission(item, (mask & 2) != 0 ? true : isVideo);
    }

    /**
     * 计算作品的访问权限状态。
     * <p>
     * -1 表示作品为空；100 表示可直接访问。
     * </p>
     */
    public static int resolvePermission(@Nullable RecommendBean.ListBean item, boolean isVideo) {
        if (item == null) {
            return -1;
        }

        UserBean user = AppPreferences.getUserBean();
        Long currentUserId = user != null ? user.getId() : null;
        UserBean author = item.getUser();
        // The author check comes first and sets hasDeductView. Other results: 1 or 2 for charge
        // type 1 without VIP, and 3 or 4 for the remaining locked posts.
        if (Intrinsics.areEqual(currentUserId, author != null ? author.getId() : null)) {
            item.setHasDeductView(true);
            return 100;
        }

        // Charge type 1 opens only for VIP users. Others get 2 once the post's hasCheckPermission
        // is set, and 1 otherwise.
        if (item.getChargeType() == 1) {
            UserBean currentUser = AppPreferences.getUserBean();
            if (currentUser != null && currentUser.isVip()) {
                item.setHasDeductView(true);
                return 100;
            }
            return item.isHasCheckPermission() ? 2 : 1;
        }

        // Privilege is checked only after the charge-type-1 branch has returned, so it never opens
        // a charge-type-1 post for a non-VIP user.
        if (item.isPrivilege()) {
            item.setHasDeductView(true);
            return 100;
        }

        // Everything else is locked, and isVideo only picks 4 over 3. applyPayGuide treats 4 as
        // playable while still showing a pay guide.
        return isVideo ? 4 : 3;
    }

    /**
     * 带默认参数的重载：mask 的 0x10 位置位时 isVideo 取 true，0x20 位置位时 showGuideWhenLocked 取 false。
     */
    public static void applyPayGuide(
            @Nullable Context context,
            @Nullable NormalStdPlayer player,
            @Nullable CustomPayGuideView guideView,
            @Nullable RecommendBean.ListBean item,
            boolean isVideo,
            boolean showGuideWhenLocked,
            int mask,
            Object marker
    ) {
        // 0x10 forces isVideo true and 0x20 forces showGuideWhenLocked false; marker is ignored.
        applyPayGuide(context, player, guideView, item,
                (mask & 0x10) != 0 ? true : isVideo,
                (mask & 0x20) != 0 ? false : showGuideWhenLocked);
    }

    /**
     * 根据权限结果刷新播放器与支付提示。
     */
    public static void applyPayGuide(
            @Nullable Context context,
            @Nullable NormalStdPlayer player,
            @Nullable CustomPayGuideView guideView,
            @Nullable RecommendBean.ListBean item,
            boolean isVideo,
            boolean showGuideWhenLocked
    ) {
        // A code of 100 already cached on the post short-circuits: the guide is hidden and the
        // player enabled, without calling resolvePermission again.
        if (item != null && item.getPostViewPermission() == 100) {
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
            }
            if (player != null) {
                player.setHasPlayPermission(true);
                player.setVisibility(View.VISIBLE);
            }
            return;
        }

        // A null item yields -1, which matches no case below, so only the visibility reset takes
        // effect.
        int permission = resolvePermission(item, isVideo);
        if (item != null) {
            item.setPostViewPermission(permission);
        }

        // Visibility is reset before the switch so that the layout from an earlier result does not
        // carry over. Cases 2 and 3 then swap it only when showGuideWhenLocked is true.
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
        if (player != null) {
            player.setVisibility(View.VISIBLE);
        }

        switch (permission) {
            case 100:
                if (player != null) {
                    player.setHasPlayPermission(true);
                }
                break;
            case 2:
                if (showGuideWhenLocked) {
                    if (guideView != null) {
                        guideView.setVisibility(View.VISIBLE);
                    }
                    if (player != null) {
                        player.setVisibility(View.GONE);
                    }
                }
                if (player != null) {
                    player.setHasPlayPermission(false);
                }
                if (guideView != null) {
                    guideView.showFreeGuide();
                }
                break;
            // Pay guide text exists only for type 3 (video string) and type 2 (picture string).
            // Other types get play permission false and no guide call. A null context passes a
            // null title together with the fee.
            case 3:
                if (showGuideWhenLocked) {
                    if (guideView != null) {
                        guideView.setVisibility(View.VISIBLE);
                    }
                    if (player != null) {
                        player.setVisibility(View.GONE);
                    }
                }
                if (player != null) {
                    player.setHasPlayPermission(false);
                }
                if (item != null && item.getType() == 3) {
                    if (guideView != null) {
                        guideView.showPayGuide(context != null
                                ? context.getString(R.string.gkd_pay_video, item.getFeeAmount())
                                : null, item.getFeeAmount());
                    }
                } else if (item != null && item.getType() == 2) {
                    if (guideView != null) {
                        guideView.showPayGuide(context != null
                                ? context.getString(R.string.gkd_pay_picture, item.getFeeAmount())
                                : null, item.getFeeAmount());
                    }
                }
                break;
            // Unlike case 2, case 1 never sets the guide visible, so showFreeGuide runs while the
            // reset above has left the guide set to GONE.
            case 1:
                if (player != null) {
                    player.setHasPlayPermission(false);
                }
                if (guideView != null) {
                    guideView.showFreeGuide();
                }
                break;
            // Case 4 keeps playback allowed while still showing the pay guide for type 3 or 2.
            case 4:
                if (player != null) {
                    player.setHasPlayPermission(true);
                }
                if (item != null && item.getType() == 3) {
                    if (guideView != null) {
                        guideView.showPayGuide(context != null
                                ? context.getString(R.string.gkd_pay_video, item.getFeeAmount())
                                : null, item.getFeeAmount());
                    }
                } else if (item != null && item.getType() == 2) {
                    if (guideView != null) {
                        guideView.showPayGuide(context != null
                                ? context.getString(R.string.gkd_pay_picture, item.getFeeAmount())
                                : null, item.getFeeAmount());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前用户是否有权限播放/查看当前作品。
     * <p>
     * 规则：收费作品（chargeType 为 2）仅作者本人或特权用户可访问；其他作品作者本人、VIP 或等级≥3 的用户可访问。
     * </p>
     */
    public static boolean canPlay(@Nullable RecommendBean.ListBean postViewBean) {
        boolean canPlay;
        UserBean user = AppPreferences.getUserBean();
        Long currentUid = user != null ? user.getId() : null;
        UserBean postUser = postViewBean != null ? postViewBean.getUser() : null;
        Long postUid = postUser != null ? postUser.getId() : null;

        // Charge type 2 is the paid case for this check; any other value, including a null post,
        // takes the normal rules.
        Integer chargeType = postViewBean != null ? postViewBean.getChargeType() : null;
        boolean isChargeVideo = chargeType != null && chargeType == 2;

        if (isChargeVideo) {// 收费视频
            // Paid posts open only to the author or when the post is privileged; VIP status and
            // user level do not count here.
            canPlay = Intrinsics.areEqual(currentUid, postUid)
                    || (postViewBean != null && postViewBean.isPrivilege());
        } else {// 普通视频
            if (Intrinsics.areEqual(currentUid, postUid)) {
                return true;
            }
            Boolean isVip = user != null ? user.isVip() : null;
            // With no user, isVip is null and this path ends in throw null, which raises
            // NullPointerException after Intrinsics.throwNpe().
            if (isVip == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // For example, a non-VIP user at level 3 can play, while one at level 2 cannot.
            canPlay = isVip
                    || (user != null ? user.getUserLevel() : null) >= 3;
        }

        return canPlay;
    }
}
