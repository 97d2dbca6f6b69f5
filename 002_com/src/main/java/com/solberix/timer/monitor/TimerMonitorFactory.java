/*
 * The setting is read on each getMonitor call, so a change affects only monitors made afterwards;
 * existing monitors keep the enabled flag they were given.
 */
package com.solberix.timer.monitor;

import com.solberix.config.SystemConfigManager;

/**
 * Makes monitors; they only watch when the timer monitor is switched on in the system settings.
 */
public final class TimerMonitorFactory {

    private TimerMonitorFactory() {
    }

    public static TimerMonitor getMonitor(int checkInterval, long timeout, String name) {
        boolean enabled = SystemConfigManager.getSystemConfig().getTimerMonitorState() == TimerMonitorState.ON;
        return new TimerMonitor(enabled, checkInterval, timeout, name);
    }
}
