/*
 * Mutable feedback payload: the text, an attached image list, device, network and IP details, a
 * phone, an optional target id, a type code and the app version. The full constructor fills all
 * nine fields in declaration order. The no-argument constructor passes nulls to it, so every field
 * starts null and is filled later through the setters.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public final class FeedBackBean {
    private String content;
    private String equipment;
    private List<String> image;
    private String ipAddress;
    private String networkInfo;
    private String phone;
    /**
     * targetId and type are boxed, so they can stay null, and unboxing either without a check
     * throws NullPointerException.
     */
    private Long targetId;
    private Integer type;
    private String version;

    public FeedBackBean(String content, String equipment, List<String> image, String ipAddress, String networkInfo, String phone, Long targetId, Integer type, String version) {
        this.content = content;
        this.equipment = equipment;
        // The image list is stored by reference, so later changes the caller makes to that list
        // show through getImage.
        this.image = image;
        this.ipAddress = ipAddress;
        this.networkInfo = networkInfo;
        this.phone = phone;
        this.targetId = targetId;
        this.type = type;
        this.version = version;
    }

    public FeedBackBean() {
        // Passing nine nulls keeps every field assignment in the one constructor.
        this(null, null, null, null, null, null, null, null, null);
    }

    public final String getContent() {
        return this.content;
    }

    public final String getEquipment() {
        return this.equipment;
    }

    public final List<String> getImage() {
        return this.image;
    }

    public final String getIpAddress() {
        return this.ipAddress;
    }

    public final String getNetworkInfo() {
        return this.networkInfo;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final Long getTargetId() {
        return this.targetId;
    }

    public final Integer getType() {
        return this.type;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public final void setImage(List<String> image) {
        this.image = image;
    }

    public final void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public final void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public final void setType(Integer type) {
        this.type = type;
    }

    public final void setVersion(String version) {
        this.version = version;
    }
}
