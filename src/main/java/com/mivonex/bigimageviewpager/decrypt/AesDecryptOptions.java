package com.mivonex.bigimageviewpager.decrypt;

import com.bumptech.glide.load.Option;

/**
 * Whether AesStreamBitmapDecoder decrypts an image. Both options share one key, so a request
 * carries one of them; a request with neither gets skipDecryptOptions' default and is decoded as
 * a plain image.
 */
public final class AesDecryptOptions {

    private static final String KEY = "com.mivonex.bigimageviewpager.decrypt.AesDecryptOptions";

    public static final Option<AesDecryptOptions> needDecryptOptions = Option.memory(KEY, new AesDecryptOptions(false));

    public static final Option<AesDecryptOptions> skipDecryptOptions = Option.memory(KEY, new AesDecryptOptions(true));

    public final boolean skipDecrypt;

    public AesDecryptOptions(boolean skipDecrypt) {
        this.skipDecrypt = skipDecrypt;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AesDecryptOptions && ((AesDecryptOptions) o).skipDecrypt == skipDecrypt;
    }

    @Override
    public int hashCode() {
        return skipDecrypt ? 1 : 0;
    }
}
