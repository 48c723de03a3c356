/*
 * Remembers, per logged-in user, when each of three task dialogs (fans group, daily award and
 * daily sign) was last shown, and answers whether that was today. Each save method writes a
 * millisecond timestamp into the default MMKV store under a key built from the current user's id
 * plus a fixed suffix. The matching private getter reads it back with 0 as the missing value, and
 * the isShownToday methods compare calendar days. DialogGate calls an isShownToday method first
 * and the matching save only when it decides to show.
 */
package com.mivonex.gkd.manager;

import com.tencent.mmkv.MMKV;
import com.mivonex.gkd.bean.login.UserBean;
import com.mivonex.gkd.utils.AppPreferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用于记录任务弹窗当天已经显示过的类型
 */
public final class TaskDialogRecord {

    /**
     * 静态内部类懒加载
     */
    private static final class SingletonHolder {

        public static final SingletonHolder INSTANCE = new SingletonHolder();

        /**
         * Built once, when SingletonHolder is first initialized on the first Companion.getInstance
         * call.
         */
        private static final TaskDialogRecord instance = new TaskDialogRecord();

        public final TaskDialogRecord getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * 线程安全的懒汉单例模式
         */
        public final TaskDialogRecord getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    public static final Companion Companion = new Companion(null);

    /**
     * 保存粉丝群今天展示的时间
     */
    public final void saveFansGroupShowTime(long fansGroupShowTime) {
        //用用户id区分不同用户
        UserBean userBean = AppPreferences.getUserBean();
        // Key example: a user with id 42 gives "42FANS_GROUP_TASK_DIALOG_SHOW"; with no saved user
        // the prefix is the text "null", so all such sessions share one record.
        String key = String.valueOf(userBean != null ? userBean.getId() : null) + "FANS_GROUP_TASK_DIALOG_SHOW";
        // Overwrites any earlier time under this key, so only the latest showing is kept.
        MMKV.defaultMMKV().encode(key, fansGroupShowTime);
    }

    /**
     * 保存奖励今天展示的时间
     */
    public final void saveDailyAwardShowTime(long dailyAwardShowTime) {
        UserBean userBean = AppPreferences.getUserBean();
        //用用户id区分不同用户
        String key = String.valueOf(userBean != null ? userBean.getId() : null) + "DAILY_AWARD_TASK_DIALOG_SHOW";
        // The key must match the one getDailyAwardShowTime builds, or the time is written where
        // the check never reads it.
        MMKV.defaultMMKV().encode(key, dailyAwardShowTime);
    }

    /**
     * 保存签到今天展示的时间
     */
    public final void saveDailySignShowTime(long dailAwSignTIme) {
        UserBean userBean = AppPreferences.getUserBean();
        //用用户id区分不同用户
        String key = String.valueOf(userBean != null ? userBean.getId() : null) + "DAILY_SIGN_TASK_DIALOG_SHOW";
        // Same key form that getDailySignShowTime reads; a change to this suffix must be made in
        // both places.
        MMKV.defaultMMKV().encode(key, dailAwSignTIme);
    }

    private final long getFansGroupShowTime() {
        UserBean userBean = AppPreferences.getUserBean();
        String key = String.valueOf(userBean != null ? userBean.getId() : null) + "FANS_GROUP_TASK_DIALOG_SHOW";
        // Returns 0 when nothing is stored for this user, which isFansGroupShownToday treats as
        // never shown.
        long time = MMKV.defaultMMKV().decodeLong(key, 0l);
        return time;
    }

    private final long getDailyAwardShowTime() {
        UserBean userBean = AppPreferences.getUserBean();
        String key = String.valueOf(userBean != null ? userBean.getId() : null) + "DAILY_AWARD_TASK_DIALOG_SHOW";
        // Returns 0 when no award time was saved for this user.
        long time = MMKV.defaultMMKV().decodeLong(key, 0l);
        return time;
    }

    private final long getDailySignShowTime() {
        UserBean userBean = AppPreferences.getUserBean();
        String key = String.valueOf(userBean != null ? userBean.getId() : null) + "DAILY_SIGN_TASK_DIALOG_SHOW";
        String key2 = "key_" + key;
        // Reads with the plain key, the same one saveDailySignShowTime writes.
        long time = MMKV.defaultMMKV().decodeLong(key, 0l);
        return time;
    }

    /**
     * 今天是否已经展示
     * 除了每天一次之外，还有其他条件也会影响是否展示
     */
    public final boolean isFansGroupShownToday() {
        long fansGroupShowTime = getFansGroupShowTime();
        // Zero means no record, so the answer is false without formatting any date.
        if (fansGroupShowTime == 0) {
            return false;
        } else {
            // Both instants are reduced to yyyyMMdd strings in the default time zone and compared,
            // so a show at 23:50 and a check at 00:10 the next day give different strings and the
            // result is false. A new formatter per call keeps SimpleDateFormat, which is not
            // thread-safe, out of shared state.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String currentTimeStr = formatter.format(new Date());
            String tipTimeStr = formatter.format(new Date(fansGroupShowTime));
            return Intrinsics.areEqual(currentTimeStr, tipTimeStr);
        }
    }

    /**
     * 今天是否已经展示
     * 除了每天一次之外，还有其他条件也会影响是否展示
     */
    public final boolean isDailyAwardShownToday() {
        long dailyAwardShowTime = getDailyAwardShowTime();
        // Zero means the award dialog has no record for this user, so it counts as not shown.
        if (dailyAwardShowTime == 0) {
            return false;
        } else {
            // Same day comparison as for the fans group: equal yyyyMMdd strings mean the award
            // dialog was already shown today.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String currentTimeStr = formatter.format(new Date());
            String tipTimeStr = formatter.format(new Date(dailyAwardShowTime));
            return Intrinsics.areEqual(currentTimeStr, tipTimeStr);
        }
    }

    /**
     * 今天是否已经展示
     * 除了每天一次之外，还有其他条件也会影响是否展示
     */
    public final boolean isDailySignShownToday() {
        long showTime = getDailySignShowTime();
        String showTimeStr = "showTime_" + showTime;
        // Zero means no sign record for this user, so the sign dialog counts as not shown.
        if (showTime == 0) {
            return false;
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            String currentTimeStr = formatter.format(new Date());
            String tipTimeStr = formatter.format(new Date(showTime));
            String currentTimeStr2 = "currentTimeStr_" + tipTimeStr;
            String tipTimeStr2 = "tipTimeStr_" + tipTimeStr;

            // Only the two day strings decide the result; a stored time from any earlier day gives
            // false.
            return Intrinsics.areEqual(currentTimeStr, tipTimeStr);
        }
    }


}
