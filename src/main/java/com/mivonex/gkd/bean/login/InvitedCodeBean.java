/*
 * Holds a confirm flag together with an optional invite code.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class InvitedCodeBean
{
  private String inviteCode;
  private boolean isConfirm;
  
  public InvitedCodeBean(boolean isConfirm, String inviteCode)
  {
    this.isConfirm = isConfirm;
    this.inviteCode = inviteCode;
  }
  
  // Uses null for inviteCode when its bit is set in mask.
  public InvitedCodeBean(boolean isConfirm, String inviteCode, int mask, DefaultConstructorMarker marker)
  {
    // Only bit value 2 is tested, because isConfirm is a boolean at position 0 and cannot become
    // null. Mask 1 changes nothing, and mask 2 or 3 gives a null inviteCode.
    this(isConfirm, (mask & 2) != 0 ? null : inviteCode);
  }
  
  public final String getInviteCode()
  {
    return this.inviteCode;
  }
  
  public final boolean isConfirm()
  {
    return this.isConfirm;
  }
  
  public final void setConfirm(boolean isConfirm)
  {
    this.isConfirm = isConfirm;
  }
  
  public final void setInviteCode(String inviteCode)
  {
    this.inviteCode = inviteCode;
  }
}
