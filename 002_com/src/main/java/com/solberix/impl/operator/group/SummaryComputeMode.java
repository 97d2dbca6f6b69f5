/*
 * Only YOY_RATE and MOM_RATE make SummaryBean report a Double value type, and only the YOY modes
 * are paired with a date level there.
 */
package com.solberix.impl.operator.group;

/**
 * A period comparison computed on a summary after grouping: year on year or month on month, as
 * the previous value, the rate of change or the increment.
 */
public enum SummaryComputeMode {
    YOY_VALUE,
    YOY_RATE,
    YOY_INCREMENT,
    MOM_VALUE,
    MOM_RATE,
    MOM_INCREMENT
}
