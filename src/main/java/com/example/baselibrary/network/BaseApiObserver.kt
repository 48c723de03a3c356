/*
 * Adapts RxJava observer callbacks into a simpler lifecycle: subscribing calls onStart, each
 * onNext forwards to onSuccess, and both completion and error end in onFinally. Errors are wrapped
 * in ApiException and passed to onApiException. The exception is a RxJava2NullException when the
 * subclass's type argument is String, which is reported as a success with an empty string.
 */
package com.example.baselibrary.network

import io.reactivex.disposables.Disposable
import java.lang.reflect.ParameterizedType

abstract class BaseApiObserver<T>  : SuccessObserver<T>{


    override fun onSubscribe(d: Disposable) {
        onStart()
    }

    open fun onStart() {
    }

    override fun onError(t: Throwable) {
            if (t is RxJava2NullException) {
                // Reads T from the generic superclass, so the runtime class must extend
                // BaseApiObserver directly with a concrete type, as in object :
                // BaseApiObserver<String>().
                val type = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<T>
                if (type == String::class.java) {
                    onSuccess("" as T)
                    onFinally()
                    return
                }
            }

            val message = "通用的Api异常处理........................" + t.message
        onApiException(ApiException(t.message))
        onFinally()
    }

    override fun onNext(t: T) {
        onSuccess(t)
    }

    override fun onComplete() {
        onFinally()
    }

    /**
     * 产生异常时回调
     *
     * @param e ApiException
     */
    open fun onApiException(e: ApiException) {
        val message = "onApiException,,,,,,,,,,," + e.message
    }

    open fun onFinally() {

    }

}
