/*
 * Binds the media picker grid. Type 2 items show a thumbnail, type 3 items show a thumbnail plus a
 * duration label, and types 5 and 6 show camera tiles for taking a photo or a video. The filter
 * string dims items that do not match the chosen kind, but never dims camera tiles. Clicks on the
 * select icon and on rootView are registered as child clicks for the host to handle.
 */
package com.mivonex.gkd.release.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.example.baselibrary.utils.DateUtils;
import com.mivonex.gkd.R;
import com.mivonex.gkd.release.MediaEntity;
import com.mivonex.gkd.utils.ImageUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * @function: 九宫格适配器
 */

public final class MediaGridAdapter extends FragmentRecyclerAdapter<MediaEntity> {
    public MediaGridAdapter() {
        super(R.layout.item_image_selected_release);
        // Registering these ids lets the host tell a tap on the select icon apart from a tap on
        // the rest of the tile.
        addChildClickViewIds(new int[]{R.id.iv_select_thumb, R.id.rootView});
    }

    /**
     * Starts as "all"; setting it does not rebind rows by itself, so the new alpha shows only when
     * rows are bound again.
     */
    private String filter = "all";
    public final String getFilter() {
        return this.filter;
    }

    public final void setFilter(String s) {
        Intrinsics.checkParameterIsNotNull(s, "<set-?>");
        this.filter = s;
    }


    @Override
    protected void convert(BaseRVHolder baseRVHolder, MediaEntity mediaEntity) {
        Intrinsics.checkParameterIsNotNull(baseRVHolder, "holder");
        Intrinsics.checkParameterIsNotNull(mediaEntity, "item");
        ImageView imageView = (ImageView) baseRVHolder.getView(R.id.iv_media_thumb);
        ImageView selectView = (ImageView) baseRVHolder.getView(R.id.iv_select_thumb);
        // Both branches set an icon because recycled holders would otherwise keep the previous
        // item's selection state.
        if (mediaEntity.isSelect()){
            selectView.setImageResource(R.drawable.release_2_0icon_pic_gouxuan);
        }else{
            selectView.setImageResource(R.drawable.release_2_0icon_pic_weigouxuan);
        }

        RelativeLayout rootLayout = (RelativeLayout)baseRVHolder.getView(R.id.root_view);
        // For example, with filter "img" a type 3 item gets 0.4 alpha while a type 2 item gets 1;
        // a type 5 or 6 item gets 1 under any filter. A filter other than "all", "img" or "video"
        // dims every non-camera item.
        if(!Intrinsics.areEqual(this.filter,"all") && ((mediaEntity.getType()!= 5) && (mediaEntity.getType()!= 6)) ){
            if(Intrinsics.areEqual(this.filter,"img") && mediaEntity.getType() == 2){
                rootLayout.setAlpha(1f);
            }else if(Intrinsics.areEqual(this.filter,"video") && mediaEntity.getType() == 3){
                rootLayout.setAlpha(1f);
            }else{
                rootLayout.setAlpha(0.4f);
            }
        }else{
            rootLayout.setAlpha(1f);
        }

        LinearLayout cameraLayout = (LinearLayout) baseRVHolder.getView(R.id.llayout_camera);
        ImageView cameraImg = (ImageView) baseRVHolder.getView(R.id.iv_camera_icon);
        TextView cameraText = (TextView) baseRVHolder.getView(R.id.tv_camera_name);
        // Types 5 and 6 only show the camera block and leave the thumbnail and duration label as
        // they were; types other than 2, 3, 5 and 6 change none of these views.
        switch (mediaEntity.getType()) {
            case 2:
                cameraLayout.setVisibility(View.GONE);
                ((TextView) baseRVHolder.getView(R.id.tv_video_duration)).setVisibility(View.GONE);
                ImageUtil.loadImageNoCache(imageView, mediaEntity.getPath());
                break;
            case 3:
                cameraLayout.setVisibility(View.GONE);
                TextView textView = (TextView) baseRVHolder.getView(R.id.tv_video_duration);
                textView.setVisibility(View.VISIBLE);
                ImageUtil.loadImageNoCache(imageView, mediaEntity.getPath());
                // The duration is divided by 1000 before formatting, so 65000 is passed as 65.
                textView.setText(DateUtils.formatDuration(mediaEntity.getDuration() / 1000));
                break;
            case 5:
                cameraLayout.setVisibility(View.VISIBLE);
                cameraImg.setImageResource(R.drawable.release_icon_choice_camera_pic);
                cameraText.setText(getContext().getString(R.string.release_select_photograph));
                break;
            case 6:
                cameraLayout.setVisibility(View.VISIBLE);
                cameraImg.setImageResource(R.drawable.release_icon_choice_camera_video);
                cameraText.setText(getContext().getString(R.string.release_select_shot));
                break;
        }

    }
}
