/*
 * Maps a month number to its season by integer division.
 */
package com.solberix.common.impl.datasource.export.date.transform;

import com.solberix.api.criterion.visitor.cast.DateFilterTransformer;
import com.solberix.constant.Type;
import com.solberix.utils.data.NullUtils;

/**
 * Turns the month a source gives back into the season: months 1-3 are season 1, and so on.
 */
public class SeasonTransformer implements DateFilterTransformer<Integer, Integer> {

    @Override
    public Integer transform(Integer month) {
        // Example: month 5 gives (5 - 1) / 3 + 1 = 2 and month 12 gives 4. Null-like input gives
        // null.
        return NullUtils.isNull(month) ? null : (month - 1) / 3 + 1;
    }

    @Override
    public Type getValueType() {
        return Type.Int;
    }
}
