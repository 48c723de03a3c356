/*
 * Reads the app's own versionName from PackageManager; any exception, such as the package not
 * being found, leaves the empty default, and DeviceInfo's lazy value then caches that result.
 */
package com.mivonex.gkd.utils;

import android.app.Application;
import android.content.pm.PackageManager;

import com.quatanix.basic.AppContext;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class VersionNameSupplier extends Lambda<String> implements Function0<String> {
   public static final VersionNameSupplier INSTANCE = new VersionNameSupplier();

   @Override
   public final String invoke() {
      String versionName = "";

      try {
         Application application = AppContext.getApplication();
         PackageManager packageManager = application.getPackageManager();
         Application app = AppContext.getApplication();
         // Flags 0 requests no extra PackageInfo sections; only versionName is read.
         versionName = packageManager.getPackageInfo(app.getPackageName(), 0).versionName;
      } catch (Exception e) {
      }

      return versionName;
   }

   VersionNameSupplier() {
      super(0);
   }
}
