/*
 * A list of TopicSortItemBean that keeps ArrayList storage but sends each Object-typed lookup and
 * removal through a typed overload. The final overrides of contains, indexOf, lastIndexOf and
 * remove(Object) check the argument's type first. Any other object gives false or -1 without a
 * search, and so does null. size() and removeItemAt forward to getSize and removeAt, which call
 * the ArrayList versions.
 */
package com.mivonex.gkd.bean.home;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class TopicSortBean
  extends ArrayList<TopicSortItemBean>
{
  public boolean contains(TopicSortItemBean bean)
  {
    return super.contains(bean);
  }
  
  public int getSize()
  {
    // Calls super.size() rather than size(), because size() is overridden to call getSize and
    // would otherwise recurse without end.
    return super.size();
  }
  
  public int indexOf(TopicSortItemBean bean)
  {
    return super.indexOf(bean);
  }
  
  public int lastIndexOf(TopicSortItemBean bean)
  {
    return super.lastIndexOf(bean);
  }
  
  public final TopicSortItemBean removeItemAt(int index)
  {
    return removeAt(index);
  }
  
  public TopicSortItemBean removeAt(int index)
  {
    return super.remove(index);
  }
  
  @Override
  public final int size()
  {
    return getSize();
  }
  
  @Override
  public final boolean contains(Object o)
  {
    // null fails instanceof, so contains(null) is false even when a null element was added;
    // indexOf and remove behave the same way.
    if (o instanceof TopicSortItemBean) {
      return contains((TopicSortItemBean)o);
    }
    return false;
  }
  
  @Override
  public final int indexOf(Object o)
  {
    if (o instanceof TopicSortItemBean) {
      return indexOf((TopicSortItemBean)o);
    }
    return -1;
  }
  
  @Override
  public final int lastIndexOf(Object o)
  {
    if (o instanceof TopicSortItemBean) {
      return lastIndexOf((TopicSortItemBean)o);
    }
    return -1;
  }
  
  public boolean remove(TopicSortItemBean bean)
  {
    return super.remove(bean);
  }
  
  @Override
  public final boolean remove(Object o)
  {
    if (o instanceof TopicSortItemBean) {
      return remove((TopicSortItemBean)o);
    }
    return false;
  }
}
