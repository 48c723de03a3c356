/*
 * Keeps app settings and account state in a key-value store through the sValue, sPut, sRemove,
 * sSerializable and sPutSerializable helpers. Most accessors read or write the store on every call
 * and fall back to a default when a key is absent. The user, token, release error, invite channel
 * and non-wifi flag also keep an in-memory copy, so changes must go through their setters and
 * clear methods for later reads to see them. The user record is moved from an older serialized
 * entry to a JSON string on first read. Saving a user also posts a FreeCountChangeEvent on the
 * default EventBus.
 */
package com.mivonex.gkd.utils

import android.text.TextUtils
import com.example.baselibrary.utils.PackageUtils
import com.example.baselibrary.utils.sPut
import com.example.baselibrary.utils.sPutSerializable
import com.example.baselibrary.utils.sRemove
import com.example.baselibrary.utils.sSerializable
import com.example.baselibrary.utils.sValue
import com.quatanix.basic.AppContext
import com.mivonex.gkd.bean.ReleaseErrorEntity
import com.mivonex.gkd.bean.login.CancellationApplyingInfo
import com.mivonex.gkd.bean.login.UserBean
import com.mivonex.gkd.event.FreeCountChangeEvent
import org.greenrobot.eventbus.EventBus

object AppPreferences {
    /**
     * Cached user; null means not yet loaded or cleared, so the next getUserBean call goes back to
     * the store.
     */
    private var userBean: UserBean? = null
    private var token: String? = null
    private var releaseError: ReleaseErrorEntity? = null

    /**
     * Runs once, when the object is first touched, and fills the three caches from the store; the
     * fields above are already null here, so each getter takes its load path.
     */
    init {
        userBean = getUserBean()
        token = getToken()
        releaseError = getReleaseError()
    }

    @JvmStatic
    fun getReleaseError(): ReleaseErrorEntity? {
        // A null cache, including after clearReleaseError, triggers a store read; if nothing is
        // stored the cache stays null and the next call reads again.
        if (releaseError == null) {
            releaseError = sSerializable("release_error") as ReleaseErrorEntity?
        }
        return releaseError
    }

    /*设置-用户是否是新用户*/
    @JvmStatic
    var isFirstLaunch: Boolean
        get() = sValue("is_first_launch", true) as Boolean
        set(isFirstLaunch) {
            sPut("is_first_launch", isFirstLaunch)
        }

    @JvmStatic
    val isVideoDetailModelShown: Boolean
        /**是否显示过视频详情内容引导*/
        get() = sValue("gkd_has_show_video_detail_model", false) as Boolean

    @JvmStatic
    fun setVideoDetailModelShown(shown: Boolean) {
        sPut("gkd_has_show_video_detail_model", shown)
    }

    /**是否显示过观影引导*/
    @JvmStatic
    fun isVideoModelShown(): Boolean {
        return sValue("gkd_has_show_video_model", false) as Boolean
    }

    @JvmStatic
    fun setVideoModelShown(shown: Boolean) {
        sPut("gkd_has_show_video_model", shown)
    }

    @JvmStatic
    fun isFirstRelease(): Boolean {
        return sValue("is_first_release", true) as Boolean
    }

    @JvmStatic
    fun setFirstRelease(shown: Boolean) {
        sPut("is_first_release", shown)
    }

    @JvmStatic
    fun getToken(): String? {
        if (token == null) {
            // The cast to non-null String means that after this first read the cache is never
            // null, even with nothing stored, until clearToken resets it.
            token = sValue("token", "") as String
        }
        return token
    }

    @JvmStatic
    fun getUserBean(): UserBean? {
        if (userBean == null) {
            // Migration path: an entry under the older serialized key is rewritten as JSON through
            // setUserBean and then deleted, so this branch runs at most once per legacy record and
            // also fires the free-count event.
            userBean = sSerializable("userBean") as UserBean? //获取老对象再重新存储
            if (userBean != null) {
                setUserBean(userBean)
                sRemove("userBean")
            } else {
                // Otherwise the user is rebuilt from the JSON string that setUserBean writes.
                val uJson = sValue("USERBEAN_JSON", "") as String

                userBean = JsonUtils.fromJson<UserBean>(uJson, UserBean::class.java)
            }
        }

        return userBean
    }

    @JvmStatic
    fun clearToken() {
        sRemove("token")
        // Dropping the cache makes the next getToken reload from the store.
        token = null
    }

    @JvmStatic
    fun setToken(token: String?) {
        sPut("token", token)
        // Store and cache change together, so getToken returns the new value without a store read.
        AppPreferences.token = token
    }

