/*
 * Creates the empty ArrayList that TimelineViewModel lazily holds as its item list; the single
 * INSTANCE is passed to LazyKt.lazy.
 */
package com.mivonex.gkd.complex.feed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

final class AllDataInitializer extends Lambda implements Function0 {

    public static final AllDataInitializer INSTANCE = new AllDataInitializer();

    AllDataInitializer() {
        super(0);
    }

    @Override
    public final ArrayList invoke() {
        return new ArrayList();
    }
}
