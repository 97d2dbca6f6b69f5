/*
 * Constants that tag derived forecast columns and mark missing cells, plus a test for whether a
 * cell value can be plotted.
 */
package com.solberix.dashboard.api.bean.chart.cal.data;

import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralUtils;

public class Data {
    public static final String FORECAST_SUFFIX = "_forecast";
    public static final String LOWER_LIMIT = "lower_limit";
    public static final String UPPER_LIMIT = "upper_limit";
    public static final String SEPARATOR = "*";
    public static final String NULL_VALUE = "-";

    public static String getForecastDimensionId(String dimensionId) {
        return dimensionId + FORECAST_SUFFIX;
    }

    /**
     * No separator is inserted, so dimension id "sales" becomes "salesupper_limit" here and
     * "saleslower_limit" in the lower-limit variant.
     */
    public static String getUpperForecastDimensionId(String dimensionId) {
        return dimensionId + UPPER_LIMIT;
    }

    public static String getLowerForecastDimensionId(String dimensionId) {
        return dimensionId + LOWER_LIMIT;
    }

    /**
     * A value is invalid when it is null, equals the "-" placeholder, or converts to an infinite
     * or NaN number; the checks short-circuit, so null and "-" are rejected before any numeric
     * conversion.
     */
    public static boolean checkInvalid(Object obj) {
        return obj == null
                || ComparatorUtils.equals(obj, NULL_VALUE)
                || Double.isInfinite(GeneralUtils.objectToNumber(obj).doubleValue())
                || Double.isNaN(GeneralUtils.objectToNumber(obj).doubleValue());
    }
}
