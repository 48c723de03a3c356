/*
 * An empty type with no fields; its class alone carries the meaning.
 */
package com.mivonex.gkd.dataGather.event;

import androidx.annotation.Keep;

@Keep
public final class AppStartEvent {
    public AppStartEvent() {
    }
}
