/*
 * Holds one platform settings provider in a volatile field, so a provider set on one thread is
 * seen by reads on others; until one is set, the week starts on Monday.
 */
package com.solberix.config.platform;

import com.fr.config.DayOfWeek;

/**
 * Gives the platform settings through the provider registered at start; before that, Monday is the
 * first day of the week.
 */
public enum PlatformOptimizationManager {
    INSTANCE;

    private volatile PlatformOptimizationProvider provider;

    public void setProvider(PlatformOptimizationProvider provider) {
        this.provider = provider;
    }

    public DayOfWeek getFirstDayOfWeek() {
        // The field is read once into a local so the null check and the call use the same
        // provider, even if setProvider runs between them.
        PlatformOptimizationProvider current = provider;
        return current == null ? DayOfWeek.MONDAY : current.getFirstDayOfWeek();
    }
}
