package com.stx.xhb.xbanner.entity;

/**
 * A banner item: what the page shows (an image URL, a resource...) and an optional title.
 */
public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();

    public String getXBannerTitle() {
        return null;
    }
}
