package com.example.baselibrary.network

import io.reactivex.Observer

/**
 * An Observer whose callers only handle the successful value.
 */
interface SuccessObserver<T> : Observer<T> {
    fun onSuccess(t: T)
}
