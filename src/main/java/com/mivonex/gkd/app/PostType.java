/*
 * Int codes for the kind of content being published, 1 text, 2 image and 3 video, with an empty
 * Companion holder.
 */
package com.mivonex.gkd.app;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 发布内容的类型
 **/
@Keep
public final class PostType {
   public static final int POST_MESSAGE=1;
   public static final int POST_IMG=2;
   public static final int POST_VIDEO=3;
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
