/*
 * Declares one callback per calculation type, each returning a T, so an implementation can map
 * every type to a result without a switch. The text visitor here implements it to produce
 * localized labels, and every implementation must supply each method declared here.
 */
package com.solberix.dashboard.impl.widget.target;

public interface ParidCalculateTypeVisitor<T> {

    T visitNONE();

    T visitYEAR_ON_YEAR_VALUE();

    T visitMONTH_ON_MONTH_VALUE();

    T visitYEAR_ON_YEAR_RATE();

    T visitMONTH_ON_MONTH_RATE();

    T visitMONTH_ON_MONTH_DIFFERENCE();

    T visitCUSTOM_PERIOD();

    T visitRANK();

    T visitRANK_IN_GROUP();

    T visitSUM_OF_ALL();

    T visitSUM_OF_ALL_IN_GROUP();

    T visitSUM_OF_ABOVE();

    T visitSUM_OF_ABOVE_IN_GROUP();

    T visitCURRENT_DIMENSION_PERCENT();

    T visitCURRENT_TARGET_PERCENT();

    T visitSUM_OF_ALL_SUM();

    T visitSUM_OF_ALL_AVG();

    T visitSUM_OF_ALL_MAX();

    T visitSUM_OF_ALL_MIN();

    T visitSUM_OF_ALL_IN_GROUP_SUM();

    T visitSUM_OF_ALL_IN_GROUP_AVG();

    T visitSUM_OF_ALL_IN_GROUP_MAX();

    T visitSUM_OF_ALL_IN_GROUP_MIN();

    T visitRANK_ASC();

    T visitRANK_DES();

    T visitRANK_IN_GROUP_ASC();

    T visitRANK_IN_GROUP_DES();

    /**
     * The YEAR_ON_YEAR value, rate and difference types are each split by comparison period (year,
     * quarter, month, week, weekday), and the text visitor gives each one a period-specific label.
     */
    T visitYEAR_ON_YEAR_VALUE_YEAR();

    T visitYEAR_ON_YEAR_VALUE_QUARTER();

    T visitYEAR_ON_YEAR_VALUE_MONTH();

    T visitYEAR_ON_YEAR_VALUE_WEEK();

    T visitYEAR_ON_YEAR_VALUE_WEEKDAY();

    T visitYEAR_ON_YEAR_RATE_YEAR();

    T visitYEAR_ON_YEAR_RATE_QUARTER();

    T visitYEAR_ON_YEAR_RATE_MONTH();

    T visitYEAR_ON_YEAR_RATE_WEEK();

    T visitYEAR_ON_YEAR_RATE_WEEKDAY();

    T visitCURRENT_TARGET_PERCENT_IN_GROUP();

    T visitYEAR_ON_YEAR_DIFFERENCE_YEAR();

    T visitYEAR_ON_YEAR_DIFFERENCE_QUARTER();

    T visitYEAR_ON_YEAR_DIFFERENCE_MONTH();

    T visitYEAR_ON_YEAR_DIFFERENCE_WEEK();

    T visitYEAR_ON_YEAR_DIFFERENCE_WEEKDAY();
}
