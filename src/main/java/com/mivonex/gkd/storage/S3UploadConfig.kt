/*
 * Storage credentials, bucket, endpoint and object key that S3TokenRepository fetches for an
 * upload.
 */
package com.mivonex.gkd.storage

import androidx.annotation.Keep

@Keep
data class S3UploadConfig(
    val accessKey: String,
    val accessSecret: String,
    val accessToken: String,
    val bucketName: String,
    val endpoint: String,
    val key: String
)
