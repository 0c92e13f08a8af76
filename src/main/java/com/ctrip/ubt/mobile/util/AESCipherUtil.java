/*
 * Encrypts bytes with AES in CBC mode with PKCS5 padding, using the key and IV bytes fixed in this
 * class. Padding always adds 1 to 16 bytes, so 20 bytes of input give 32, and 16 bytes also give
 * 32.
 */
package com.ctrip.ubt.mobile.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 with the key and IV the collector holds.
 */
public class AESCipherUtil {
    private static final byte[] KEY = "ubt-mobile-key16".getBytes();
    private static final byte[] IV = "ubt-mobile-iv-16".getBytes();

    public static byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(data);
    }
}
