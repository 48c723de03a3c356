/*
 * Describes one media item by path, with an optional thumbnail path, a duration, an addTime and a
 * selection index. The constructor chosen decides isPicture: only the (path, addTime) form sets it
 * to true, and the others leave it false until setPicture is called. thumbPath and selectIndex are
 * set only through their setters and start as null and 0.
 */
package com.mivonex.gkd.bean.issue;

import androidx.annotation.Keep;

@Keep
public class MediaBean
{
  private long addTime;
  private long duration;
  private boolean isPicture;
  private String path;
  private int selectIndex;
  private String thumbPath;
  
  public MediaBean() {}
  
  public MediaBean(String path)
  {
    this.path = path;
  }
  
  /**
   * Picture form: sets isPicture and leaves duration at 0.
   */
  public MediaBean(String path, long addTime)
  {
    this.path = path;
    this.addTime = addTime;
    this.isPicture = true;
  }
  
  /**
   * Arguments are path, duration, addTime in that order; isPicture stays false.
   */
  public MediaBean(String path, long duration, long addTime)
  {
    this.path = path;
    this.duration = duration;
    this.addTime = addTime;
  }
  
  public long getAddTime()
  {
    return this.addTime;
  }
  
  public long getDuration()
  {
    return this.duration;
  }
  
  public String getPath()
  {
    return this.path;
  }
  
  public int getSelectIndex()
  {
    return this.selectIndex;
  }
  
  public String getThumbPath()
  {
    return this.thumbPath;
  }
  
  public boolean isPicture()
  {
    return this.isPicture;
  }
  
  public void setAddTime(long addTime)
  {
    this.addTime = addTime;
  }
  
  public void setDuration(long duration)
  {
    this.duration = duration;
  }
  
  public void setPath(String path)
  {
    this.path = path;
  }
  
  public void setPicture(boolean isPicture)
  {
    this.isPicture = isPicture;
  }
  
  public void setSelectIndex(int selectIndex)
  {
    this.selectIndex = selectIndex;
  }
  
  public void setThumbPath(String thumbPath)
  {
    this.thumbPath = thumbPath;
  }
  
  @Override
  public String toString()
  {
    // Leaves out addTime and selectIndex, so two beans that differ only in those print the same.
    return "MediaBean{path='" + this.path + '\'' + ", thumbPath='" + this.thumbPath + '\'' + ", duration=" + this.duration + ", isPicture=" + this.isPicture + '}';
  }
}
