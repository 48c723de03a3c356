/*
 * Describes a device as five strings (brand, browser, model, version, way) plus a createdAt long.
 * The constructor and every string setter reject null, so the five strings are never null.
 * createdAt is a primitive, so it has no null case and takes any value. It is not Serializable.
 */
package com.mivonex.gkd.bean.user;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class DeviceBean {
    private String brand;
    private String browser;
    /**
     * No range or unit is enforced; zero or a negative value is stored unchanged.
     */
    private long createdAt;
    private String model;
    private String version;
    private String way;

    /**
     * The null checks run in parameter order before any field is set. For example, with both
     * browser and model null, the exception names "browser" and nothing is assigned.
     */
    public DeviceBean(String brand, String browser, long createdAt, String model, String version, String way) {
        Intrinsics.checkParameterIsNotNull(brand, "brand");
        Intrinsics.checkParameterIsNotNull(browser, "browser");
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(version, "version");
        Intrinsics.checkParameterIsNotNull(way, "way");
        this.brand = brand;
        this.browser = browser;
        this.createdAt = createdAt;
        this.model = model;
        this.version = version;
        this.way = way;
    }

    public final String getBrand() {
        return this.brand;
    }

    public final void setBrand(String brand) {
        // Setter null checks all report the parameter as "<set-?>", not the field name, so the
        // message does not say which setter failed.
        Intrinsics.checkParameterIsNotNull(brand, "<set-?>");
        this.brand = brand;
    }

    public final String getBrowser() {
        return this.browser;
    }

    public final void setBrowser(String browser) {
        Intrinsics.checkParameterIsNotNull(browser, "<set-?>");
        this.browser = browser;
    }

    public final long getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public final String getModel() {
        return this.model;
    }

    public final void setModel(String model) {
        Intrinsics.checkParameterIsNotNull(model, "<set-?>");
        this.model = model;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String version) {
        Intrinsics.checkParameterIsNotNull(version, "<set-?>");
        this.version = version;
    }

    public final String getWay() {
        return this.way;
    }

    public final void setWay(String way) {
        Intrinsics.checkParameterIsNotNull(way, "<set-?>");
        this.way = way;
    }
}
