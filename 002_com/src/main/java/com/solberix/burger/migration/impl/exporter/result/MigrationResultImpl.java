/*
 * Records one migration result. Name, success and type are fixed at construction because there are
 * no setters. Attributes keep growing through addAttribute, and getAttribute and getAttributes
 * read the same map.
 */
package com.solberix.burger.migration.impl.exporter.result;

import com.solberix.migration.api.MigrationResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The result of migrating one resource: its name and type, whether it succeeded, and attributes
 * such as the error message.
 */
public class MigrationResultImpl implements MigrationResult {
    private String resourceName;
    private boolean success;
    private int type;
    /**
     * A LinkedHashMap keeps insertion order, so attributes iterate in the order they were first
     * added. Re-adding a key replaces its value without moving it.
     */
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    /**
     * A result not tied to one named resource.
     */
    public MigrationResultImpl(boolean success) {
        // Leaves resourceName null and type 0.
        this.success = success;
    }

    public MigrationResultImpl(String resourceName, boolean success, int type) {
        this.resourceName = resourceName;
        this.success = success;
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getResourceName() {
        return resourceName;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    @Override
    public Map<String, Object> getAttributes() {
        // Returns the live map, not a copy, so puts or removes through it change this result
        // directly.
        return attributes;
    }

    @Override
    public void addAttribute(String key, Object value) {
        attributes.put(key, value);
    }
}
