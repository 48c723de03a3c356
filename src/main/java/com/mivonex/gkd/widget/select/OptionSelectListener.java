package com.mivonex.gkd.widget.select;

import android.view.View;

/**
 * Receives the chosen row of each wheel (0 where a wheel has no data) when the picker returns its
 * data.
 */
public interface OptionSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
