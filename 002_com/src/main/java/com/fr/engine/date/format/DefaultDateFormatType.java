/*
 * Enum of three date patterns (date, date-time, and timestamp with milliseconds), each exposed
 * through both getPattern and toString.
 */
package com.fr.engine.date.format;

/**
 * Default date patterns (java.text.SimpleDateFormat form) used when dates are turned into text or read from
 * text in translated SQL.
 */
public enum DefaultDateFormatType {
    DEFAULT_DATE_FORMAT("yyyy-MM-dd"),
    DEFAULT_DATETIME_FORMAT("yyyy-MM-dd HH:mm:ss"),
    DEFAULT_TIMESTAMP_FORMAT("yyyy-MM-dd HH:mm:ss.SSS");

    private final String pattern;

    DefaultDateFormatType(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }

    /**
     * The pattern itself.
     */
    @Override
    public String toString() {
        // Because toString gives the pattern, concatenating DEFAULT_DATE_FORMAT into text yields
        // yyyy-MM-dd rather than the constant name.
        return pattern;
    }
}
