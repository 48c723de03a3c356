/*
 * Initializer for TokenErrorManager's listener list: each invoke returns a new empty
 * CopyOnWriteArrayList, and the lazy holding INSTANCE calls it only on first use.
 */
package com.mivonex.gkd.manager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.CopyOnWriteArrayList;

final class TokenListenersInitializer extends Lambda<CopyOnWriteArrayList<TokenErrorManager.TokenErrorListener>> implements Function0<CopyOnWriteArrayList<TokenErrorManager.TokenErrorListener>> {
    public static final TokenListenersInitializer INSTANCE = new TokenListenersInitializer();

    @Override
    public final CopyOnWriteArrayList<TokenErrorManager.TokenErrorListener> invoke() {
        return new CopyOnWriteArrayList<>();
    }

    TokenListenersInitializer() {
        // Arity 0 matches Function0, which takes no arguments.
        super(0);
    }
}
