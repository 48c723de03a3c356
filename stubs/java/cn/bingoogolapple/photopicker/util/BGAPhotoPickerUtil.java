// Stand-in for BGAPhotoPicker (cn.bingoogolapple:bga-photopicker, the app's fork), not served by any
// registry: shared helpers of the picker screens (image loading, sizes).
package cn.bingoogolapple.photopicker.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public final class BGAPhotoPickerUtil {
    private BGAPhotoPickerUtil() {
    }

    /** Shows a local path or a URL in the view. */
    public static void display(ImageView view, String path) {
        Object model = path;
        if (path != null && path.startsWith("/")) {
            model = new File(path);
        }
        Glide.with(view.getContext()).load(model).into(view);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
