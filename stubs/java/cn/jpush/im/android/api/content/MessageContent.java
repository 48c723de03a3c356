// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.content.MessageContent: the body of a message plus its string and number
// extras. Contents are Serializable: a delivered message carries a copy of the sender's content.
package cn.jpush.im.android.api.content;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, String> stringExtras = new HashMap<>();
    private final HashMap<String, Number> numberExtras = new HashMap<>();

    public abstract ContentType getContentType();

    public String getStringExtra(String key) {
        return stringExtras.get(key);
    }

    public void setStringExtra(String key, String value) {
        if (value == null) {
            stringExtras.remove(key);
        } else {
            stringExtras.put(key, value);
        }
    }

    public Number getNumberExtra(String key) {
        return numberExtras.get(key);
    }

    public void setNumberExtra(String key, Number value) {
        if (value == null) {
            numberExtras.remove(key);
        } else {
            numberExtras.put(key, value);
        }
    }

    /** Replaces the string extras with the given ones. */
    public void setExtras(Map<String, String> extras) {
        stringExtras.clear();
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                setStringExtra(e.getKey(), e.getValue());
            }
        }
    }

    public Map<String, String> getStringExtras() {
        return new HashMap<>(stringExtras);
    }

    public Map<String, Number> getNumberExtras() {
        return new HashMap<>(numberExtras);
    }
}
