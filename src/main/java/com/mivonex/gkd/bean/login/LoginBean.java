/*
 * Carries login input: channel, email, password, phone, account and verify code strings, a nested
 * DeviceInfoBean and an invite code, any of which may be null. inviteCode is final, so whichever
 * constructor runs fixes it and it has a getter but no setter. The other seven fields can be
 * changed afterward.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class LoginBean
{
  private String account;
  private String channel;
  private DeviceInfoBean deviceInfo;
  private String email;
  /**
   * Final: assigned once in the full constructor, so the no-argument constructor fixes it at null
   * for the object's lifetime.
   */
  private final String inviteCode;
  private String password;
  private String phone;
  private String verifyCode;
  
  public LoginBean()
  {
    // 255 is 0xFF, one bit for each of the eight parameters, so every field starts null.
    this(null, null, null, null, null, null, null, null, 255, null);
  }
  
  public LoginBean(String channel, String email, String password, String phone, String account, String verifyCode, DeviceInfoBean deviceInfo, String inviteCode)
  {
    this.channel = channel;
    this.email = email;
    this.password = password;
    this.phone = phone;
    this.account = account;
    this.verifyCode = verifyCode;
    // The reference is stored as given, so later setter calls on that DeviceInfoBean are also seen
    // through this bean.
    this.deviceInfo = deviceInfo;
    this.inviteCode = inviteCode;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public LoginBean(String channel, String email, String password, String phone, String account, String verifyCode, DeviceInfoBean deviceInfo, String inviteCode, int mask, DefaultConstructorMarker marker)
  {
    // Bit values follow parameter order: 1 channel, 2 email, 4 password, 8 phone, 0x10 account,
    // 0x20 verifyCode, 0x40 deviceInfo, 0x80 inviteCode.
    this((mask & 1) != 0 ? null : channel, (mask & 2) != 0 ? null : email, (mask & 4) != 0 ? null : password, (mask & 8) != 0 ? null : phone, (mask & 0x10) != 0 ? null : account, (mask & 0x20) != 0 ? null : verifyCode, (mask & 0x40) != 0 ? null : deviceInfo, (mask & 0x80) != 0 ? null : inviteCode);
  }
  
  public final String getAccount()
  {
    return this.account;
  }
  
  public final String getChannel()
  {
    return this.channel;
  }
  
  public final DeviceInfoBean getDeviceInfo()
  {
    return this.deviceInfo;
  }
  
  public final String getEmail()
  {
    return this.email;
  }
  
  public final String getInviteCode()
  {
    return this.inviteCode;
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
  
  public final void setAccount(String account)
  {
    this.account = account;
  }
  
  public final void setChannel(String channel)
  {
    this.channel = channel;
  }
  
  public final void setDeviceInfo(DeviceInfoBean deviceInfo)
  {
    this.deviceInfo = deviceInfo;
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
