/*
 * Mutable pair of an image string and an int type. Until the setters run, img is null and type is
 * 0.
 */
package com.mivonex.gkd.bean.comment;

import androidx.annotation.Keep;

@Keep
public final class VideoImgBean {

    private String img;
    private int type;

    public final String getImg() {
        return this.img;
    }

    public final int getType() {
        return this.type;
    }

    public final void setImg(String img) {
        this.img = img;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
