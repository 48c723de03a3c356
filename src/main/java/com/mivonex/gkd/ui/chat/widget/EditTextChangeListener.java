/*
 * Abstract text-change callback that also receives the EditText where the edit happened, alongside
 * the usual start, before and count values.
 */
package com.mivonex.gkd.ui.chat.widget;

import android.widget.EditText;

public abstract class EditTextChangeListener {
   public abstract void onTextChanged(EditText editText, CharSequence text, int start, int before, int count);
}
