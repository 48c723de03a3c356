package com.mivonex.bigimageviewpager.decrypt;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images stored in the byte-key format: the first byte is the key and every following
 * byte is combined with it (see decrypt). The downloader writes saved images back in plain form
 * with the same decrypt.
 */
public class StreamDecryptDecoder extends StreamBitmapDecoder {

    public StreamDecryptDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
        super(downsampler, byteArrayPool);
    }

    /**
     * The plain value of one stored byte (0..255) under the key byte (0..255).
     */
    public static int decrypt(int value, int key) {
        return (value ^ key) & 0xFF;
    }

    @Override
    public Resource<Bitmap> decode(InputStream source, int width, int height, Options options) throws IOException {
        DecryptOptions decryptOptions = options.get(DecryptOptions.skipDecryptOptions);
        if (decryptOptions == null || decryptOptions.skipDecrypt) {
            return super.decode(source, width, height, options);
        }
        int key = source.read();
        if (key == -1) {
            return null;
        }
        return super.decode(new DecryptingInputStream(source, key), width, height, options);
    }

    private static final class DecryptingInputStream extends FilterInputStream {
        private final int key;

        DecryptingInputStream(InputStream in, int key) {
            super(in);
            this.key = key;
        }

        @Override
        public int read() throws IOException {
            int value = super.read();
            return value == -1 ? -1 : decrypt(value, key);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            int count = super.read(buffer, offset, length);
            for (int i = 0; i < count; i++) {
                buffer[offset + i] = (byte) decrypt(buffer[offset + i] & 0xFF, key);
            }
            return count;
        }

        @Override
        public boolean markSupported() {
            return false;
        }
    }
}