    @JvmStatic
    fun setUserBean(userBean: UserBean?) {
        // The cache takes the argument even when it is null, but the store is written only for a
        // non-null user, so setUserBean(null) leaves the saved JSON and the next getUserBean
        // reloads it; clearUser removes it.
        AppPreferences.userBean = userBean
        if (userBean != null) {
            val uJson = JsonUtils.toJson(userBean)
            sPut("USERBEAN_JSON", uJson)

            // Every non-null save, including the migration in getUserBean, sends subscribers the
            // user's current freeWatchTimes.
            EventBus.getDefault().post(FreeCountChangeEvent(userBean.freeWatchTimes))
        }
    }

    @JvmStatic
    fun clearUser() {
        // Both the legacy and the JSON keys are removed, so getUserBean finds nothing to load
        // afterwards.
        sRemove("userBean")
        sRemove("USERBEAN_JSON")

        AppPreferences.userBean = null
    }

    @JvmStatic
    fun getVipIcon(): String {
        return sValue("vip_icon", "") as String
    }

    @JvmStatic
    fun setVipIcon(vipIcon: String?) {
        sPut("vip_icon", vipIcon)
    }

    @JvmStatic
    fun getUpIcon(): String {
        return sValue("up_icon", "") as String
    }

    @JvmStatic
    fun setUpIcon(upIcon: String?) {
        sPut("up_icon", upIcon)
    }

    /**没有用户类型或用户类型不为0时视为vip*/
    @JvmStatic
    fun isVip(): Boolean {
        // getUserBean fills the cache, which is why the next line can read userBean directly; for
        // example userType 0 gives false, userType 2 gives true, and no stored user gives false.
        if (getUserBean() != null) {
            val userType = AppPreferences.userBean!!.userType
            if (userType != 0) {
                return true
            }
        }

        return false
    }

    @JvmStatic
    val inviteCode: String
        get() = sValue("inviteCode", "") as String

    @JvmStatic
    fun setInviteCode(inviteCode: String?) {
        sPut("inviteCode", inviteCode)
    }

    @JvmStatic
    fun getAppCoreHost(): String {
        return sValue("https://pia.ojbk123.com/app_core_host", "") as String
    }

    @JvmStatic
    fun setAppCoreHost(appCoreHost: String?) {
        sPut("https://pia.ojbk123.com/app_core_host", appCoreHost)
    }

    @JvmStatic
    fun getPhone(): String {
        return sValue("phone", "") as String
    }

    @JvmStatic
    fun setPhone(phone: String?) {
        sPut("phone", phone)
    }

    @JvmStatic
    fun clearPhone() {
        sRemove("phone")
    }

    @JvmStatic
    fun getEmail(): String {
        return sValue("email", "") as String
    }

    @JvmStatic
    fun setEmail(email: String?) {
        sPut("email", email)
    }

    @JvmStatic
    fun clearEmail() {
        sRemove("email")
    }

    /**是否是机器人*/
    @JvmStatic
    fun isRobot(): Boolean {
        return sValue("isRobot", false) as Boolean
    }

    @JvmStatic
    fun setRobot(isRobot: Boolean?) {
        sPut("isRobot", isRobot)
    }

    @JvmStatic
    fun getAppUpdateTime(): Long {
        return sValue("app_update_time", 0L) as Long
    }

    @JvmStatic
    fun setAppUpdateTime(time: Long) {
        sPut("app_update_time", time)
    }

    @JvmStatic
    fun clearAppUpdateTime() {
        sRemove("app_update_time")
    }

    /**记录安装时间*/
    @JvmStatic
    fun recordInstallTime() {
        val lastUpdateTime: Long =
            PackageUtils.getLastUpdateTime(AppContext.getApplication())
        // Saves the package's last update time as the baseline that isInstallTimeChanged compares
        // against.
        sPut("APP_LAST_INSTALL_TIME", lastUpdateTime)
    }

    /**判断版本是否是新安装的*/
    @JvmStatic
    val isInstallTimeChanged: Boolean
        get() {
            val lastUpdateTime: Long =
                PackageUtils.getLastUpdateTime(AppContext.getApplication())
            // Any difference counts as changed; with no baseline recorded the stored default is 0,
            // so the result is true until recordInstallTime runs.
            return lastUpdateTime != getInstallTime()
        }

    private fun getInstallTime(): Long {
        return sValue("APP_LAST_INSTALL_TIME", 0L) as Long
    }

    /**设置支付帐号Id*/
    @JvmStatic
    fun setPayAccountId(payAccountId: Long?) {
        sPut("PayAccountId", payAccountId)
    }

    @JvmStatic
    fun getPayAccountId(): Long {
        return sValue("PayAccountId", 0L) as Long
    }

