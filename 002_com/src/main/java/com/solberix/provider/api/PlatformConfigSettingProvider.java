/*
 * Singleton registry mapping setting keys to Configuration objects. It is seeded with the system
 * optimization config under one fixed key, and putConfig adds or replaces entries.
 */
package com.solberix.provider.api;

import com.solberix.config.SystemOptimizationConfig;
import com.fr.config.Configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public enum  PlatformConfigSettingProvider {

    INSTANCE;

    private static final String BI_NORMAL_PARAM="Dec-System_BI_Param";
    /**
     * LinkedHashMap keeps entries in the order their keys were first added.
     */
    private final Map<String, Configuration> biConfMap = new LinkedHashMap<>();

    PlatformConfigSettingProvider(){
        init();
    }

    private void init(){
        // Runs once, when the enum constant is created.
        biConfMap.put(BI_NORMAL_PARAM, SystemOptimizationConfig.getInstance());
    }

    public Map<String, Configuration> getBiConfigMap() {
        return biConfMap;
    }

    public void putConfig(String key, Configuration configuration) {
        biConfMap.put(key,configuration);
    }
}
