package com.mivonex.gkd.ui.home.adapter;

import android.view.ViewGroup;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.NineImgBean;
import com.mivonex.gkd.widget.CustomPictureView;

/**
 * Grid cell adapter. Every cell gets the same fixed height given at construction, so rows line up
 * whatever the picture's own size.
 */
public final class NineImgAdapter extends FragmentRecyclerAdapter<NineImgBean> {
    private final int imageHeight;
    private final int spanCount;

    public NineImgAdapter(int imageHeight, int spanCount) {
        super(R.layout.item_nine_image_frame);
        this.imageHeight = imageHeight;
        this.spanCount = spanCount;
    }

    @Override
    protected void convert(BaseRVHolder helper, NineImgBean item) {
        CustomPictureView view = helper !=null ? (CustomPictureView) helper.getViewOrNull(R.id.customPictureView): null;
        ViewGroup.LayoutParams layoutParams = view !=null ? view.getLayoutParams(): null;
        if(layoutParams !=null){
            // Set on every bind so a recycled cell always ends up with the fixed height.
            layoutParams.height = imageHeight;
        }
        if(view !=null){
            view.setLayoutParams(layoutParams);
        }
        if(view !=null){
            // Passes the layout position and span count so the view can work out where the cell
            // sits in the grid.
            view.bindData(item,helper.getLayoutPosition(),spanCount);
        }
    }

    /**
     * Index in the post's image list of the cell at this position. The cells are the post's first
     * images in order, so it is the position itself.
     */
    public int getCurrentIndex(int position) {
        return position;
    }
}
