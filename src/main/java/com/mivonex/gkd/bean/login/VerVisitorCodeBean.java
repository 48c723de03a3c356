/*
 * Holds five nullable strings for a visitor verification code request: email, phone, type, the
 * code itself and the code type. No constructor or setter checks for null, so any field may be
 * null at any time. The no-argument constructor goes through the mask constructor, which turns the
 * mask into nulls and then hands the result to the five-argument constructor. @Keep keeps code
 * shrinking from removing or renaming the class.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class VerVisitorCodeBean {
    /**
     * Unlike most beans in this package, email and the other fields here accept null from every
     * constructor and setter.
     */
    private String email;
    /// <summary>
    /// 手机号
    /// </summary>
    private String phone;
    /// <summary>
    /// 类型
    /// </summary>
    private String type;
    /// <summary>
    ///  验证码
    /// </summary>
    private String verifyCode;
    /// <summary>
    /// 验证码类型
    /// </summary>
    private String verifyCodeTypeEnum;

    public VerVisitorCodeBean(String email,
                              String phone,
                              String type,
                              String verifyCode,
                              String verifyCodeTypeEnum) {
        this.email = email;
        this.phone = phone;
        this.type = type;
        this.verifyCode = verifyCode;
        this.verifyCodeTypeEnum = verifyCodeTypeEnum;
    }

    public VerVisitorCodeBean() {
        // Mask 31 is binary 11111, so all five bits are set and every field comes out null.
        this(null, null, null, null, null, 31, null);
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getType() {
        return this.type;
    }

    public final String getVerifyCode() {
        return this.verifyCode;
    }

    public final String getVerifyCodeTypeEnum() {
        return this.verifyCodeTypeEnum;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public final void setVerifyCodeTypeEnum(String verifyCodeTypeEnum) {
        this.verifyCodeTypeEnum = verifyCodeTypeEnum;
    }

    // Each set bit in mask replaces the matching argument with null.
    public VerVisitorCodeBean(String email, String phone, String type, String verifyCode, String verifyCodeTypeEnum, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 (bits 2 and 4) replaces phone and type with null and keeps email,
        // verifyCode and verifyCodeTypeEnum as passed. The marker argument is never read.
        this((mask & 1) != 0 ? null : email,
                (mask & 2) != 0 ? null : phone,
                (mask & 4) != 0 ? null : type,
                (mask & 8) != 0 ? null : verifyCode,
                (mask & 16) != 0 ? null : verifyCodeTypeEnum);
    }
}
