/*
 * An immutable pair of a property name and its text default, shared as constants by the key
 * classes.
 */
package com.solberix.config;

/**
 * A setting of the engine: its property name and its default value as text (null for none).
 */
public class ConfigKey {

    private final String key;

    private final String defaultValue;

    public ConfigKey(String key, String defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returning the key lets a ConfigKey appear directly in string concatenation and log messages.
     */
    @Override
    public String toString() {
        return key;
    }
}
