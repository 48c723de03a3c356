package com.example.baselibrary.network;

import androidx.annotation.Keep;

/**
 * Response envelope of the Rx APIs: code 0 means success, data holds the payload.
 */
@Keep
public class BaseBean<T> {
    public int code;
    public String message;
    public T data;
}
