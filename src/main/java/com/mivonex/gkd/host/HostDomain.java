/*
 * Mutable pair of a host address and a flag marking it as a blog domain. @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.mivonex.gkd.host;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class HostDomain {

    private String href;
    private boolean isBlogDomain;

    public HostDomain(String href, boolean isBlogDomain) {
        this.href = href;
        this.isBlogDomain = isBlogDomain;
    }

    public final String getHref() {
        return this.href;
    }

    public final boolean isBlogDomain() {
        return this.isBlogDomain;
    }

    public final void setBlogDomain(boolean isBlogDomain) {
        this.isBlogDomain = isBlogDomain;
    }

    public final void setHref(String href) {
        this.href = href;
    }

    // 默认参数构造：mask 第 2 位为 1 时 isBlogDomain 取默认值 false
    public HostDomain(String href, boolean isBlogDomain, int mask, DefaultConstructorMarker marker) {
        // With mask 2, (2 & 2) != 0 holds, so the passed flag is ignored and false is used. Mask 0
        // would keep the caller's flag.
        this(href, (mask & 2) != 0 ? false : isBlogDomain);
    }
}
