/*
 * Factory passed to TokenErrorManager's synchronized lazy; invoke builds a fresh manager with the
 * default constructor, and the lazy calls it only once.
 */
package com.mivonex.gkd.manager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
