/*
 * Kotlin lambda singleton that HostConfig hands to LazyKt.lazy to initialize its built-in host
 * list. Each invoke returns a new, empty ArrayList of HostDomain.
 */
package com.mivonex.gkd.host;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class BuiltInHostListInit extends Lambda<ArrayList<HostDomain>> implements Function0<ArrayList<HostDomain>> {
    public static final BuiltInHostListInit INSTANCE = new BuiltInHostListInit();

    BuiltInHostListInit() {
        super(0);
    }

    @Override
    public final ArrayList<HostDomain> invoke() {
        return new ArrayList<>();
    }
}
