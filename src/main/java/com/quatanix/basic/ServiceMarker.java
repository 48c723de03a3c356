package com.quatanix.basic;

/**
 * 标记接口
 */
public interface ServiceMarker {
}
