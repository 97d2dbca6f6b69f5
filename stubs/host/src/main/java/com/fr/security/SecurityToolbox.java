// Stand-in for the host platform: encoding helpers.
package com.fr.security;

import java.util.Base64;

public class SecurityToolbox {

    public static String byte2Base64(byte[] bytes) {
        return bytes == null ? null : Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] base64Decode(String text) {
        return text == null ? null : Base64.getDecoder().decode(text);
    }
}
