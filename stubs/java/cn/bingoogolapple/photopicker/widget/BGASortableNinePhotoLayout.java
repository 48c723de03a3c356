// Stand-in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, the app's fork), not served by any
// registry. An editable grid of up to maxItemCount photos: each photo has a delete mark, an "add"
// tile follows the photos while there is room, and a long press drags a photo to a new place. Taps
// and moves go to the Delegate; the owner then changes the data (removeItem, addMoreData, setData).
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonex.gkd.R;

import java.util.ArrayList;
import java.util.Collections;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

/**
 * Holds the photo paths in data and shows them in a three-column RecyclerView grid. An add tile
 * follows the photos while fewer than maxItemCount are held. An ItemTouchHelper swaps entries on
 * drag and reports each swap. Taps go to the Delegate, which decides whether to call removeItem,
 * addMoreData or setData. The library's layout reads editability, sorting, the plus tile, span
 * count and spacing from XML attributes. This stub reads none of them, so the grid is always
 * editable and sortable.
 */
public class BGASortableNinePhotoLayout extends RecyclerView {
    private static final int SPAN_COUNT = 3;

    private ArrayList<String> data = new ArrayList<>();
    private int maxItemCount = 9;
    private Delegate delegate;
    private final PhotoAdapter adapter = new PhotoAdapter();

    public interface Delegate {
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
            ArrayList<String> models);

        void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
            String model, ArrayList<String> models);

        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
            String model, ArrayList<String> models);

        void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition,
            int toPosition, ArrayList<String> models);
    }

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGASortableNinePhotoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                // The add tile stays where it is.
                return adapter.isAddTile(viewHolder.getAdapterPosition()) ? 0
                    : super.getMovementFlags(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder from, @NonNull ViewHolder to) {
                int fromPosition = from.getAdapterPosition();
                int toPosition = to.getAdapterPosition();
                if (adapter.isAddTile(toPosition) || fromPosition < 0 || toPosition < 0) {
                    return false;
                }
                Collections.swap(data, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                if (delegate != null) {
                    delegate.onNinePhotoItemExchanged(BGASortableNinePhotoLayout.this, fromPosition, toPosition, data);
                }
                return true;
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(this);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> photos) {
        data = photos != null ? new ArrayList<>(photos) : new ArrayList<>();
        trimToMax();
        adapter.notifyDataSetChanged();
    }

    /** Appends these photos (as far as there is room). */
    public void addMoreData(ArrayList<String> photos) {
        if (photos != null) {
            data.addAll(photos);
            trimToMax();
            adapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public void setMaxItemCount(int maxItemCount) {
        this.maxItemCount = maxItemCount;
        trimToMax();
        adapter.notifyDataSetChanged();
    }

    /** Number of photos in the grid. */
    public int getItemCount() {
        return data.size();
    }

    private void trimToMax() {
        while (data.size() > maxItemCount) {
            data.remove(data.size() - 1);
        }
    }

    private final class PhotoAdapter extends Adapter<ViewHolder> {
        boolean isAddTile(int position) {
            return position == data.size();
        }

        @Override
        public int getItemCount() {
            return data.size() + (data.size() < maxItemCount ? 1 : 0);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int size = Math.max(1, (parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth()
                : context.getResources().getDisplayMetrics().widthPixels) / SPAN_COUNT);
            int gap = BGAPhotoPickerUtil.dp2px(context, 4);
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            cell.setPadding(gap, gap, gap, gap);
            ImageView photo = new ImageView(context);
            photo.setId(R.id.iv_item_nine_photo_photo);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView mark = new TextView(context);
            mark.setId(R.id.iv_item_nine_photo_flag);
            mark.setGravity(Gravity.CENTER);
            mark.setTextColor(Color.WHITE);
            int markSize = BGAPhotoPickerUtil.dp2px(context, 20);
            cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ImageView photo = holder.itemView.findViewById(R.id.iv_item_nine_photo_photo);
            TextView mark = holder.itemView.findViewById(R.id.iv_item_nine_photo_flag);
            if (isAddTile(position)) {
                photo.setImageDrawable(null);
                photo.setBackgroundColor(0xFFEEEEEE);
                mark.setVisibility(GONE);
                holder.itemView.setOnClickListener(v -> {
                    if (delegate != null) {
                        delegate.onClickAddNinePhotoItem(BGASortableNinePhotoLayout.this, v, holder.getAdapterPosition(), data);
                    }
                });
                return;
            }
            String model = data.get(position);
            photo.setBackgroundColor(Color.TRANSPARENT);
            BGAPhotoPickerUtil.display(photo, model);
            mark.setVisibility(VISIBLE);
            mark.setText("×");
            mark.setBackgroundColor(0x99000000);
            mark.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (delegate != null && p >= 0 && p < data.size()) {
                    delegate.onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout.this, v, p, data.get(p), data);
                }
            });
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition();
                if (delegate != null && p >= 0 && p < data.size()) {
                    delegate.onClickNinePhotoItem(BGASortableNinePhotoLayout.this, v, p, data.get(p), data);
                }
            });
        }
    }
}
