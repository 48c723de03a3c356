package com.mivonex.gkd.storage

import com.quatanix.basic.BaseResponse
import com.quatanix.basic.base.BaseHttpRepository

class S3TokenRepository : BaseHttpRepository<TokenService>(){
    /**
     * apiService2 is asserted with !!, so a null service throws NullPointerException inside
     * requestNoException.
     */
    suspend fun fetchS3Token() : BaseResponse<S3UploadConfig> = requestNoException {
        apiService2!!.getS3Token()
    }
}
