/*
 * Mutable record of an app update reply: download address, hint text, upgrade type and version
 * number.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class AppVersionUpdateBean implements Serializable {
    /**
     * The defaults are empty strings and 0, so a fresh or partly filled instance returns non-null
     * values. A setter given null replaces a default with null.
     */
    private String downloadAddress = "";
    private String upgradeHint = "";
    /**
     * upgradeType is boxed, so unboxing it after setUpgradeType(null) throws NullPointerException.
     */
    private Integer upgradeType = 0;
    private String versionNumber = "";

    public final String getDownloadAddress() {
        return this.downloadAddress;
    }

    public final String getUpgradeHint() {
        return this.upgradeHint;
    }

    public final Integer getUpgradeType() {
        return this.upgradeType;
    }

    public final String getVersionNumber() {
        return this.versionNumber;
    }

    public final void setDownloadAddress(String downloadAddress) {
        this.downloadAddress = downloadAddress;
    }

    public final void setUpgradeHint(String upgradeHint) {
        this.upgradeHint = upgradeHint;
    }

    public final void setUpgradeType(Integer upgradeType) {
        this.upgradeType = upgradeType;
    }

    public final void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
}
