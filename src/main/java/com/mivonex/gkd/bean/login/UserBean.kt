/*
 * Holds one user's profile and account data as a mutable, serializable value, with companion
 * constants for relation codes, sex codes and string keys. The only method turns a relation code
 * into a follow label read from Context string resources.
 */
package com.mivonex.gkd.bean.login

import android.content.Context

import androidx.annotation.Keep

import com.mivonex.gkd.R

import java.io.Serializable

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Fields left out stay null, while relation and userLevel start at -1. A relation of -1 matches no
 * relation code, so getStringByRelation handles it in its else branch.
 */
@Keep
data class UserBean(
    var tags: List<String>? = null,
    var isImEnable: Boolean? = null,
    var imLiftTime: Long? = null,
    var avatar: String? = null,
    var bio: String? = null,
    var isUpUser: Boolean = false,
    var isUploader: Boolean? = null,
    var hasJoinedFansGroup: Boolean = false,
    var isVip: Boolean = false,
    var isRobot: Boolean = false,
    var postCount: Long? = null,
    var freeWatchTimes: Long = 0,
    var vipAmountEveryMonth: Int? = null,
    var myVirtualAmount: Long? = 0,
    var fansGroupNumber: Long? = null,
    var fansGroupAvatarList: ArrayList<String>? = null,
    var birthday: Long? = null,
    var city: String? = null,
    var payAccountId: Long? = null,
    var constellation: String? = null,
    var district: String? = null,
    var email: String? = null,
    var id: Long? = 0,
    var nickName: String? = null,
    var phone: String? = null,
    var province: String? = null,
    var age: Int? = null,
    var sex: Int? = null,
    var tagName: String? = null,
    var userType: Int? = null,
    var digCount: Long? = null,
    var fansCount: Long? = null,
    var followCount: Long? = null,
    var hideColumns: ArrayList<String>? = null,
    var relation: Int = -1,
    var pointCount: Long? = null,
    var creditCount: Long? = null,
    var levelName: String? = null,
    var jpushAppKeySecret: String? = null,
    var userLevel: Int = -1,
    var userLevelIcon: String = "",
    var fansGroupLevelConfigVO: FansGroupLevelConfigVO? = null,
    var cancellationApplyingInfo: CancellationApplyingInfo? = null
) : Serializable {
    companion object {

        /**
         * These are the codes compared against relation, and only 3 and 4 get their own labels.
         */
        const val USER_BEAN_SELF = 1

        const val USER_BEAN_NOT_FOLLOW = 2

        const val USER_BEAN_HAS_FOLLOW = 3

        const val USER_BEAN_BOTH_FOLLOW = 4

        const val USER_BEAN_HAS_BLACK = 5

        const val USER_BEAN_BE_BLACK = 6

        const val USER_BEAN_BOTH_BLACK = 7

        const val USER_BEAN_BF_FOLLOW = 8

        const val AVATAR = "AVATAR"

        const val IS_UP_USER = "IS_UP_USER"

        const val IS_VIP = "IS_VIP"

        const val USER_LEVEL = "USER_LEVEL"

        const val USER_LEVEL_ICON = "USER_LEVEL_ICON"


        /**
         * These are the codes for the sex field; 0 and 9 both stand for unknown, and the numbers
         * do not follow the order of the names.
         */
        const val SEX_UFO = 0//0-未知

        const val SEX_MALE = 2//2-男

        const val SEX_FEMALE = 1//1-女

        const val SEX_UN_KNOW = 9//9-未知

        const val SEX_FEMALE_TO_MALE = 5//5-女生转男生

        const val SEX_MALE_TO_FEMALE = 6//6-男生转女生

        const val USER_TYPE_YY = 2

        /**
         * Returns null whenever context is null, except for USER_BEAN_SELF, which gives an empty
         * string even without a context.
         */
        @JvmStatic
        fun getStringByRelation(context: Context?, relation: Int?): String? {
            return when {

                // The user's own profile gets an empty label instead of a follow prompt.
                relation == USER_BEAN_SELF -> {
                    ""
                }
                // Not following, blocked either way and code 8 all show the plain follow label,
                // the same one the else branch returns.
                relation == USER_BEAN_NOT_FOLLOW || relation == USER_BEAN_BF_FOLLOW || relation == USER_BEAN_HAS_BLACK || relation == USER_BEAN_BE_BLACK || relation == USER_BEAN_BOTH_BLACK -> {
                    context?.getString(R.string.gkd_focus)
                }
                relation == USER_BEAN_HAS_FOLLOW -> {
                    context?.getString(R.string.gkd_focused)
                }
                relation == USER_BEAN_BOTH_FOLLOW -> {
                    context?.getString(R.string.gkd_focus_both)
                }
                else -> {
                    // Reached for a null relation, the default -1 or any unlisted code, so
                    // relation 0 gives gkd_focus.
                    context?.getString(R.string.gkd_focus)
                }
            }
        }
    }

}
