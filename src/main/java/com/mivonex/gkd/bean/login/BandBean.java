/*
 * Holds a phone and an email, either of which may be null.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class BandBean
{
  private String email;
  private String phone;
  
  public BandBean()
  {
    // Mask 3 sets both parameter bits, so both fields start null.
    this(null, null, 3, null);
  }
  
  public BandBean(String phone, String email)
  {
    this.phone = phone;
    this.email = email;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public BandBean(String phone, String email, int mask, DefaultConstructorMarker marker)
  {
    // Mask value 1 nulls phone and 2 nulls email; the marker argument is not read.
    this((mask & 1) != 0 ? null : phone, (mask & 2) != 0 ? null : email);
  }
  
  public final String getEmail()
  {
    return this.email;
  }
  
  public final String getPhone()
  {
    return this.phone;
  }
  
  public final void setEmail(String email)
  {
    this.email = email;
  }
  
  public final void setPhone(String phone)
  {
    this.phone = phone;
  }
}
