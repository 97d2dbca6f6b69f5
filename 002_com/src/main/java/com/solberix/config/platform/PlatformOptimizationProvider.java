/*
 * Declares the source of platform settings that the manager singleton asks for the week's first
 * day.
 */
package com.solberix.config.platform;

import com.fr.config.DayOfWeek;

/**
 * Gives the platform settings the engine calculates with.
 */
public interface PlatformOptimizationProvider {

    DayOfWeek getFirstDayOfWeek();
}
