package com.mivonex.gkd.jmessage;

/**
 * Builds a string of 4096 zeros.
 */
final class ZeroStringSupplier extends kotlin.jvm.internal.Lambda<java.lang.String> implements kotlin.jvm.functions.Function0<java.lang.String> {
    public static final com.mivonex.gkd.jmessage.ZeroStringSupplier INSTANCE = new ZeroStringSupplier();
    
    @org.jetbrains.annotations.NotNull
    @java.lang.Override
    public final java.lang.String invoke() {
        java.lang.String zeros = "";
        for (int i = 1; i <= 4096; i++) {
            zeros = zeros + "0";
        }
        return zeros;
    }
    
    ZeroStringSupplier() {
        super(0);
    }
}
