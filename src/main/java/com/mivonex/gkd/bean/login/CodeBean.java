/*
 * Carries a single isNewUser flag, set in the constructor and changeable through setNewUser.
 */
package com.mivonex.gkd.bean.login;

import androidx.annotation.Keep;

@Keep
public final class CodeBean
{
  private boolean isNewUser;
  
  public CodeBean(boolean isNewUser)
  {
    this.isNewUser = isNewUser;
  }
  
  public final boolean isNewUser()
  {
    return this.isNewUser;
  }
  
  public final void setNewUser(boolean isNewUser)
  {
    this.isNewUser = isNewUser;
  }
}
