/*
 * Plain view holder subclass for list adapters; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.example.baselibrary.base;

import android.view.View;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

@Keep

public class BaseRVHolder extends BaseViewHolder {

    public BaseRVHolder(View itemView) {
        super(itemView);
    }
}
