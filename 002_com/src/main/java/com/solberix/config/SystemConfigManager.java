/*
 * Serves one SystemConfig to the engine. Unless setSystemConfig has already installed one, the
 * first read creates a SystemConfigDelegate over SystemOptimizationConfig.getInstance().
 */
package com.solberix.config;

/**
 * Holds the system settings the engine reads; set at start from the platform configuration.
 */
public final class SystemConfigManager {

    private static volatile SystemConfig systemConfig;

    private SystemConfigManager() {
    }

    /**
     * @return the system settings; the stored configuration itself until others were set
     */
    public static SystemConfig getSystemConfig() {
        // Double-checked locking on the class, with a volatile field, means racing first calls
        // build only one delegate.
        if (systemConfig == null) {
            synchronized (SystemConfigManager.class) {
                if (systemConfig == null) {
                    systemConfig = new SystemConfigDelegate(SystemOptimizationConfig.getInstance());
                }
            }
        }
        return systemConfig;
    }

    /**
     * Replaces the current value outright. Passing null makes the next getSystemConfig build a new
     * delegate.
     */
    public static void setSystemConfig(SystemConfig config) {
        systemConfig = config;
    }
}
