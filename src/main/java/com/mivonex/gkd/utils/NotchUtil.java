/*
 * Detects whether the display has a notch or cutout and caches the answer in static fields for the
 * life of the process. The first call checks the platform DisplayCutout bounds. Only if those show
 * no cutout does it try the device-specific checks in order, stopping at the first true. Later
 * calls return the cached flag without touching the Activity. The answer is fixed by the first
 * call, so it should happen after the decor view is attached and has insets.
 */
package com.mivonex.gkd.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.List;

public final class NotchUtil {

    /**
     * Once true, detection is skipped; hasNotch then holds the stored answer.
     */
    private static boolean notchChecked;
    private static boolean hasNotch;
    public static boolean isNotchScreen(Activity activity) {
        if(!notchChecked) {
            if(hasCutoutBounds(activity)) {
                hasNotch = true;
            } else {
                hasNotch = hasHuaweiNotch(activity) || hasMiuiNotch(activity) || hasOppoNotch(activity)
                    || hasFtNotch(activity);
            }

            notchChecked = true;
        }

        return hasNotch;
    }


    /**
     * On API 28 and above, returns true when the decor view's root insets carry a DisplayCutout
     * with at least one bounding rect. Before the view is attached the insets are null, and the
     * result is false.
     */
    private static boolean hasCutoutBounds(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    return rects == null ? false : rects.size() > 0;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否有华为刘海
     */
    private static boolean hasHuaweiNotch(Activity activity){
        boolean ret = false;
        // Loads a device class by name and invokes its static hasNotchInScreen by reflection. If
        // the class or method is absent, the exception is printed and false is returned. Any other
        // Throwable is swallowed, and the return in finally hands back ret in every case.
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // invoke ignores the receiver for a static method, so passing the Class object works.
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        } finally {
            return ret;
        }
    }

    /**
     * 判断是否有小米刘海
     */
    private static boolean hasMiuiNotch(Activity activity) {
        // Reads the property as an int with default 0; only exactly 1 counts as a notch.
        int result = getSystemPropertyInt("ro.miui.notch",activity);
        return result==1;
    }

    /**
     * 通过系统 FtFeature 判断是否有刘海
     */
    private static boolean hasFtNotch(Context context){
        boolean ret = false;
        // Calls the static isFeatureSupport(int) by reflection with the flag held in
        // FT_NOTCH_SCREEN. Failures yield false through the same catch-and-finally pattern as the
        // check above.
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            int FT_NOTCH_SCREEN = 0x00000020;
            ret = (Boolean) get.invoke(FtFeature,FT_NOTCH_SCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {

        } finally {
            return ret;
        }
    }

    /**
     * 判断是否有OPPO刘海
     */
    private static boolean hasOppoNotch(Context context){
        // A plain PackageManager feature lookup, so it needs no reflection or try block.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Calls the hidden SystemProperties.getInt(String, int) by reflection, passing 0 as the
     * default. Any Exception leaves ret at 0, so the caller sees no notch.
     */
    private static int getSystemPropertyInt(String key,Activity activity) {
        int ret = 0;
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeArgs = new Class[2];
            typeArgs[0] = String.class;
            typeArgs[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", typeArgs);
            ret = (Integer) getInt.invoke(SystemProperties,key, new Integer(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
