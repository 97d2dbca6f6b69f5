/*
 * Answers the first day of the week from the server preference singleton on every call, keeping no
 * copy of its own.
 */
package com.solberix.config.platform;

import com.fr.config.DayOfWeek;
import com.fr.config.ServerPreferenceConfig;

/**
 * Reads the platform settings from the server preference configuration.
 */
public class PlatformOptimizationProviderImp implements PlatformOptimizationProvider {

    @Override
    public DayOfWeek getFirstDayOfWeek() {
        return ServerPreferenceConfig.getInstance().getFirstDayOfWeek();
    }
}
