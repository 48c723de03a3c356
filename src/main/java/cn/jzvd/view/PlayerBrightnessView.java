package cn.jzvd.view;

import android.content.Context;

/**
 * The centred box shown while the brightness is dragged: a label and the brightness in percent.
 */
public class PlayerBrightnessView extends PlayerPercentView {

    public PlayerBrightnessView(Context context) {
        super(context);
    }

    public void setBrightnessProgress(int progress) {
        setPercent(progress);
    }
}
