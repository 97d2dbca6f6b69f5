/*
 * Three usability states, each with a lower-case stored name. getByString turns stored text back
 * into a state and falls back to DEFAULT.
 */
package com.solberix.spider.common.api.structure.extra;

/**
 * Whether a table may be used. The status is stored as its name; DEFAULT means none was set.
 */
public enum ValidStatus {
    VALID("valid"),
    INVALID("invalid"),
    DEFAULT("default");

    private final String name;

    ValidStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return true when the stored text names this status
     */
    public boolean match(String status) {
        // Because unknown text maps to DEFAULT, DEFAULT.match returns true for null, empty or
        // unrecognised text as well as for "default".
        return getByString(status) == this;
    }

    /**
     * An unknown, empty or null text is DEFAULT.
     */
    public static ValidStatus getByString(String status) {
        if (status != null) {
            for (ValidStatus value : values()) {
                // Accepts either the stored name or the constant name, both ignoring case. For
                // example, "Invalid" and "INVALID" give INVALID, while "yes" falls through to
                // DEFAULT.
                if (value.name.equalsIgnoreCase(status) || value.name().equalsIgnoreCase(status)) {
                    return value;
                }
            }
        }
        return DEFAULT;
    }
}
