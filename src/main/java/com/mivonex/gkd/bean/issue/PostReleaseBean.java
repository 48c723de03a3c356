/*
 * Builds a release request from text content, an optional topicId, an optional media list, origin
 * and type codes, an optional chargeType with a feeAmount, and tag ids. Each full constructor has
 * a mask companion in which bit n stands for the n-th parameter, counting from 0. The media list
 * becomes addrImages when isImage is true; otherwise only its first entry becomes addrVideo, so at
 * most one of the two fields is non-null.
 */
package com.mivonex.gkd.bean.issue;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

@Keep
public final class PostReleaseBean
{
  private String content;
  private int feeAmount;
  private Integer origin;
  private String addrVideo;
  private Integer chargeType;
  private Long topicId;
  private List<Long> tagIds;
  private int type;
  private List<String> addrImages;
  
  // Uses null for each argument whose bit is set in mask.
  public PostReleaseBean(String content, int origin, int type, List tagIds, int mask, DefaultConstructorMarker marker)
  {
    // tagIds is parameter 3, so mask 8 (1 << 3) drops it; any other bit is ignored here.
    this(content, origin, type, (mask & 8) != 0 ? null : tagIds);
  }
  
  public PostReleaseBean(String content, int origin, int type, List<Long> tagIds)
  {
    this.content = content;
    // origin is boxed from an int, so after any of these constructors the field is non-null even
    // though it is declared Integer.
    this.origin = Integer.valueOf(origin);
    this.type = type;
    this.tagIds = tagIds;
  }
  
  // Uses null for each argument whose bit is set in mask.
  public PostReleaseBean(String content, Long topicId, int origin, int type, List tagIds, int mask, DefaultConstructorMarker marker)
  {
    // With topicId inserted, tagIds moves to position 4 and its bit becomes 0x10.
    this(content, topicId, origin, type, (mask & 0x10) != 0 ? null : tagIds);
  }
  
  public PostReleaseBean(String content, Long topicId, int origin, int type, List<Long> tagIds)
  {
    this.content = content;
    this.topicId = topicId;
    this.origin = Integer.valueOf(origin);
    this.type = type;
    this.tagIds = tagIds;
  }
  
  // Uses null (or 0 for feeAmount) for each argument whose bit is set in mask.
  public PostReleaseBean(String content, Long topicId, List addrImages, boolean isImage, int origin, int type, Integer chargeType, int feeAmount, List tagIds, int mask, DefaultConstructorMarker marker)
  {
    // Example: mask 0x180 keeps chargeType but sets feeAmount to 0 and tagIds to null.
    this(content, topicId, addrImages, isImage, origin, type, (mask & 0x40) != 0 ? null : chargeType, (mask & 0x80) != 0 ? 0 : feeAmount, (mask & 0x100) != 0 ? null : tagIds);
  }
  
  public PostReleaseBean(String content, Long topicId, List<String> addrImages, boolean isImage, int origin, int type, Integer chargeType, int feeAmount, List<Long> tagIds)
  {
    this.content = content;
    this.topicId = topicId;
    // When isImage is false the list must be non-null and hold at least one entry, or get(0)
    // throws; entries after the first are dropped.
    if (isImage) {
      this.addrImages = addrImages;
    } else {
      this.addrVideo = addrImages.get(0);
    }
    this.origin = Integer.valueOf(origin);
    this.type = type;
    this.chargeType = chargeType;
    this.feeAmount = feeAmount;
    this.tagIds = tagIds;
  }
  
  // Uses null (or 0 for feeAmount) for each argument whose bit is set in mask.
  public PostReleaseBean(String content, List addrImages, boolean isImage, int origin, int type, Integer chargeType, int feeAmount, List tagIds, int mask, DefaultConstructorMarker marker)
  {
    // Without topicId every later bit shifts down by one: chargeType 0x20, feeAmount 0x40, tagIds
    // 0x80.
    this(content, addrImages, isImage, origin, type, (mask & 0x20) != 0 ? null : chargeType, (mask & 0x40) != 0 ? 0 : feeAmount, (mask & 0x80) != 0 ? null : tagIds);
  }
  
  /**
   * Same as the constructor above except that topicId is left null.
   */
  public PostReleaseBean(String content, List<String> addrImages, boolean isImage, int origin, int type, Integer chargeType, int feeAmount, List<Long> tagIds)
  {
    this.content = content;
    if (isImage) {
      this.addrImages = addrImages;
    } else {
      this.addrVideo = addrImages.get(0);
    }
    this.origin = Integer.valueOf(origin);
    this.type = type;
    this.chargeType = chargeType;
    this.feeAmount = feeAmount;
    this.tagIds = tagIds;
  }
}
