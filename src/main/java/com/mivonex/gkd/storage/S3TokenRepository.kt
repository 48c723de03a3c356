package com.mivonex.gkd.storage

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository

class S3TokenRepository : BaseHttpRepository<TokenService>(){
    /**
     * apiService is created from the type argument; a failed call becomes a response in
     * requestNoException.
     */
    suspend fun fetchS3Token() : BaseResponse<S3UploadConfig> = requestNoException {
        apiService.getToken()
    }
}
