/*
 * Builds the DataShareManager held by its synchronized lazy instance holder; it is invoked at most
 * once, on the first getInstance call, with null for the ignored marker.
 */
package com.mivonex.gkd.complex.feed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

final class InstanceFactory extends Lambda<DataShareManager> implements Function0<DataShareManager> {

    public static final InstanceFactory INSTANCE = new InstanceFactory();

    InstanceFactory() {
        super(0);
    }

    @Override
    public final DataShareManager invoke() {
        return new DataShareManager(null);
    }
}
