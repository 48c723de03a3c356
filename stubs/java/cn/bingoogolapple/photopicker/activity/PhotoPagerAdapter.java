// Stand-in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, the app's fork), not served by any
// registry: the pages of the preview screens, one zoomable photo each.
package cn.bingoogolapple.photopicker.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

final class PhotoPagerAdapter extends PagerAdapter {
    private final List<String> photos;
    private final View.OnClickListener onPhotoClick;

    PhotoPagerAdapter(List<String> photos, View.OnClickListener onPhotoClick) {
        this.photos = photos;
        this.onPhotoClick = onPhotoClick;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView view = new PhotoView(container.getContext());
        view.setMaximumScale(5f);
        view.setOnClickListener(onPhotoClick);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        BGAPhotoPickerUtil.display(view, photos.get(position));
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
