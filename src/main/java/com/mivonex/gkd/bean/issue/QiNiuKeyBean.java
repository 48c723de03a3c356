/*
 * Pairs a key string with a token string; the constructor sets both, and the setters can replace
 * them.
 */
package com.mivonex.gkd.bean.issue;

import androidx.annotation.Keep;

@Keep
public final class QiNiuKeyBean
{
  private String key;
  private String token;
  
  public QiNiuKeyBean(String key, String token)
  {
    this.key = key;
    this.token = token;
  }
  
  public final String getKey()
  {
    return this.key;
  }
  
  public final String getToken()
  {
    return this.token;
  }
  
  public final void setKey(String key)
  {
    this.key = key;
  }
  
  public final void setToken(String token)
  {
    this.token = token;
  }
}
