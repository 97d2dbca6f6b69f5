/*
 * Reads client settings from the shared ClientConfig instance and turns the configured
 * per-execution deletion size into a byte count.
 */
package com.solberix.spider.config;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.config.ConfigKey;
import com.solberix.utils.ByteUtils;

public class ClientConfigManager {
    /**
     * Passed to the unit conversion as the second argument: 128 * 1024 * 1024 = 134217728 bytes.
     */
    private static long DEFAULT_DELETION_CRITERIA_SIZE_PER_EXECUTION = 128L * 1024 * 1024;

    public static long deletionCriteriaSizePerExecutrion() {
        return ByteUtils.unitToByteCount(
                get(ClientPropertyKey.DELETION_CRITERIA_SIZE_PER_EXECUTION),
                DEFAULT_DELETION_CRITERIA_SIZE_PER_EXECUTION);
    }

    public static String get(ConfigKey configKey) {
        return ClientConfig.INSTANCE.get(configKey);
    }

}
