// Stand-in for the host platform: password obfuscation, digests, and decoding of "[xxxx]" unicode escapes.
package com.fr.stable;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CodeUtils {

    private static final String PREFIX = "___";
    private static final int[] KEY = {19, 78, 10, 15, 100, 213, 43, 23};

    /**
     * Obfuscates a password: "___" followed by 4 hex digits per char, each char xor-ed with a
     * rotating key. Reversed by passwordDecode.
     */
    public static String passwordEncode(String password) {
        if (password == null || password.startsWith(PREFIX)) {
            return password;
        }
        StringBuilder sb = new StringBuilder(PREFIX);
        for (int i = 0; i < password.length(); i++) {
            int c = password.charAt(i) ^ KEY[i % KEY.length];
            String hex = Integer.toHexString(c);
            for (int k = hex.length(); k < 4; k++) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String passwordDecode(String encoded) {
        if (encoded == null || !encoded.startsWith(PREFIX)) {
            return encoded;
        }
        String body = encoded.substring(PREFIX.length());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 4 <= body.length(); i += 4) {
            int c = Integer.parseInt(body.substring(i, i + 4), 16);
            sb.append((char) (c ^ KEY[(i / 4) % KEY.length]));
        }
        return sb.toString();
    }

    /**
     * The hex digest (lower case) of text + salt with the algorithm (e.g. "MD5").
     */
    public static String md5Encode(String text, String salt, String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] bytes = digest.digest((text + (salt == null ? "" : salt)).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Turns each "[hhhh]" (hex char code, as cjkEncode writes it) back into its char; the rest stays.
     */
    public static String cjkDecode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '[') {
                int end = text.indexOf(']', i);
                if (end > i) {
                    String code = text.substring(i + 1, end);
                    try {
                        sb.append((char) Integer.parseInt(code, 16));
                        i = end + 1;
                        continue;
                    } catch (NumberFormatException ignore) {
                        // not an escape
                    }
                }
            }
            sb.append(c);
            i++;
        }
        return sb.toString();
    }
}
