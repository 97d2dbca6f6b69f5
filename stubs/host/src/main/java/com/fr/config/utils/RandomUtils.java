// Stand-in for the host platform: random ids.
package com.fr.config.utils;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public class RandomUtils {

    private static final String ID_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * A random UUID without dashes.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A random id of the given length, of lower-case letters and digits.
     */
    public static String randomId(int length) {
        StringBuilder sb = new StringBuilder(length);
        ThreadLocalRandom random = ThreadLocalRandom.current();
        for (int i = 0; i < length; i++) {
            sb.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * A random int in [start, end).
     */
    public static int nextInt(int start, int end) {
        return start == end ? start : ThreadLocalRandom.current().nextInt(start, end);
    }
}
