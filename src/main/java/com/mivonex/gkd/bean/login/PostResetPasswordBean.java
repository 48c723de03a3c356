/*
 * Holds a password together with a type, a verify code and a verifyCodeTypeEnum string, all of
 * which may be null and can be changed through setters.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class PostResetPasswordBean
{
  private String password;
  private String type;
  private String verifyCode;
  private String verifyCodeTypeEnum;
  
  public PostResetPasswordBean()
  {
    // 15 sets all four parameter bits, so every field starts null.
    this(null, null, null, null, 15, null);
  }
  
  /**
   * All four parameters are String and are stored in the order given, so the compiler cannot catch
   * swapped arguments.
   */
  public PostResetPasswordBean(String password, String type, String verifyCode, String verifyCodeTypeEnum)
  {
    this.password = password;
    this.type = type;
    this.verifyCode = verifyCode;
    this.verifyCodeTypeEnum = verifyCodeTypeEnum;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public PostResetPasswordBean(String password, String type, String verifyCode, String verifyCodeTypeEnum, int mask, DefaultConstructorMarker marker)
  {
    // Bit values: 1 password, 2 type, 4 verifyCode, 8 verifyCodeTypeEnum. For example, mask 3
    // keeps only the last two.
    this((mask & 1) != 0 ? null : password, (mask & 2) != 0 ? null : type, (mask & 4) != 0 ? null : verifyCode, (mask & 8) != 0 ? null : verifyCodeTypeEnum);
  }
  
  public final String getPassword()
  {
    return this.password;
  }
  
  public final String getType()
  {
    return this.type;
  }
  
  public final String getVerifyCode()
  {
    return this.verifyCode;
  }
  
  public final String getVerifyCodeTypeEnum()
  {
    return this.verifyCodeTypeEnum;
  }
  
  public final void setPassword(String password)
  {
    this.password = password;
  }
  
  public final void setType(String type)
  {
    this.type = type;
  }
  
  public final void setVerifyCode(String verifyCode)
  {
    this.verifyCode = verifyCode;
  }
  
  public final void setVerifyCodeTypeEnum(String verifyCodeTypeEnum)
  {
    this.verifyCodeTypeEnum = verifyCodeTypeEnum;
  }
}
