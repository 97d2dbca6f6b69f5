/*
 * Common view of a time span as two calendars, implemented by single dates and by offset
 * containers.
 */
package com.solberix.spider.common.api.structure.value.parser;

import java.util.Calendar;

/**
 * A span of time: its first and its last instant (both included). A bound is null when the span
 * is open on that side.
 */
public interface DateSlotValue {

    Calendar getLeft();

    Calendar getRight();
}
