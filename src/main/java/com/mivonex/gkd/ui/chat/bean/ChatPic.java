/*
 * Describes a chat image by id, local path, size and rotation, and can be rebuilt from JSON
 * through the Companion. The constructor trusts the file over its arguments: it reads only the
 * image header, and when that yields a size it replaces the passed width, height and rotation with
 * the decoded size and the EXIF rotation. Setters allow every field to change later, and the class
 * is Serializable so it can be passed between components.
 */
package com.mivonex.gkd.ui.chat.bean;

import android.graphics.BitmapFactory;

import androidx.annotation.Keep;

import com.mivonex.gkd.utils.ExifUtils;
import com.mivonex.gkd.utils.JsonUtils;

import java.io.Serializable;

/**
 * 聊天图片实体对象
 */
@Keep
public final class ChatPic implements Serializable {
    /**
     * 图片ID
     */
    private String id;
    /**
     * 图片的本地路径
     */
    private String path;
    /**
     * 图片的原始宽度
     */
    private int width;
    /**
     * 图片的原始高度
     */
    private int height;
    /**
     * 图片旋转角度
     */
    private int rotate;

    public ChatPic(String id, String path, int width, int height, int rotate) {
        this.id = id;
        this.path = path;
        this.width = width;
        this.height = height;
        this.rotate = rotate;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
        // pixels, so the check stays cheap even for large photos.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // If the file is missing or not a decodable image, the bounds stay non-positive and the
        // width, height and rotation passed by the caller are kept.
        if (options.outWidth > 0 && options.outHeight > 0) {
            this.width = options.outWidth;
            this.height = options.outHeight;
            this.rotate = ExifUtils.getExifRotation(path);
        }
    }

    public final int getHeight() {
        return height;
    }

    public final String getId() {
        return id;
    }

    public final String getPath() {
        return path;
    }

    public final int getRotate() {
        return rotate;
    }

    public final int getWidth() {
        return width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public static final ChatPic jsonToChatPic(String json) {
        return Companion.fromJson(json);
    }

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final ChatPic fromJson(String json) {
            // A null string returns null without reaching the JSON parser.
            if (json == null) {
                return null;
            }
            return JsonUtils.fromJson(json, ChatPic.class);
        }

    }
}
