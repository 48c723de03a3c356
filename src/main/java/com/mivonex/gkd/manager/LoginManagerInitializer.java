/*
 * Factory for the single LoginManager: invoke calls the marker constructor, which delegates to the
 * private one, and LoginManager's synchronized lazy calls invoke only once.
 */
package com.mivonex.gkd.manager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoginManagerInitializer extends Lambda<LoginManager> implements Function0<LoginManager> {
    public static final LoginManagerInitializer INSTANCE = new LoginManagerInitializer();

    @Override
    public final LoginManager invoke() {
        return new LoginManager(null);
    }

    LoginManagerInitializer() {
        super(0);
    }
}
