/*
 * Returns Build.MODEL as a zero-argument Kotlin function; DeviceInfo's lazy model value holds the
 * shared INSTANCE and calls it once on first access.
 */
package com.mivonex.gkd.utils;

import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ModelSupplier extends Lambda<String> implements Function0<String> {
   public static final ModelSupplier INSTANCE;

   @Override
   public final String invoke() {
      return Build.MODEL;
   }

   ModelSupplier() {
      super(0);
   }

   static {
      INSTANCE = new ModelSupplier();
   }
}
