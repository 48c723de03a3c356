/*
 * Pairs an email address with a verify code; both may be null and both have setters.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class PostEmailBean
{
  private String email;
  private String verifyCode;
  
  public PostEmailBean()
  {
    // Mask 3 covers both parameters, leaving email and verifyCode null.
    this(null, null, 3, null);
  }
  
  public PostEmailBean(String email, String verifyCode)
  {
    this.email = email;
    this.verifyCode = verifyCode;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public PostEmailBean(String email, String verifyCode, int mask, DefaultConstructorMarker marker)
  {
    // Value 1 nulls email and 2 nulls verifyCode; the marker is not read.
    this((mask & 1) != 0 ? null : email, (mask & 2) != 0 ? null : verifyCode);
  }
  
  public final String getEmail()
  {
    return this.email;
  }
  
  public final String getVerifyCode()
  {
    return this.verifyCode;
  }
  
  public final void setEmail(String email)
  {
    this.email = email;
  }
  
  public final void setVerifyCode(String verifyCode)
  {
    this.verifyCode = verifyCode;
  }
}
