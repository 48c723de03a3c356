package com.mivonex.gkd.ui.chat.emoji;

import androidx.annotation.Keep;

/**
 * One emoticon: the drawable that shows it and the text it stands for.
 */
@Keep
public class EmojiBean {

    public final int icon;
    public final String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}
