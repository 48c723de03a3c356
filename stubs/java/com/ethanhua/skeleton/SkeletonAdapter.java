// Stand-in for Skeleton (com.ethanhua:skeleton), not served by any registry:
// the adapter that fills the list with placeholder items.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives the list count placeholder rows inflated from layoutRes, wrapped in a ShimmerLayout built
 * with color, duration and angle when shimmer is on; binding does nothing here.
 */
final class SkeletonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int layoutRes;
    private final int count;
    private final boolean shimmer;
    private final int color;
    private final int duration;
    private final int angle;

    SkeletonAdapter(int layoutRes, int count, boolean shimmer, int color, int duration, int angle) {
        this.layoutRes = layoutRes;
        this.count = count;
        this.shimmer = shimmer;
        this.color = color;
        this.duration = duration;
        this.angle = angle;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View item;
        if (shimmer) {
            ShimmerLayout layout = new ShimmerLayout(parent.getContext(), color, duration, angle);
            View content = inflater.inflate(layoutRes, layout, false);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            layout.addView(content);
            layout.setLayoutParams(new RecyclerView.LayoutParams(lp));
            item = layout;
        } else {
            item = inflater.inflate(layoutRes, parent, false);
        }
        return new RecyclerView.ViewHolder(item) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
