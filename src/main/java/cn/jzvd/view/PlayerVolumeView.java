package cn.jzvd.view;

import android.content.Context;

/**
 * The centred box shown while the volume is dragged: a label and the volume in percent.
 */
public class PlayerVolumeView extends PlayerPercentView {

    public PlayerVolumeView(Context context) {
        super(context);
    }

    public void setVolumeProgress(int progress) {
        setPercent(progress);
    }
}
