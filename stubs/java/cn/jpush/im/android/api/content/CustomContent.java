// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.content.CustomContent: a body made of string key/value pairs.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> values = new HashMap<>();

    public String getStringValue(String key) {
        return values.get(key);
    }

    public void setStringValue(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void setAllValues(Map<? extends String, ? extends String> all) {
        if (all != null) {
            for (Map.Entry<? extends String, ? extends String> e : all.entrySet()) {
                setStringValue(e.getKey(), e.getValue());
            }
        }
    }

    public Map<String, String> getAllStringValues() {
        return new HashMap<>(values);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }
}
