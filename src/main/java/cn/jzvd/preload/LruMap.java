/*
 * Map capped at 300 entries that drops the least recently accessed entry once an insertion pushes
 * it past the cap.
 */
package cn.jzvd.preload;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K, V> extends LinkedHashMap<K, V> {

    public LruMap() {
        // 按访问顺序排序
        super(1, 0.75f, true);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // 超过300条时移除最久未访问的条目
        if (size() > 300) {
            return true;
        }
        return false;
    }
}
