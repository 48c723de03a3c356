package com.mivonex.gkd.manager;

import h.e0.c.Function0;
import h.e0.d.Lambda;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Supplies the empty listener list for tokenListenerListLazy. Each invoke returns a new list, so
 * only that Lazy should call it.
 */
final class TokenListenersInitializer extends Lambda<CopyOnWriteArrayList<TokenErrorManager.TokenErrorListener>> implements Function0<CopyOnWriteArrayList<TokenErrorManager.TokenErrorListener>> {
    public static final TokenListenersInitializer INSTANCE = new TokenListenersInitializer();

    @Override
    public final CopyOnWriteArrayList<TokenErrorManager.TokenErrorListener> invoke() {
        return new CopyOnWriteArrayList<>();
    }

    TokenListenersInitializer() {
        super(0);
    }
}
