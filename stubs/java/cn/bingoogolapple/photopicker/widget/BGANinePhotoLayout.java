// Stand-in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, the app's fork), not served by any
// registry. Shows up to nine photos read-only: one photo alone at the shape given by its ImageInfo
// (width / height, at most two thirds of the width), four in a 2 x 2 grid, otherwise three per row.
// A tap on a photo goes to the Delegate.
package cn.bingoogolapple.photopicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;
import uk.co.senab.photoview.ImageInfo;

/**
 * Keeps up to nine non-null paths from setData, builds one ImageView per path, sizes them in
 * onMeasure and places them in rows in onLayout. The library's view takes its span count and
 * spacing from XML attributes. This stub reads none of the attributes it is given and fixes the
 * gap at 4dp.
 */
public class BGANinePhotoLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;

    private final ArrayList<String> data = new ArrayList<>();
    private ImageInfo imageInfo;
    private Delegate delegate;
    private final int gap;

    public interface Delegate {
        void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model,
            List<String> models);
    }

    public BGANinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGANinePhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = BGAPhotoPickerUtil.dp2px(context, 4);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ArrayList<String> getData() {
        return data;
    }

    /** Shows these photos; imageInfo gives the size of a single photo (may be null). */
    public void setData(ArrayList<String> photos, ImageInfo imageInfo) {
        this.imageInfo = imageInfo;
        data.clear();
        if (photos != null) {
            for (String photo : photos) {
                if (photo != null && data.size() < MAX_COUNT) {
                    data.add(photo);
                }
            }
        }
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            view.setOnClickListener(v -> {
                if (delegate != null) {
                    delegate.onClickNinePhotoItem(this, v, position, data.get(position), data);
                }
            });
            addView(view);
            BGAPhotoPickerUtil.display(view, data.get(i));
        }
        setVisibility(data.isEmpty() ? GONE : VISIBLE);
        requestLayout();
    }

    private int columns() {
        int count = data.size();
        return count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int inner = width - getPaddingLeft() - getPaddingRight();
        int count = data.size();
        int height = getPaddingTop() + getPaddingBottom();
        if (count == 1) {
            int w = inner * 2 / 3;
            int h = w;
            if (imageInfo != null && imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                if (imageInfo.getWidth() >= imageInfo.getHeight()) {
                    h = w * imageInfo.getHeight() / imageInfo.getWidth();
                } else {
                    // Tall photos keep the height at most the maximum width.
                    w = h * imageInfo.getWidth() / imageInfo.getHeight();
                }
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            height += h;
        } else if (count > 1) {
            int cell = (inner - gap * 2) / 3;
            int rows = (count + columns() - 1) / columns();
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            height += rows * cell + (rows - 1) * gap;
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (child.getMeasuredWidth() + gap);
            int top = getPaddingTop() + row * (child.getMeasuredHeight() + gap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
