/*
 * Three constant locales, simplified Chinese, traditional Chinese and English, kept in a public
 * static array.
 */
package com.example.baselibrary.locale;

import java.util.Locale;

public class SupportedLocales {

    /**
     * 定义 APP 支持的语言列表
     */
    public static final Locale[] SUPPORTED_LOCALES = {
            Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE,
            Locale.ENGLISH,
    };

}
