/*
 * Holds three strings, module, type and verifyCodeTypeEnum, each of which may be null and can be
 * changed afterward through its setter.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class PostCodeBean
{
  private String module;
  private String type;
  private String verifyCodeTypeEnum;
  
  public PostCodeBean()
  {
    // 7 sets the bits for all three parameters, so the no-argument form starts with every field
    // null.
    this(null, null, null, 7, null);
  }
  
  public PostCodeBean(String module, String type, String verifyCodeTypeEnum)
  {
    this.module = module;
    this.type = type;
    this.verifyCodeTypeEnum = verifyCodeTypeEnum;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public PostCodeBean(String module, String type, String verifyCodeTypeEnum, int mask, DefaultConstructorMarker marker)
  {
    // Mask value 1 nulls module, 2 nulls type and 4 nulls verifyCodeTypeEnum. For example, mask 6
    // keeps only module.
    this((mask & 1) != 0 ? null : module, (mask & 2) != 0 ? null : type, (mask & 4) != 0 ? null : verifyCodeTypeEnum);
  }
  
  public final String getModule()
  {
    return this.module;
  }
  
  public final String getType()
  {
    return this.type;
  }
  
  public final String getVerifyCodeTypeEnum()
  {
    return this.verifyCodeTypeEnum;
  }
  
  public final void setModule(String module)
  {
    this.module = module;
  }
  
  public final void setType(String type)
  {
    this.type = type;
  }
  
  public final void setVerifyCodeTypeEnum(String verifyCodeTypeEnum)
  {
    this.verifyCodeTypeEnum = verifyCodeTypeEnum;
  }
}
