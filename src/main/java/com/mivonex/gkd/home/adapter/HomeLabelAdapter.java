/*
 * Shows home labels as a list of names with an icon, and has an edit mode that changes both the
 * look and which gestures reach the listener. setLabels replaces the adapter's own list and
 * rebinds, and removeLabel drops one row with an item-removed notification. setEditMode rebinds
 * every row, but only when the mode actually changes. Each view holder is an inner class, so its
 * handlers read the current editMode and listener when the gesture happens: a tap is forwarded
 * only in edit mode, a long press only outside it.
 */
package com.mivonex.gkd.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HomeLabelInfo;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class HomeLabelAdapter extends RecyclerView.Adapter<HomeLabelAdapter.HomeLabelViewHolder> {

    private Context context;

    /**
     * Created in the constructor and never replaced. setLabels and removeLabel change its contents
     * in place, and getLabels hands out this same list.
     */
    private ArrayList<HomeLabelInfo> labels;

    private boolean editMode;

    private OnItemActionListener listener;

    public HomeLabelAdapter(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        labels = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return (labels == null) ? 0 : labels.size();
    }

    public final void setOnItemTouchListener(final OnItemActionListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * A null argument leaves the current labels untouched. Otherwise the elements are copied into
     * this adapter's list, so later changes to the caller's list do not reach the rows without
     * another call.
     */
    public final void setLabels(final List<HomeLabelInfo> labels) {
        if (labels == null) {
            return;
        }
        ArrayList<HomeLabelInfo> arrayList = this.labels;
        if (arrayList != null) {
            arrayList.clear();
        }
        ArrayList<HomeLabelInfo> arrayList1 = this.labels;
        if (arrayList1 != null) {
            arrayList1.addAll(labels);
        }
        notifyDataSetChanged();
    }

    public final boolean isEditMode() {
        return editMode;
    }

    @Override
    public HomeLabelViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        final View inflate = LayoutInflater.from(context).inflate(R.layout.item_label_home, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont\u2026abel_home, parent, false)");
        return new HomeLabelViewHolder(inflate);
    }

    public final ArrayList<HomeLabelInfo> getLabels() {
        return labels;
    }

    public final void setEditMode(final boolean editMode) {
        // Returning early when the mode is unchanged avoids a full rebind of every row.
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public final void removeLabel(final int pos) {
        ArrayList<HomeLabelInfo> arrayList = labels;
        // Only indices inside the list are removed. -1, which getAdapterPosition returns for a
        // holder without a position, and any index at or past the size are ignored.
        if ((arrayList != null) && arrayList.size() > pos && pos != -1) {
            arrayList.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void onBindViewHolder(final HomeLabelViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        HomeLabelInfo labelInfo = null;
        if (labels != null) {
            ArrayList<HomeLabelInfo> arrayList = labels;
            if (arrayList != null) {
                labelInfo = arrayList.get(position);
            }
        }
        if (labelInfo == null) {
            return;
        }
        TextView nameView = holder.getNameView();
        if (nameView != null) {
            nameView.setText(labelInfo.getName());
        }
        // INVISIBLE outside edit mode keeps the icon's space in the layout, unlike GONE.
        if (editMode) {
            ImageView iconView = holder.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
        } else {
            ImageView iconView = holder.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final class HomeLabelViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        private TextView nameView;

        private ImageView iconView;

        public HomeLabelViewHolder(final View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            nameView = itemView.findViewById(R.id.tv_label_name);
            iconView = itemView.findViewById(R.id.img_icon);
            // Both gestures are attached to item_bg_fl, so the long-press handler and the tap
            // handler share one view.
            itemView.findViewById(R.id.item_bg_fl).setOnLongClickListener(this);
            itemView.findViewById(R.id.item_bg_fl).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(final View v) {
                            Intrinsics.checkParameterIsNotNull(v, "view");
                            OnItemActionListener actionListener = listener;
                            if (actionListener == null) {
                                return;
                            }
                            // clicks only count while editing
                            if (!editMode) {
                                return;
                            }

                            // The position may be -1 while a row is being removed; removeLabel
                            // ignores that value if the listener passes it back.
                            actionListener.onItemClick(HomeLabelViewHolder.this.getAdapter(), v, HomeLabelViewHolder.this.getAdapterPosition());
                        }
                    });
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getNameView() {
            return nameView;
        }


        /**
         * Returning true on every path consumes the long press, so the tap handler does not also
         * fire for the same touch.
         */
        @Override
        public boolean onLongClick(final View v) {
            OnItemActionListener actionListener = listener;
            if (actionListener == null) {
                return true;
            }
            // long clicks only count outside editing
            if (editMode) {
                return true;
            }

            actionListener.onItemLongClick(HomeLabelAdapter.this, v, getAdapterPosition());
            return true;
        }

        final HomeLabelAdapter getAdapter() {
            return HomeLabelAdapter.this;
        }
    }

    public interface OnItemActionListener {
        void onItemClick(HomeLabelAdapter adapter, View view, int position);

        void onItemLongClick(HomeLabelAdapter adapter, View view, int position);
    }


}
