package com.example.baselibrary.network;

import com.quatanix.basic.base.ErrorBean;

/**
 * A failed request: the server's status code (or -1 when none is known) and its message.
 */
public class ApiException extends RuntimeException {
    private final int status;

    public ApiException(int status, String message) {
        super(message);
        this.status = status;
    }

    public ApiException(String message) {
        this(-1, message);
    }

    public ApiException(ErrorBean errorBean) {
        this(errorBean.getErrorCode() != null ? errorBean.getErrorCode() : -1, errorBean.getErrorMsg());
    }

    public int getStatus() {
        return status;
    }
}
