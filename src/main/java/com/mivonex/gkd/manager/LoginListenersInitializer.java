/*
 * Supplies the lazy initializer for LoginManager's listener list: each invoke builds a new empty
 * CopyOnWriteArrayList, and the shared INSTANCE is what LoginManager passes to LazyKt.lazy.
 */
package com.mivonex.gkd.manager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.CopyOnWriteArrayList;

final class LoginListenersInitializer extends Lambda<CopyOnWriteArrayList<LoginManager.LoginListener>> implements Function0<CopyOnWriteArrayList<LoginManager.LoginListener>> {
    public static final LoginListenersInitializer INSTANCE = new LoginListenersInitializer();

    @Override
    public final CopyOnWriteArrayList<LoginManager.LoginListener> invoke() {
        return new CopyOnWriteArrayList<>();
    }

    LoginListenersInitializer() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }
}
