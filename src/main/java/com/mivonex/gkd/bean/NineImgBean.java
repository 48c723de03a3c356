package com.mivonex.gkd.bean;

import androidx.annotation.Keep;

/**
 * One tile of a post's nine-image grid: the image, its lock state (chargeType, payIndex) and
 * the size it is loaded at.
 */
@Keep
public final class NineImgBean {
    private String url;
    private Integer chargeType;
    private Integer payIndex;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getChargeType() {
        return chargeType;
    }

    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    public Integer getPayIndex() {
        return payIndex;
    }

    public void setPayIndex(Integer payIndex) {
        this.payIndex = payIndex;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
