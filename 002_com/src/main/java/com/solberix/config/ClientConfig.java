/*
 * Keeps one process-wide map from property names to text values and answers typed reads by parsing
 * either the stored text or the key's default. Values arrive through set, merge and
 * mergePersistProperties, and a later write replaces an earlier one for the same name. Reads never
 * change the map.
 */
package com.solberix.config;

import com.fr.log.FineLoggerFactory;
import com.solberix.utils.ByteUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client configuration of the engine: values set at run time or persisted in the configuration
 * file (see {@link ClientConfigUtils}), over the defaults of the keys. Values are kept as text and
 * read in the type the caller asks for.
 */
public enum ClientConfig {
    INSTANCE;

    private final ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();

    /**
     * @return the value, or the key's default when none was set
     */
    public String get(ConfigKey key) {
        String value = properties.get(key.getKey());
        return value == null ? key.getDefaultValue() : value;
    }

    public int getInt(ConfigKey key) {
        // The text is trimmed before parsing, so " 8 " reads as 8; text that is not a number
        // throws NumberFormatException, and so do getLong and getDouble.
        return Integer.parseInt(get(key).trim());
    }

    public long getLong(ConfigKey key) {
        return Long.parseLong(get(key).trim());
    }

    public double getDouble(ConfigKey key) {
        return Double.parseDouble(get(key).trim());
    }

    public boolean getBoolean(ConfigKey key) {
        String value = get(key);
        // Only the text true, in any letter case, gives true; a null value gives false instead of
        // failing.
        return value != null && Boolean.parseBoolean(value.trim());
    }

    /**
     * Reads a size such as "512m", "2g" or "1048576" (bytes).
     */
    public long getSizeInBytes(ConfigKey key) {
        return ByteUtils.unitToByteCount(get(key), 0L);
    }

    public void set(ConfigKey key, Object value) {
        // Setting null removes the run-time value, so get falls back to the key's default again.
        if (value == null) {
            properties.remove(key.getKey());
        } else {
            // Any object is stored as its String.valueOf text; for example, 512 becomes "512",
            // which getInt reads back as 512.
            properties.put(key.getKey(), String.valueOf(value));
        }
    }

    /**
     * Takes over the given values, e.g. the configuration of the driver on an executor.
     */
    public void merge(Map<String, String> values) {
        if (values != null) {
            // Merged values replace existing values that have the same property name, and all
            // other values stay.
            properties.putAll(values);
        }
    }

    /**
     * @return a copy of the values set, by property name
     */
    public ConcurrentHashMap<String, String> getPROPERTIES() {
        // Because this is a copy, changes to the returned map never reach the configuration.
        return new ConcurrentHashMap<>(properties);
    }

    /**
     * Takes over the values persisted in the configuration file.
     */
    public void mergePersistProperties() {
        Map<String, String> persisted = ClientConfigUtils.readPersistConfig();
        merge(persisted);
        FineLoggerFactory.getLogger().info("client config: {} persisted properties merged", persisted.size());
    }
}
