/*
 * Turns relative image paths into absolute URLs and rewrites paths to request resized variants.
 * resolveUrl returns http(s), asset and local storage paths unchanged. Otherwise it strips a
 * leading slash and joins the path to one of three host fields, chosen by PathUtils.parseVersion.
 * getThumbnailUrl inserts the target width and height into the path, then passes the result
 * through resolveUrl. The host fields are publicly settable and must hold their values before URLs
 * are resolved.
 */
package com.example.baselibrary.utils

import android.text.TextUtils
import com.quatanix.basic.PathUtils

/**
 * Provides resolved URLs for images loaded from the network.
 */

open class ImageUrls {

    companion object {
        /**
         * Volatile makes a host set on one thread visible to threads resolving URLs.
         */
        @Volatile
        var imageHost: String = ""
        @Volatile
        var imageV2Host: String = ""
        @Volatile
        var tempHost: String = ""

        // 通过 Getter 提供对外访问
        var fullWidth: Int = 750
            /**
             * The setters are private and nothing in the companion assigns these widths, so they
             * keep their initial values.
             */
            private set
        var cardWidth: Int = 422
            private set
        var thumbWidth: Int = 140
            private set
        var bannerWidth: Int = 370
            private set
        var coverWidth: Int = 232
            private set

        @JvmStatic
        fun resolveUrl(url: String?): String {
            if (url != null) {
                if (url.startsWith("http://")
                    || url.startsWith("https://")
                    || url.startsWith("file:///android_asset/")) {
                    return url
                }
                // Absolute paths under the SD card, data directory or app directory are already
                // loadable files, so they skip host joining.
                if (url.startsWith(StorageUtils.getSdCardPath())) {
                    return url
                }
                if (url.startsWith(StorageUtils.getDataDirectoryPath())) {
                    return url
                }
                if (url.startsWith(StorageUtils.getAppDirectory().absolutePath)) {
                    return url
                }
            }
            // Null and empty input both yield an empty string; anything else reaching here is
            // treated as relative.
            return if (TextUtils.isEmpty(url)) {
                ""
            } else {
                getUrl(url!!)
            }
        }

        private fun getUrl(url: String): String {
            var resolved = url
            // Dropping one leading slash makes "/a/b.jpg" and "a/b.jpg" resolve to the same URL.
            if (resolved.startsWith("/")) {
                resolved = resolved.substring(1)
            }

            // "v2" selects imageV2Host, "temp" selects tempHost, and any other result falls back
            // to imageHost.
            val version = PathUtils.parseVersion(resolved)
            return if ("v2" == version) {
                PathUtils.joinPath(imageV2Host, resolved)
            } else if ("temp" == version) {
                PathUtils.joinPath(tempHost, resolved)
            } else {
                PathUtils.joinPath(imageHost, resolved)
            }
        }

        private fun hasImageExtension(path: String): Boolean {
            // The match is case-sensitive, so ".PNG" or ".JPG" paths take the branches that append
            // sizes without an extension.
            return (path.endsWith(".png")
                || path.endsWith(".jpg")
                || path.endsWith(".jpeg"))
        }

        // 按目标宽高改写图片地址，再解析为完整 URL
        fun getThumbnailUrl(url: String?, targetWidth: Int, targetHeight: Int): String {
            var raw = url
            // Rewriting happens only when both sizes are positive and the url is non-empty;
            // otherwise the url goes straight to resolveUrl.
            if (targetWidth > 0 && targetHeight > 0 && !android.text.TextUtils.isEmpty(url)) {
                // Temp, GIF and thumb-150.jpg URLs, and "thumb-" URLs without a "-w" segment, keep
                // their original size and are only resolved.
                if (raw!!.contains("temp") || raw.contains(".gif") || raw.endsWith("thumb-150.jpg")
                    || raw.contains("thumb-") && !raw.contains("-w")) {
                    // skip
                } else {
                    // A thumb-100 variant is upgraded to thumb-150 before the size is applied.
                    if (raw.contains("thumb-100")) {
                        raw = raw.replace("thumb-100", "thumb-150")
                    }
                    if (raw.contains("thumb-")) {
                        // Everything before the first "-w" is kept. For example,
                        // "a/thumb-300-w200-h200.jpg" at 100x80 gives left "a/thumb-300" and ext
                        // ".jpg", producing "a/thumb-300-w100-h80.jpg".
                        val endIndex = raw.indexOf("-w")
                        val left = raw.substring(0, endIndex)
                        if (hasImageExtension(raw)) {
                            // The extension is cut at the last ".", so dots in the host or
                            // folders stay in place.
                            val startIndex = raw.lastIndexOf(".")
                            val ext = raw.substring(startIndex, raw.length)
                            raw = "$left-w$targetWidth-h$targetHeight$ext"
                            val subTitle = "$left + $ext === $raw"
                        } else {
                            raw = "$left-w$targetWidth-h$targetHeight"
                            val subTitle = "$left === $raw"
                        }
                    } else if (hasImageExtension(raw)) {
                        // For example, "img/cat.png" at 100x80 becomes "img/cat_100x80.png".
                        val endIndex = raw.lastIndexOf(".")
                        val left = raw.substring(0, endIndex)
                        val ext = raw.substring(endIndex, raw.length)
                        raw = "${left}_${targetWidth}x$targetHeight$ext"
                        val subTitle = "$left + $ext === $raw"
                    } else {
                        // For example, "img/cat" at 100x80 becomes "img/cat_100x80".
                        raw = "${raw}_${targetWidth}x$targetHeight"
                        val subTitle = " === $raw"
                    }
                }
            }

            // Rewritten and skipped paths alike are resolved here, so relative results gain their
            // host.
            val finalUrl = resolveUrl(raw)


            return finalUrl

        }

        // 计算基于屏幕宽度的等比尺寸
        fun scaleWidth(screenWidth: Int, targetWidth: Int, originWidth: Int): Int =
            if (targetWidth > 0 && originWidth > 0) targetWidth * screenWidth / originWidth else 0

        // 计算基于宽高比的高度
        fun scaleHeight(width: Int, originWidth: Int, originHeight: Int): Int =
            if (originWidth > 0 && originHeight > 0) width * originHeight / originWidth else 0
    }


}
