/*
 * Decides whether a dialog may be shown by combining a process-wide disabled flag with
 * once-per-day records kept by TaskDialogRecord. Callers switch the flag with disableDialogs and
 * enableDialogs, then ask shouldShowDialog with a type. For types 1, 2 and 3, a true answer also
 * records the current time, so the same type is refused for the rest of that day. The single
 * instance is reached through Companion.getInstance.
 */
package com.mivonex.gkd.manager;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Date;

/**
 * 管理是否应该展示对话框
 */
public final class DialogGate {
    /**
     * Volatile, so a change made on one thread is seen by the next check on another.
     */
    private volatile boolean disabled;

    /**
     * 静态内部类懒加载
     */
    private static final class SingletonHolder {

        public static final SingletonHolder INSTANCE = new SingletonHolder();

        /**
         * Created when SingletonHolder is first initialized, which happens on the first
         * getInstance call; the JVM runs that class initialization once, so every caller gets this
         * same object.
         */
        private static final DialogGate instance = new DialogGate();

        public final DialogGate getInstance() {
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
        public final DialogGate getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    public static final Companion Companion = new Companion(null);


    public final void enableDialogs() {
        setDialogsDisabled(false);
    }

    public final void disableDialogs() {
        setDialogsDisabled(true);
    }

    //设置对话框是否禁用 true：禁用 false:不禁用
    private final void setDialogsDisabled(boolean isDisabled) {
        disabled = isDisabled;
    }

    /**
     * Bit 1 of mask replaces type with -1, which falls into the branch that only checks the
     * disabled flag.
     */
    public static boolean shouldShowDialog$default(DialogGate dialogGate, int type, int mask, Object marker) {
        if ((mask & 1) != 0) {
            type = -1;
        }
        return dialogGate.shouldShowDialog(type);
    }

    // type：1 粉丝群，2 签到，3 奖励；其他值只看是否禁用
    public final boolean shouldShowDialog(int type) {
        boolean shouldShow;
        boolean isCurrentTimeAfterTaskDialogTime;
        // For a tracked type the answer is true only when it has not been shown today and dialogs
        // are enabled. In that case the current time is stored right away, so asking twice on the
        // same day gives true, then false.
        if (type == 1) {
            isCurrentTimeAfterTaskDialogTime = TaskDialogRecord.Companion.getInstance().isFansGroupShownToday();
            shouldShow = !isCurrentTimeAfterTaskDialogTime && !disabled;
            if (shouldShow) {
                TaskDialogRecord.Companion.getInstance().saveFansGroupShowTime(new Date().getTime());
            }
            return shouldShow;
        } else if (type == 2) {
            isCurrentTimeAfterTaskDialogTime = TaskDialogRecord.Companion.getInstance().isDailySignShownToday();
            shouldShow = !isCurrentTimeAfterTaskDialogTime && !disabled;
            if (shouldShow) {
                TaskDialogRecord.Companion.getInstance().saveDailySignShowTime(new Date().getTime());
            }
            return shouldShow;

        } else if (type != 3) {
            // Any type other than 1, 2 or 3 has no daily limit, and nothing is recorded.
            return !this.disabled;
        } else {
            isCurrentTimeAfterTaskDialogTime = TaskDialogRecord.Companion.getInstance().isDailyAwardShownToday();
            shouldShow = !isCurrentTimeAfterTaskDialogTime && !disabled;
            if (shouldShow) {
                TaskDialogRecord.Companion.getInstance().saveDailyAwardShowTime(new Date().getTime());
            }

            return shouldShow;
        }
    }
}
