/*
 * Builds a request signature from a string map. It sorts the pairs by key, joins them as
 * "key=value" with '&', encodes the text as UTF-8, takes its MD5 digest and prints that digest as
 * lowercase hex.
 */
package com.valrivel.tv.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class EncryptionMD5 {

    /**
     * The request signature: the MD5 hex digest of "key=value" pairs joined by '&', in key order.
     */
    public static String postMd5(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy sorts by key, so insertion order never changes the result: {t=100,
        // apiKey=k} and {apiKey=k, t=100} both become "apiKey=k&t=100". A null key makes the copy
        // throw, and a null value is appended as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps each byte non-negative, so "%02x" always prints exactly
                // two digits, and 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
