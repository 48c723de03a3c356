/*
 * Decodes AES-encrypted images by decrypting the whole stream in memory, then handing the plain
 * bytes to Glide's stock stream decoding. An option in the request's Options decides, per load,
 * whether to decrypt. When decryption runs, the encrypted bytes and the decrypted copy are held at
 * the same time, so memory use is about twice the file size before bitmap decoding starts.
 */
package com.mivonex.bigimageviewpager.decrypt

import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder
import com.bumptech.glide.util.ByteBufferUtil
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesStreamBitmapDecoder(downsampler: Downsampler, byteArrayPool: ArrayPool?) :
    StreamBitmapDecoder(
        downsampler,
        byteArrayPool
    ) {
    /**
     * The loader decrypts unless the option asks to skip. If the payload length is not a multiple
     * of 16 bytes, or its PKCS5 padding fails, cipher.doFinal throws, and nothing here catches it.
     */
    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<Bitmap>? {
        //是否需要走加密逻辑。
        val aesDecryptOptions = options.get(AesDecryptOptions.skipDecryptOptions)
        val skip = aesDecryptOptions?.skipDecrypt ?: false
        if (skip) {
            // Plain images bypass the cipher and go to the parent decoder with the original
            // stream.
            return super.decode(source, width, height, options)
        }

        //先从流中读取数据
        val data = ByteBufferUtil.fromStream(source)
        //Key
        val keyBytes = "YOUR_AES_KEY_16B".toByteArray(Charset.forName("ISO8859-1"))
        //密钥规则
        val securekey = SecretKeySpec(keyBytes, "AES")
        //解析规则、填充方式
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        //偏移量
        val iv = "YOUR_AES_KEY_16B".toByteArray()
        //设置解析模式 、解析工具，偏移量
        cipher.init(Cipher.DECRYPT_MODE, securekey, IvParameterSpec(iv))
        //解密开始
        val source: ByteArray = ByteBufferUtil.toBytes(data)
        //start cipher doing
        val sourceAfterDecrypt: ByteArray = cipher.doFinal(source)
        //根据解密后的数组，生成新的ByteBuffer
        val byteBuffer = ByteBuffer.allocateDirect(sourceAfterDecrypt.size)
            .put(sourceAfterDecrypt).position(0) as ByteBuffer
        //根据ByteBuffer生成新的inputStream
        return super.decode(ByteBufferUtil.toStream(byteBuffer), width, height, options)
    }

}
