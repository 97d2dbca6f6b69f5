// Stand-in for the host platform: generates ids.
package com.fr.decision.base.util;

import java.util.UUID;

public class UUIDUtil {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
