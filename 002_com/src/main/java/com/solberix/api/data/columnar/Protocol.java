/*
 * MULTI answers false to both tests, so a branch on isDictionary and then isSequence has to leave
 * room for a third layout.
 */
package com.solberix.api.data.columnar;

/**
 * How a column is laid out: values in row order (sequence), distinct values plus one index per row
 * (dictionary), or several columns read as one (multi).
 */
public enum Protocol {
    SEQUENCE,
    DICTIONARY,
    MULTI;

    public boolean isDictionary() {
        return this == DICTIONARY;
    }

    public boolean isSequence() {
        return this == SEQUENCE;
    }
}
