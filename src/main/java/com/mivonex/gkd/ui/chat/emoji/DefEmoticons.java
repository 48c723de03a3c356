/*
 * Static table pairing emoji drawables with the text each one inserts, plus a separate delete key
 * entry. The table is built once when the class loads and is read through its public static
 * fields.
 */
package com.mivonex.gkd.ui.chat.emoji;

import androidx.annotation.Keep;

import com.mivonex.gkd.R;

/**
 * The androidx Keep annotation stops code shrinking from removing or renaming this class and its
 * fields, so they can still be reached by name.
 */
@Keep
public class DefEmoticons {

    /**
     * Delete key entry: a drawable with empty text. It is deliberately not part of sEmojiArray, so
     * code that walks the array never meets it and has to handle it on its own terms.
     */
    public static final EmojiBean DELETE_EMOJI = new EmojiBean(R.drawable.emoji_delete, "");

    /**
     * Holds 80 entries. In each one the hex suffix of the drawable name matches the code point
     * passed to CodePoints.fromCodePoint, so a new emoji needs both a drawable named after its
     * code point and the same value here. Nine entries use code points below 0x10000 and the rest
     * lie above it, so the produced strings are not all the same length. The field is final but
     * the array is not: any caller can replace an element and every other reader will see the
     * change.
     */
    public static final EmojiBean[] sEmojiArray = new EmojiBean[]{
            new EmojiBean(R.drawable.emoji_0x1f604,CodePoints.fromCodePoint(0x1f604)),
            new EmojiBean(R.drawable.emoji_0x1f603,CodePoints.fromCodePoint(0x1f603)),
            new EmojiBean(R.drawable.emoji_0x1f60a,CodePoints.fromCodePoint(0x1f60a)),
            new EmojiBean(R.drawable.emoji_0x1f609,CodePoints.fromCodePoint(0x1f609)),
            new EmojiBean(R.drawable.emoji_0x1f60d,CodePoints.fromCodePoint(0x1f60d)),
            new EmojiBean(R.drawable.emoji_0x1f618,CodePoints.fromCodePoint(0x1f618)),
            new EmojiBean(R.drawable.emoji_0x1f61a,CodePoints.fromCodePoint(0x1f61a)),
            new EmojiBean(R.drawable.emoji_0x1f61c,CodePoints.fromCodePoint(0x1f61c)),
            new EmojiBean(R.drawable.emoji_0x1f61d,CodePoints.fromCodePoint(0x1f61d)),
            new EmojiBean(R.drawable.emoji_0x1f633,CodePoints.fromCodePoint(0x1f633)),
            new EmojiBean(R.drawable.emoji_0x1f601,CodePoints.fromCodePoint(0x1f601)),
            new EmojiBean(R.drawable.emoji_0x1f614,CodePoints.fromCodePoint(0x1f614)),
            new EmojiBean(R.drawable.emoji_0x1f60c,CodePoints.fromCodePoint(0x1f60c)),
            new EmojiBean(R.drawable.emoji_0x1f612,CodePoints.fromCodePoint(0x1f612)),
            new EmojiBean(R.drawable.emoji_0x1f61e,CodePoints.fromCodePoint(0x1f61e)),
            new EmojiBean(R.drawable.emoji_0x1f623,CodePoints.fromCodePoint(0x1f623)),
            new EmojiBean(R.drawable.emoji_0x1f622,CodePoints.fromCodePoint(0x1f622)),
            new EmojiBean(R.drawable.emoji_0x1f602,CodePoints.fromCodePoint(0x1f602)),
            new EmojiBean(R.drawable.emoji_0x1f62d,CodePoints.fromCodePoint(0x1f62d)),
            new EmojiBean(R.drawable.emoji_0x1f62a,CodePoints.fromCodePoint(0x1f62a)),
            new EmojiBean(R.drawable.emoji_0x1f625,CodePoints.fromCodePoint(0x1f625)),
            new EmojiBean(R.drawable.emoji_0x1f630,CodePoints.fromCodePoint(0x1f630)),
            new EmojiBean(R.drawable.emoji_0x1f613,CodePoints.fromCodePoint(0x1f613)),
            new EmojiBean(R.drawable.emoji_0x1f628,CodePoints.fromCodePoint(0x1f628)),
            new EmojiBean(R.drawable.emoji_0x1f631,CodePoints.fromCodePoint(0x1f631)),
            new EmojiBean(R.drawable.emoji_0x1f620,CodePoints.fromCodePoint(0x1f620)),
            new EmojiBean(R.drawable.emoji_0x1f621,CodePoints.fromCodePoint(0x1f621)),
            new EmojiBean(R.drawable.emoji_0x1f616,CodePoints.fromCodePoint(0x1f616)),
            new EmojiBean(R.drawable.emoji_0x1f637,CodePoints.fromCodePoint(0x1f637)),
            new EmojiBean(R.drawable.emoji_0x1f632,CodePoints.fromCodePoint(0x1f632)),
            new EmojiBean(R.drawable.emoji_0x1f47f,CodePoints.fromCodePoint(0x1f47f)),
            new EmojiBean(R.drawable.emoji_0x1f60f,CodePoints.fromCodePoint(0x1f60f)),
            new EmojiBean(R.drawable.emoji_0x1f466,CodePoints.fromCodePoint(0x1f466)),
            new EmojiBean(R.drawable.emoji_0x1f467,CodePoints.fromCodePoint(0x1f467)),
            new EmojiBean(R.drawable.emoji_0x1f468,CodePoints.fromCodePoint(0x1f468)),
            new EmojiBean(R.drawable.emoji_0x1f469,CodePoints.fromCodePoint(0x1f469)),
            new EmojiBean(R.drawable.emoji_0x1f31f,CodePoints.fromCodePoint(0x1f31f)),
            new EmojiBean(R.drawable.emoji_0x1f444,CodePoints.fromCodePoint(0x1f444)),
            new EmojiBean(R.drawable.emoji_0x1f44d,CodePoints.fromCodePoint(0x1f44d)),
            new EmojiBean(R.drawable.emoji_0x1f44e,CodePoints.fromCodePoint(0x1f44e)),
            new EmojiBean(R.drawable.emoji_0x1f44c,CodePoints.fromCodePoint(0x1f44c)),
            new EmojiBean(R.drawable.emoji_0x1f44a,CodePoints.fromCodePoint(0x1f44a)),
            new EmojiBean(R.drawable.emoji_0x270a,CodePoints.fromCodePoint(0x270a)),
            new EmojiBean(R.drawable.emoji_0x270c,CodePoints.fromCodePoint(0x270c)),
            new EmojiBean(R.drawable.emoji_0x1f446,CodePoints.fromCodePoint(0x1f446)),
            new EmojiBean(R.drawable.emoji_0x1f447,CodePoints.fromCodePoint(0x1f447)),
            new EmojiBean(R.drawable.emoji_0x1f449,CodePoints.fromCodePoint(0x1f449)),
            new EmojiBean(R.drawable.emoji_0x1f448,CodePoints.fromCodePoint(0x1f448)),
            new EmojiBean(R.drawable.emoji_0x1f64f,CodePoints.fromCodePoint(0x1f64f)),
            new EmojiBean(R.drawable.emoji_0x1f44f,CodePoints.fromCodePoint(0x1f44f)),
            new EmojiBean(R.drawable.emoji_0x1f4aa,CodePoints.fromCodePoint(0x1f4aa)),
            new EmojiBean(R.drawable.emoji_0x1f457,CodePoints.fromCodePoint(0x1f457)),
            new EmojiBean(R.drawable.emoji_0x1f380,CodePoints.fromCodePoint(0x1f380)),
            new EmojiBean(R.drawable.emoji_0x2764,CodePoints.fromCodePoint(0x2764)),
            new EmojiBean(R.drawable.emoji_0x1f494,CodePoints.fromCodePoint(0x1f494)),
            new EmojiBean(R.drawable.emoji_0x1f48e,CodePoints.fromCodePoint(0x1f48e)),
            new EmojiBean(R.drawable.emoji_0x1f436,CodePoints.fromCodePoint(0x1f436)),
            new EmojiBean(R.drawable.emoji_0x1f431,CodePoints.fromCodePoint(0x1f431)),
            new EmojiBean(R.drawable.emoji_0x1f339,CodePoints.fromCodePoint(0x1f339)),
            new EmojiBean(R.drawable.emoji_0x1f33b,CodePoints.fromCodePoint(0x1f33b)),
            new EmojiBean(R.drawable.emoji_0x1f341,CodePoints.fromCodePoint(0x1f341)),
            new EmojiBean(R.drawable.emoji_0x1f343,CodePoints.fromCodePoint(0x1f343)),
            new EmojiBean(R.drawable.emoji_0x1f319,CodePoints.fromCodePoint(0x1f319)),
            new EmojiBean(R.drawable.emoji_0x2600,CodePoints.fromCodePoint(0x2600)),
            new EmojiBean(R.drawable.emoji_0x2601,CodePoints.fromCodePoint(0x2601)),
            new EmojiBean(R.drawable.emoji_0x26a1,CodePoints.fromCodePoint(0x26a1)),
            new EmojiBean(R.drawable.emoji_0x2614,CodePoints.fromCodePoint(0x2614)),
            new EmojiBean(R.drawable.emoji_0x1f47b,CodePoints.fromCodePoint(0x1f47b)),
            new EmojiBean(R.drawable.emoji_0x1f385,CodePoints.fromCodePoint(0x1f385)),
            new EmojiBean(R.drawable.emoji_0x1f381,CodePoints.fromCodePoint(0x1f381)),
            new EmojiBean(R.drawable.emoji_0x1f4f1,CodePoints.fromCodePoint(0x1f4f1)),
            new EmojiBean(R.drawable.emoji_0x1f50d,CodePoints.fromCodePoint(0x1f50d)),
            new EmojiBean(R.drawable.emoji_0x1f4a3,CodePoints.fromCodePoint(0x1f4a3)),
            new EmojiBean(R.drawable.emoji_0x26bd,CodePoints.fromCodePoint(0x26bd)),
            new EmojiBean(R.drawable.emoji_0x2615,CodePoints.fromCodePoint(0x2615)),
            new EmojiBean(R.drawable.emoji_0x1f37a,CodePoints.fromCodePoint(0x1f37a)),
            new EmojiBean(R.drawable.emoji_0x1f382,CodePoints.fromCodePoint(0x1f382)),
            new EmojiBean(R.drawable.emoji_0x1f3e0,CodePoints.fromCodePoint(0x1f3e0)),
            new EmojiBean(R.drawable.emoji_0x1f697,CodePoints.fromCodePoint(0x1f697)),
            new EmojiBean(R.drawable.emoji_0x1f559,CodePoints.fromCodePoint(0x1f559))
    };

}
