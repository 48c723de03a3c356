package com.mivonex.gkd.ui.chat.emoji;

/**
 * Turns a Unicode code point into its String (one char, or a surrogate pair above 0xFFFF).
 */
public final class CodePoints {

    private CodePoints() {
    }

    public static String fromCodePoint(int codePoint) {
        return new String(Character.toChars(codePoint));
    }
}
