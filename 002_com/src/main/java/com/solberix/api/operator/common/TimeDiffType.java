/*
 * The four constants cover every combination of the two ends' two choices (2 × 2 = 4).
 */
package com.solberix.api.operator.common;

/**
 * Which ends of a time difference are fields (NORMAL) and which the current system time (SYSTEM):
 * begin then end.
 */
public enum TimeDiffType {
    NORMAL_NORMAL,
    NORMAL_SYSTEM,
    SYSTEM_NORMAL,
    SYSTEM_SYSTEM
}
