/*
 * Holds a dig count and a bury count for one target, identified by a targetType code and a long
 * targetId. The constructor sets all four values, and each has a plain getter and setter with no
 * checks on the counts.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

@Keep
public final class ZanBean
{
  private int buryCount;
  private int digCount;
  private long targetId;
  private int targetType;
  
  /**
   * Argument order is type, id, dig, bury, which differs from the field declaration order.
   */
  public ZanBean(int targetType, long targetId, int digCount, int buryCount)
  {
    this.targetType = targetType;
    this.targetId = targetId;
    this.digCount = digCount;
    this.buryCount = buryCount;
  }
  
  public final int getBuryCount()
  {
    return this.buryCount;
  }
  
  public final int getDigCount()
  {
    return this.digCount;
  }
  
  public final long getTargetId()
  {
    return this.targetId;
  }
  
  public final int getTargetType()
  {
    return this.targetType;
  }
  
  public final void setBuryCount(int buryCount)
  {
    this.buryCount = buryCount;
  }
  
  public final void setDigCount(int digCount)
  {
    this.digCount = digCount;
  }
  
  public final void setTargetId(long targetId)
  {
    this.targetId = targetId;
  }
  
  public final void setTargetType(int targetType)
  {
    this.targetType = targetType;
  }
}
