/*
 * Names the aggregation choices a widget metric can take, plus the NONE, AUTO and HIDE options.
 */
package com.solberix.base.api.widget.targets.type;

public enum WidgetMetricType {
    NONE,
    AUTO,
    SUM,
    MAX,
    MIN,
    AVG,
    MEDIAN,
    STANDARD_DEVIATION,
    VARIANCE,
    HIDE
}
