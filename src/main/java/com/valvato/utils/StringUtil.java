/*
 * Hashes text to MD5 hex; DeviceUtil uses it for the device id.
 */
package com.valvato.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {
    /**
     * The lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String MD5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes in 00–ff, and %02x pads each byte to two
                // digits, so the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires both MD5 and UTF-8 support, so this is not expected to run; a null
            // text throws NullPointerException before it.
            throw new IllegalStateException(e);
        }
    }
}
