/*
 * Represents an absent date: every bound, the time and every group value are null and the group is
 * NONE, yet the value counts as legal. FalseSingleDateSlotValue reuses all of this except
 * legality.
 */
package com.solberix.spider.common.api.structure.value.parser;

import java.util.Calendar;

/**
 * No date given: an unbounded span.
 */
public class NullDateSlotValue implements SingleDateSlotValue {

    @Override
    public Calendar getLeft() {
        return null;
    }

    @Override
    public Calendar getRight() {
        return null;
    }

    @Override
    public Calendar getTime() {
        return null;
    }

    @Override
    public DateGroup getMinGroup() {
        return DateGroup.NONE;
    }

    @Override
    public Integer getGroupValue(DateGroup group) {
        return null;
    }

    @Override
    public boolean isLegalValue() {
        return true;
    }
}
