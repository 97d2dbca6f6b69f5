/*
 * Maps each date function to the type it yields and builds the list of cast transformers for date
 * projections. getDateCastTransformers uses castFunctionProjectionType to decide which functions
 * get a time-to-number cast.
 */
package com.solberix.common.impl.datasource.export.date.transform;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.constant.Type;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Which type each date function gives, and the casts a stream needs when its source returns
 * another type than the function.
 */
public class DateCastUtils {

    private DateCastUtils() {
    }

    /**
     * The casts that may apply to the projections of the criteria.
     */
    public static List<DateCastTransformer> getDateCastTransformers(BaseCriteria criteria) {
        // A new list is built on every call, so the caller may change it freely.
        List<DateCastTransformer> transformers = new ArrayList<>();
        transformers.add(new Date2IntTransformer());
        transformers.add(new Date2TimestampTransformer());
        transformers.add(new Time2DateTransformer());
        // Adds one Time2IntTransformer per function whose type is Int. DATE, the Date truncations
        // and the Timestamp truncations get none; for example, DATE_HOUR maps to Timestamp and is
        // skipped.
        for (BasicDisaggregateFunction function : BasicDisaggregateFunction.values()) {
            if (Type.Int.equals(castFunctionProjectionType(function))) {
                transformers.add(new Time2IntTransformer(function));
            }
        }
        transformers.add(new Time2TimestampTransformer());
        return transformers;
    }

    /**
     * Parts of a date are numbers, truncations to a day or coarser are dates, and truncations to
     * an hour or finer are timestamps.
     */
    public static Type castFunctionProjectionType(BasicDisaggregateFunction function) {
        switch (function) {
            case DATE:
            case YEAR_OF_DATE:
            case YEAR_MONTH:
            case YEAR_SEASON:
            case YEAR_WEEKCOUNT:
            case MONTH_DAY:
                return Type.Date;
            case DATE_HOUR:
            case DATE_HOUR_MINUTE:
            case DATE_HOUR_MINUTE_SECOND:
            case TIMESTAMP:
                return Type.Timestamp;
            // Every other constant, including any not named above, counts as a number.
            default:
                return Type.Int;
        }
    }
}
