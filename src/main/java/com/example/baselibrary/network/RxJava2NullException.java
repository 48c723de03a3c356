package com.example.baselibrary.network;

/**
 * Thrown when a successful response carries no data, since RxJava 2 streams cannot emit null.
 */
public class RxJava2NullException extends RuntimeException {
    public RxJava2NullException() {
        super("response data is null");
    }
}
