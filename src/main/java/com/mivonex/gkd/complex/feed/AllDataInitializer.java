package com.mivonex.gkd.complex.feed;

import h.e0.c.Function0;
import h.e0.d.Lambda;

import java.util.ArrayList;

/**
 * Supplies a new empty list the first time the item list is read.
 */
final class AllDataInitializer extends Lambda implements Function0 {

    public static final AllDataInitializer INSTANCE = new AllDataInitializer();

    AllDataInitializer() {
        super(0);
    }

    @Override
    public final ArrayList b() {
        return new ArrayList();
    }
}
