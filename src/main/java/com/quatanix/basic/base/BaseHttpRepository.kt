package com.quatanix.basic.base

import com.quatanix.basic.ServiceMarker
import com.quatanix.basic.BaseResponse
import com.quatanix.basic.RetrofitClient
import java.lang.reflect.ParameterizedType
import kotlin.coroutines.cancellation.CancellationException

open class BaseHttpRepository <T:ServiceMarker> {
    // Service created from the subclass's generic type argument
    protected  val apiService: T by lazy{

        // The subclass must extend this directly with a concrete type, e.g. UserRepo :
        // BaseHttpRepository<UserApi>().
        val type = javaClass.genericSuperclass as ParameterizedType
        RetrofitClient.Companion.getRetrofit()?.create(type.actualTypeArguments[0] as Class<T>) as T

    }
    //基础请求
    suspend fun <T> requestNoException(block: suspend () -> BaseResponse<T>): BaseResponse<T> {
        // Exceptions other than cancellation become a response with code 36964, the message and the exception, so
        // isSuccess is false.
        return try {
            block()
        }catch (e: CancellationException){
            throw e
        }catch (e:Exception){
            BaseResponse(36964,e.message,null,e)
        }
    }
}
