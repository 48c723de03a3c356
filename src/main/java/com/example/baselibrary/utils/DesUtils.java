/*
 * Encryption goes UTF-8 bytes, then DES cipher, then single-line Base64, and decryption runs the
 * same path backwards. Each call builds its own cipher and key, so no state is shared between
 * calls.
 */
package com.example.baselibrary.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with Base64 text, using the key it is given (its first 8 bytes).
 * Both methods return "" when the input is empty or the operation fails.
 */
public final class DesUtils {
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private DesUtils() {
    }

    public static String encrypt(String text, String key) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
            // PKCS5 pads to whole 8-byte blocks: 5 bytes of text become 8 and 8 bytes become 16,
            // so the Base64 output is 12 or 24 characters.
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String text, String key) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
            byte[] decrypted = cipher.doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKey secretKey(String key) throws Exception {
        // DESKeySpec takes the first 8 bytes of the UTF-8 key and throws for fewer, so a key such
        // as "abc" makes both public methods return an empty string.
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        return SecretKeyFactory.getInstance("DES").generateSecret(spec);
    }
}
