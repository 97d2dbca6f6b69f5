/*
 * Date grouping choices carried by date parameter values: year, month, season or none.
 */
package com.solberix.dashboard.impl.widget.parameter;

public enum  FineParameterDateGroup {

    YEAR,

    MONTH,

    SEASON,

    NONE,

    ;
}
