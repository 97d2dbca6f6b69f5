/*
 * Behaves like an open, empty slot but fails isLegalValue, so callers can tell an unreadable date
 * from an absent one.
 */
package com.solberix.spider.common.api.structure.value.parser;

/**
 * A date that could not be read. It covers nothing and is not a legal value.
 */
public class FalseSingleDateSlotValue extends NullDateSlotValue {

    @Override
    public boolean isLegalValue() {
        return false;
    }
}
