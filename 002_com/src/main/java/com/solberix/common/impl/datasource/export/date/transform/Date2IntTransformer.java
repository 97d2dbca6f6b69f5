/*
 * Supplies a Date-to-Integer cast for date-part filters: isNeedTransfer selects it only when the
 * source projection has Date type and the disaggregate function is MINUTE, HOUR or SECOND.
 * transform returns 0 for any input, and getValueType reports Date, the source type.
 */
package com.solberix.common.impl.datasource.export.date.transform;

import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;

import java.sql.Date;

public class Date2IntTransformer implements DateCastTransformer<Date, Integer> {
    @Override
    public Integer transform(Date s) {
        return 0;
    }

    public Type getValueType() {
        return Type.Date;
    }

    @Override
    public boolean isNeedTransfer(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
        // The function is checked for null before the switch, because switching on a null enum
        // throws.
        if (Type.Date.equals(disaggregateBasicFunctionProjection.getProjection().getType())
                && disaggregateBasicFunctionProjection.getFunction() != null) {
            switch (disaggregateBasicFunctionProjection.getFunction()) {
                case MINUTE:
                case HOUR:
                case SECOND:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }
}
