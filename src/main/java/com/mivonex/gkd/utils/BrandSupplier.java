/*
 * Returns Build.BRAND as a zero-argument Kotlin function; DeviceInfo passes the shared INSTANCE to
 * a lazy value, so the brand is read once.
 */
package com.mivonex.gkd.utils;

import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BrandSupplier extends Lambda<String> implements Function0<String> {
   public static final BrandSupplier INSTANCE;

   @Override
   public final String invoke() {
      return Build.BRAND;
   }

   BrandSupplier() {
      super(0);
   }

   static {
      INSTANCE = new BrandSupplier();
   }
}
