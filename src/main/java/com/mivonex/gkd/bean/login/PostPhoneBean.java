/*
 * Pairs a phone number with a verify code; both may be null and both have setters.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class PostPhoneBean
{
  private String phone;
  private String verifyCode;
  
  public PostPhoneBean()
  {
    // Mask 3 covers both parameters, so phone and verifyCode start null.
    this(null, null, 3, null);
  }
  
  public PostPhoneBean(String phone, String verifyCode)
  {
    this.phone = phone;
    this.verifyCode = verifyCode;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public PostPhoneBean(String phone, String verifyCode, int mask, DefaultConstructorMarker marker)
  {
    // Value 1 nulls phone and 2 nulls verifyCode; the marker is not read.
    this((mask & 1) != 0 ? null : phone, (mask & 2) != 0 ? null : verifyCode);
  }
  
  public final String getPhone()
  {
    return this.phone;
  }
  
  public final String getVerifyCode()
  {
    return this.verifyCode;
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
