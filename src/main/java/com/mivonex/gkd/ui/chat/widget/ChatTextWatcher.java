/*
 * Abstract TextWatcher base that implements none of its callbacks, leaving them all to subclasses.
 */
package com.mivonex.gkd.ui.chat.widget;

import android.text.TextWatcher;

public abstract class ChatTextWatcher implements TextWatcher {
}
