/*
 * Plain bean with a no-arg constructor and setters, so it can be filled field by field. Both
 * fields stay null until they are set.
 */
package com.solberix.update.core.impl.format.bean;

/**
 * An argument of a message: an id to show by its name, and the text shown when the name is not found.
 */
public class Param {

    private String id;

    private String defaultValue;

    public Param() {
    }

    public Param(String id, String defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
