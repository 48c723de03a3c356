/*
 * Shows string options as checkboxes, with one position tracked in selectedPos and -1 meaning
 * none. The check state of every row is recomputed on bind by comparing its adapter position with
 * selectedPos.
 */
package com.mivonex.gkd.home.adapter;

import android.widget.CheckBox;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;

import kotlin.jvm.internal.Intrinsics;

public final class SingleChoiceAdapter extends FragmentRecyclerAdapter<String> {

    private int selectedPos = -1;

    public SingleChoiceAdapter() {
        super(R.layout.gkd_item_single_choice);
    }

    /**
     * Does not refresh any rows; the caller must notify the adapter so the checkboxes redraw.
     */
    public final void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public final String getSelectedItem() {
        // Returns "" when nothing is selected. Any other value must be a valid index into
        // getData(), or get throws.
        return selectedPos != -1 ? getData().get(selectedPos) : "";
    }

    public final int getSelectedPos() {
        return selectedPos;
    }

    @Override
    protected void convert(BaseRVHolder holder, String item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_single);
        checkBox.setText(item);
        checkBox.setChecked(selectedPos == holder.getAdapterPosition());

    }
}
