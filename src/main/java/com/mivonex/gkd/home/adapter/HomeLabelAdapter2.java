/*
 * Backs a RecyclerView of home labels that are kept in an internal list. Each label is drawn as a
 * title and a close icon, and taps are passed to a registered listener. setLabels replaces the
 * list contents in place and redraws every row, removeLabel drops one entry with an item-removed
 * notification, and setEditMode toggles whether editable labels show the close icon. The edit flag
 * is read both when binding and by each holder's long-click handler, which stops forwarding long
 * clicks while editing. The holders read the listener field at tap time, so a listener set after
 * the views exist still receives events.
 */
package com.mivonex.gkd.home.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.baselibrary.utils.ResourceUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.home.HomeLabelInfo;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class HomeLabelAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnLabelItemListener listener;
    /**
     * Created in the constructor. getLabels returns this same instance, so a caller who changes it
     * directly must also make the matching notify call.
     */
    private ArrayList<HomeLabelInfo> labels;
    /**
     * When true, editable labels show the close icon and long clicks are consumed without reaching
     * the listener.
     */
    private boolean editMode;

    public HomeLabelAdapter2(Context _context) {
        Intrinsics.checkParameterIsNotNull(_context, "_context");
        context = _context;
        labels = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        ArrayList<HomeLabelInfo> data = labels;
        if (data != null) {
            return data.size();
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ArrayList<HomeLabelInfo> data = labels;
        String title = null;
        if (data == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // position indexes labels directly, so the list must match what the adapter last reported
        // to RecyclerView.
        Object item = data.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "data!![position]");
        HomeLabelInfo info = (HomeLabelInfo) item;
        LabelViewHolder labelHolder = (LabelViewHolder) holder;

        // the delete icon is only shown for editable labels while editing
        if (editMode && !info.getNotEdit()) {
            ImageView iconView = labelHolder.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's layout space, so the row's size does not
            // change when edit mode toggles.
            ImageView iconView = labelHolder.getIconView();
            if (iconView != null) {
                iconView.setVisibility(View.INVISIBLE);
            }
        }

        // Labels flagged notEdit are drawn grey and the others black, whether or not edit mode is
        // on.
        if (!info.getNotEdit()) {
            TextView titleView = labelHolder.getTitleView();
            if (titleView != null) {
                titleView.setTextColor(ResourceUtils.getColor(R.color.black));
            }
        } else {
            TextView titleView = labelHolder.getTitleView();
            if (titleView != null) {
                titleView.setTextColor(ResourceUtils.getColor(R.color.color_9a9a9a));
            }
        }

        ImageView iconView = labelHolder.getIconView();
        if (iconView != null) {
            // The same close drawable is set on every bind; only its visibility varies.
            iconView.setImageResource(R.drawable.homepage_more_icon_home_more_close);
        }

        String linkKey = info.getLinkKey();
        // A switch on a String throws NullPointerException if linkKey is null. For "tv" and "film"
        // the title comes from a string resource, so a "film" label shows the gkd_tab_film text,
        // not its stored name. Any other key falls through to getName below.
        switch (linkKey) {
            case "tv": {
                TextView titleView = labelHolder.getTitleView();
                if (titleView != null) {
                    if (context != null) {
                        Resources resources = context.getResources();
                        if (resources != null) {
                            title = resources.getString(R.string.gkd_tv);
                        }
                    }
                    titleView.setText(title);
                }
                // Returning here skips the generic name assignment at the end of the method.
                return;
            }
            case "film": {
                TextView titleView = labelHolder.getTitleView();
                if (titleView != null) {
                    if (context != null) {
                        Resources resources = context.getResources();
                        if (resources != null) {
                            title = resources.getString(R.string.gkd_tab_film);
                        }
                    }
                    titleView.setText(title);
                }
                return;
            }
            default:
                break;
        }

        TextView titleView = labelHolder.getTitleView();
        if (titleView != null) {
            titleView.setText(info.getName());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView adds the view itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.gkd_item_label_home, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(cont…abel_home, parent, false)");
        return new LabelViewHolder(view);
    }

    public final void setOnItemTouchListener(OnLabelItemListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    /**
     * Copies the entries into the existing list instead of keeping the caller's reference, so
     * later changes to data do not reach the adapter.
     */
    public final void setLabels(ArrayList<HomeLabelInfo> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        ArrayList<HomeLabelInfo> current = labels;
        if (current != null) {
            current.clear();
        }

        current = labels;
        if (current != null) {
            current.addAll(data);
        }

        // A full refresh is used because any number of rows may have changed.
        notifyDataSetChanged();
    }

    public final boolean isEditMode() {
        return editMode;
    }

    public final ArrayList<HomeLabelInfo> getLabels() {
        return labels;
    }

    public final void setEditMode(boolean editMode) {
        // Redraws only when the flag actually changes, so repeated calls with the same value do
        // not rebind every row.
        if (editMode != this.editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }

    }

    public final void removeLabel(int position) {
        ArrayList<HomeLabelInfo> current = labels;
        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for a holder that is no
        // longer bound. A position at or past the size is ignored; for example, with 3 labels,
        // position 3 does nothing.
        if (current != null && current.size() > position && position != -1) {
            current.remove(position);
            // An item-removed notification lets RecyclerView animate the removal and shift the
            // positions of later rows.
            notifyItemRemoved(position);
        }

    }

    /**
     * Both callbacks receive this adapter, the tapped view and the holder's adapter position at
     * tap time, which can be -1.
     */
    public interface OnLabelItemListener {

        void onItemLongClick(HomeLabelAdapter2 adapter, View view, int position);

        void onItemClick(HomeLabelAdapter2 adapter, View view, int position);
    }

    /**
     * An inner (non-static) class, so its handlers read the adapter's current listener and
     * editMode values.
     */
    public final class LabelViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public LabelViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            titleView = (TextView) itemView.findViewById(R.id.tv_item_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_add_del);
            ((FrameLayout) itemView.findViewById(R.id.item_bg_fl)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intrinsics.checkParameterIsNotNull(view, "view");
                    OnLabelItemListener itemListener = listener;
                    if (itemListener != null) {
                        // The position is read at click time, so it reflects removals made since
                        // the row was bound.
                        itemListener.onItemClick(HomeLabelAdapter2.this, view, getAdapterPosition());
                    }

                }
            });
            ((FrameLayout) itemView.findViewById(R.id.item_bg_fl)).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    OnLabelItemListener itemListener = listener;
                    if (itemListener != null) {
                        // While editing, long clicks are swallowed instead of forwarded.
                        if (!editMode) {
                            itemListener.onItemLongClick(HomeLabelAdapter2.this, view, getAdapterPosition());
                        }

                        // Returning true in every branch marks each long press as handled, so
                        // Android does not also deliver a click for it.
                        return true;
                    } else {
                        return true;
                    }
                }
            });
        }
    }
}
