// Stand-in for the app's image-info bean in package uk.co.senab.photoview (part of the app's
// modified photo viewer; no registry serves it). com.mivonex.gkd.bean.home.ImageInfo can't take its
// place: it has no url and no int constructor, and its sizes are nullable Integers.
// Holds one image's address, size, storage key and format; parsed from JSON by Gson.
package uk.co.senab.photoview;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Position of the image in the list it was built for. */
    private int index;
    private String url;
    private int width;
    private int height;
    private String key;
    private String format;

    public ImageInfo(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
