/*
 * Sets the shared server preference's first day of week to the value from client configuration.
 * That target is read once when the class loads. Each call compares it with the current value and
 * writes it only on a mismatch, under a class-wide lock.
 */
package com.solberix.spider.sparksql.udf;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.fr.config.DayOfWeek;
import com.fr.config.ServerPreferenceConfig;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

public abstract class AbstractServerPreferenceRelied implements ServerPreferenceRelied {
    private static final DayOfWeek dayOfWeekConfigValue =
            DayOfWeek.of(ClientConfig.INSTANCE.getInt(ClientPropertyKey.FIRST_DAY_OF_WEEK));

    @Override
    public void initialServerPreferenceConfig() {
        try {
            ServerPreferenceConfig serverPreferenceConfig = ServerPreferenceConfig.getInstance();
            if (checkFirstDayOfWeekNotSame(serverPreferenceConfig)) {
                // The check is repeated inside the lock so that concurrent callers who all saw a
                // mismatch end up writing the value once.
                synchronized (AbstractServerPreferenceRelied.class) {
                    if (checkFirstDayOfWeekNotSame(serverPreferenceConfig)) {
                        serverPreferenceConfig.setFirstDayOfWeek(dayOfWeekConfigValue);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged as a warning and swallowed, so evaluation continues with
            // whatever preference is already set.
            FineLoggerFactory.getLogger().warn("Failed to init server preference.", e);
        }
    }

    private boolean checkFirstDayOfWeekNotSame(ServerPreferenceConfig serverPreferenceConfig) {
        return !AssistUtils.equals(serverPreferenceConfig.getFirstDayOfWeek(), dayOfWeekConfigValue);
    }
}