    /**是否非wifi网络播放*/
    @JvmStatic
    var isVideoNotWifi: Boolean = readVideoNotWifi()
        set(videoNotWifi) {
            field = videoNotWifi
            sPut("gkd_video_not_wifi", videoNotWifi)
        }

    private fun readVideoNotWifi(): Boolean {
        return sValue("gkd_video_not_wifi", true) as Boolean
    }


    /**
     * Cached invite channel; an empty value means it has not been loaded yet.
     */
    private var inviteChannel: String = ""

    @JvmStatic
    fun getInviteChannel(): String {
        if (!TextUtils.isEmpty("")) {
            return ""
        }

        // An empty cache is reloaded, with the default channel used when nothing is stored.
        // setInviteChannel updates this field too, so a new channel goes out at once.
        if (TextUtils.isEmpty(inviteChannel)) {
            inviteChannel =
                sValue("INVITE_CHANNEL", "original-initial-100") as String
        }

        return inviteChannel
    }

    @JvmStatic
    fun setInviteChannel(inviteChannel: String?) {
        if (!TextUtils.isEmpty(inviteChannel)) {
            sPut("INVITE_CHANNEL", inviteChannel)
            // Empty or null channels are ignored, so this setter can neither clear the stored
            // value nor blank the cache.
            this.inviteChannel = inviteChannel!!
        }
    }


    @JvmStatic
    fun isHomeTabSorted(): Boolean {
        return sValue("gkd_home_tab_sort_key", true) as Boolean
    }

    @JvmStatic
    fun setHomeTabSorted(sorted: Boolean) {
        sPut("gkd_home_tab_sort_key", sorted)
    }

    @JvmStatic
    fun getHomeTabLabel(): String {
        return sValue("gkd_home_tab_label", "") as String
    }

    @JvmStatic
    fun setHomeTabLabel(tabLabel: String?) {
        if (!TextUtils.isEmpty(tabLabel)) {
            // An empty or null label is skipped and the previous stored label stays.
            sPut("gkd_home_tab_label", tabLabel)
        }
    }

    @JvmStatic
    var oneDayShow: Int
        get() = sValue("is_one_day_show", 0) as Int
        set(oneDayShow) {
            sPut("is_one_day_show", oneDayShow)
        }

    @JvmStatic
    fun clearOneDayShow() {
        sRemove("is_one_day_show")
    }

    @JvmStatic
    fun isAuditStatusRefused(): Boolean {
        // Defaults to true, so a missing key reads as refused until a value is written or after
        // clearAuditStatusRefused.
        return sValue("AUDIT_STATUS_REFUSE", true) as Boolean
    }

    @JvmStatic
    fun setAuditStatusRefused(refused: Boolean) {
        sPut("AUDIT_STATUS_REFUSE", refused)
    }

    @JvmStatic
    fun clearAuditStatusRefused() {
        sRemove("AUDIT_STATUS_REFUSE")
    }

    @JvmStatic
    fun getCancellationApplyingInfo(): CancellationApplyingInfo? {
        return sSerializable("cancellationApplyingInfo") as CancellationApplyingInfo?
    }

    @JvmStatic
    fun setCancellationApplyingInfo(info: CancellationApplyingInfo?) {
        sPutSerializable("cancellationApplyingInfo", info)
    }

    @JvmStatic
    fun clearCancellationApplyingInfo() {
        sRemove("cancellationApplyingInfo")
    }


    @JvmStatic
    fun getLoginType(): String {
        return sValue("login_type", "") as String
    }

    @JvmStatic
    fun setLoginType(type: String?) {
        sPut("login_type", type)
    }

    @JvmStatic
    fun getHistory(): ArrayList<String>? {
        // The stored object is cast to a list of strings without checking its element type.
        return sSerializable("history") as ArrayList<String>?
    }

    @JvmStatic
    fun setHistory(history: MutableList<String>?) {
        sPutSerializable("history", history)
    }

    @JvmStatic
    fun clearHistory() {
        sRemove("history")
    }

    @JvmStatic
    fun getOfficialHost(): String? {
        // The safe cast gives null instead of throwing when the stored value is not a String.
        return sValue("gkd_official_host_key", "") as? String
    }

    @JvmStatic
    fun setOfficialHost(host: String) {
        if (!TextUtils.isEmpty(host)) {
            sPut("gkd_official_host_key", host)
        }
    }

    @JvmStatic
    fun setReleaseError(info: ReleaseErrorEntity?) {
        // Cache and store are set together so getReleaseError returns this value without a store
        // read.
        releaseError = info
        sPutSerializable("release_error", info)
    }

    @JvmStatic
    fun clearReleaseError() {
        sRemove("release_error")
        // Nulling the cache makes the next getReleaseError read the store again.
        releaseError = null
    }
}
