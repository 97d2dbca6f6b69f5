/*
 * Hashes text to a shortened MD5 hex string.
 */
package com.solberix.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests.
 */
public final class SecurityUtils {

    private SecurityUtils() {
    }

    /**
     * @return the 16 middle hex digits of the MD5 digest of the text's UTF-8 bytes
     */
    public static String MD5_16(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xFF maps a negative byte to 0 to 255, so each byte gives exactly
                // two hex digits, 32 in all.
                sb.append(String.format("%02x", b & 0xFF));
            }
            // Characters 8 to 23, which are digest bytes 4 to 11.
            return sb.substring(8, 24);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }
}
