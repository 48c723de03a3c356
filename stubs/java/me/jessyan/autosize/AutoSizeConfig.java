// Stand-in for AndroidAutoSize (me.jessyan:autosize 1.x), not served by any registry.
// Adapts the screen density of each started Activity (and, with setCustomFragment(true), of each
// created Fragment) to the design width read from the manifest meta-data "design_width_in_dp";
// screens that implement CancelAdapt keep the system density. Started by InitProvider (manifest)
// or by init(Application).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.jessyan.autosize.internal.CancelAdapt;

public final class AutoSizeConfig {
    private static final String KEY_DESIGN_WIDTH = "design_width_in_dp";

    private static volatile AutoSizeConfig instance;

    private Application application;
    private boolean customFragment;
    private int designWidthInDp;
    private float initDensity;
    private int initDensityDpi;
    private float initScaledDensity;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        if (instance == null) {
            synchronized (AutoSizeConfig.class) {
                if (instance == null) {
                    instance = new AutoSizeConfig();
                }
            }
        }
        return instance;
    }

    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }

    public boolean isCustomFragment() {
        return customFragment;
    }

    /**
     * Reads the design width and the system density and starts adapting the screens of the app.
     * Runs once; later calls are ignored.
     */
    public AutoSizeConfig init(Application app) {
        if (application != null || app == null) {
            return this;
        }
        application = app;
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        initDensity = metrics.density;
        initDensityDpi = metrics.densityDpi;
        initScaledDensity = metrics.scaledDensity;
        try {
            ApplicationInfo info = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidthInDp = info.metaData.getInt(KEY_DESIGN_WIDTH, 0);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            designWidthInDp = 0;
        }
        app.registerActivityLifecycleCallbacks(new Callbacks());
        return this;
    }

    private void adapt(Activity activity, Object screen) {
        if (designWidthInDp <= 0) {
            return;
        }
        if (screen instanceof CancelAdapt) {
            apply(activity, initDensity, initDensityDpi, initScaledDensity);
            return;
        }
        DisplayMetrics app = application.getResources().getDisplayMetrics();
        // This stub always takes the smaller screen side, whatever the orientation, where the
        // library uses the current width. The result is pixels per design dp, e.g. 1080 / 360 =
        // 3.0.
        int widthPx = Math.min(app.widthPixels, app.heightPixels);
        float density = (float) widthPx / designWidthInDp;
        float scaled = density * (initScaledDensity / initDensity);
        apply(activity, density, (int) (density * DisplayMetrics.DENSITY_DEFAULT), scaled);
    }

    private static void apply(Activity activity, float density, int densityDpi, float scaledDensity) {
        // This stub changes only this Activity's metrics. The library also updates the
        // application's metrics and further values, such as the configuration's screen size in dp.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }

    private final class Callbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            if (customFragment && activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle savedInstanceState) {
                            adapt(activity, f);
                        }
                    }, true);
            }
            adapt(activity, activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
