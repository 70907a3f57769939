/*
 * Turns text into its MD5 digest written as hex; the class holds only this static helper.
 */
package com.meltarix.portal.android.lib.string;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringHashUtils {

    private StringHashUtils() {
    }

    /**
     * The MD5 hash of the text's UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // The 16-byte digest sizes the builder for its 32 hex digits.
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff reads the signed byte as 0..255, so byte -1 prints as "ff" and
                // every byte yields exactly two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
