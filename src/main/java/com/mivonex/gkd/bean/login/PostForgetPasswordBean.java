/*
 * Holds email, phone, password and verify code strings, each of which may be null and can be
 * replaced through its setter.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class PostForgetPasswordBean
{
  private String email;
  private String password;
  private String phone;
  private String verifyCode;
  
  public PostForgetPasswordBean()
  {
    // 15 is binary 1111, one bit per parameter, so all four fields start null.
    this(null, null, null, null, 15, null);
  }
  
  /**
   * Constructor order is email, phone, password, verifyCode, unlike the field order. All four are
   * String, so swapping two arguments still compiles.
   */
  public PostForgetPasswordBean(String email, String phone, String password, String verifyCode)
  {
    this.email = email;
    this.phone = phone;
    this.password = password;
    this.verifyCode = verifyCode;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public PostForgetPasswordBean(String email, String phone, String password, String verifyCode, int mask, DefaultConstructorMarker marker)
  {
    // Bit values: 1 email, 2 phone, 4 password, 8 verifyCode. For example, mask 5 keeps only phone
    // and verifyCode.
    this((mask & 1) != 0 ? null : email, (mask & 2) != 0 ? null : phone, (mask & 4) != 0 ? null : password, (mask & 8) != 0 ? null : verifyCode);
  }
  
  public final String getEmail()
  {
    return this.email;
  }
  
  public final String getPassword()
  {
    return this.password;
  }
  
  public final String getPhone()
  {
    return this.phone;
  }
  
  public final String getVerifyCode()
  {
    return this.verifyCode;
  }
  
  public final void setEmail(String email)
  {
    this.email = email;
  }
  
  public final void setPassword(String password)
  {
    this.password = password;
  }
  
  public final void setPhone(String phone)
  {
    this.phone = phone;
  }
  
  public final void setVerifyCode(String verifyCode)
  {
    this.verifyCode = verifyCode;
  }
}
