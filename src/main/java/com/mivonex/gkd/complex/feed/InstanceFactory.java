package com.mivonex.gkd.complex.feed;

import h.e0.c.Function0;
import h.e0.d.DefaultConstructorMarker;
import h.e0.d.Lambda;

/**
 * Called by DataShareManager's synchronized lazy to build the shared instance.
 */
final class InstanceFactory extends Lambda<DataShareManager> implements Function0<DataShareManager> {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    InstanceFactory() {
        super(0);
    }

    @Override
    public final DataShareManager b() {
        return new DataShareManager((DefaultConstructorMarker) null);
    }
}
