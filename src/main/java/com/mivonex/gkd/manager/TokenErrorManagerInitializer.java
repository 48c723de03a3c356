package com.mivonex.gkd.manager;

import h.e0.c.Function0;
import h.e0.d.Lambda;

/**
 * Factory for instanceLazy. Each invoke makes a new manager, so only that Lazy should call it.
 */
final class TokenErrorManagerInitializer extends Lambda<TokenErrorManager> implements Function0<TokenErrorManager> {
    public static final TokenErrorManagerInitializer INSTANCE = new TokenErrorManagerInitializer();

    TokenErrorManagerInitializer() {
        super(0);
    }

    @Override
    public final TokenErrorManager invoke() {
        return new TokenErrorManager();
    }
}
