package com.mivonex.bigimageviewpager.decrypt;

import com.bumptech.glide.load.Option;

/**
 * Whether StreamDecryptDecoder decrypts an image. Both options share one key, so a request
 * carries one of them; a request with neither gets skipDecryptOptions' default and is decoded as
 * a plain image.
 */
public final class DecryptOptions {

    private static final String KEY = "com.mivonex.bigimageviewpager.decrypt.DecryptOptions";

    public static final Option<DecryptOptions> needDecryptOptions = Option.memory(KEY, new DecryptOptions(false));

    public static final Option<DecryptOptions> skipDecryptOptions = Option.memory(KEY, new DecryptOptions(true));

    public final boolean skipDecrypt;

    public DecryptOptions(boolean skipDecrypt) {
        this.skipDecrypt = skipDecrypt;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DecryptOptions && ((DecryptOptions) o).skipDecrypt == skipDecrypt;
    }

    @Override
    public int hashCode() {
        return skipDecrypt ? 1 : 0;
    }
}
