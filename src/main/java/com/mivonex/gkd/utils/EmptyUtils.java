/*
 * Null-safe emptiness checks for lists and character sequences, where null counts as empty.
 */
package com.mivonex.gkd.utils;

import java.util.List;

public class EmptyUtils {

    /**
     * 判断List集合对象是否为空
     */
    public static boolean isListEmpty(List<?> list) {
        return null == list || list.isEmpty();
    }
    /**
     * 判断字符串对象是否不为空
     */
    public static boolean isStringNotEmpty(CharSequence str) {
        // A null string counts as empty, so this returns false for null.
        return !isStringEmpty(str);
    }
    /**
     * 判断字符串对象是否为空
     */
    public static boolean isStringEmpty(CharSequence str) {
        return null == str || str.length() == 0;
    }

}
