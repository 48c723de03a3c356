/*
 * Holds an email, a module and a phone string, each of which may be null and can be changed
 * through its setter.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class PostVisitorCodeBean
{
  private String email;
  private String module;
  private String phone;
  
  public PostVisitorCodeBean()
  {
    // 7 covers all three parameters, so the no-argument form leaves every field null.
    this(null, null, null, 7, null);
  }
  
  /**
   * All three parameters are String, so the compiler cannot catch email and phone passed in the
   * wrong order.
   */
  public PostVisitorCodeBean(String email, String module, String phone)
  {
    this.email = email;
    this.module = module;
    this.phone = phone;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public PostVisitorCodeBean(String email, String module, String phone, int mask, DefaultConstructorMarker marker)
  {
    // Bit values: 1 email, 2 module, 4 phone. For example, mask 5 keeps only module.
    this((mask & 1) != 0 ? null : email, (mask & 2) != 0 ? null : module, (mask & 4) != 0 ? null : phone);
  }
  
  public final String getEmail()
  {
    return this.email;
  }
  
  public final String getModule()
  {
    return this.module;
  }
  
  public final String getPhone()
  {
    return this.phone;
  }
  
  public final void setEmail(String email)
  {
    this.email = email;
  }
  
  public final void setModule(String module)
  {
    this.module = module;
  }
  
  public final void setPhone(String phone)
  {
    this.phone = phone;
  }
}
