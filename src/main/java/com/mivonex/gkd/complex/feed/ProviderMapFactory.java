/*
 * Creates the empty HashMap from string keys to TimelineRepository that a DataShareManager builds
 * on the first register or unregister; super(0) marks the function as taking no arguments.
 */
package com.mivonex.gkd.complex.feed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

final class ProviderMapFactory extends Lambda<HashMap<String, TimelineRepository<?>>> implements Function0<HashMap<String, TimelineRepository<?>>> {

    public static final ProviderMapFactory INSTANCE = new ProviderMapFactory();

    ProviderMapFactory() {
        super(0);
    }

    @Override
    public final HashMap<String, TimelineRepository<?>> invoke() {
        return new HashMap<>();
    }
}
