/*
 * Turns a Time value into an integer for one disaggregate function fixed at construction.
 * isNeedTransfer matches only a Time projection carrying that same function, and transform returns
 * a constant chosen by the function without reading its input: 1970 for YEAR, 1 for MONTH, DAY and
 * SEASON, 0 for anything else. equals, hashCode and toString all go through the function, so two
 * instances built with the same function are equal.
 */
package com.solberix.common.impl.datasource.export.date.transform;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.fr.stable.AssistUtils;

import java.sql.Time;

public class Time2IntTransformer implements DateCastTransformer<Time, Integer> {
    /**
     * Decides both which projections match and which constant transform returns.
     */
    private BasicDisaggregateFunction function;

    public Time2IntTransformer(BasicDisaggregateFunction function) {
        this.function = function;
    }

    @Override
    public Integer transform(Time s) {
        switch (function) {
            case YEAR:
                return 1970;
            case MONTH:
                return 1;
            case DAY:
                return 1;
            case SEASON:
                return 1;
            default:
                return 0;
        }
    }

    public Type getValueType() {
        return Type.Time;
    }

    @Override
    public boolean isNeedTransfer(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
        return Type.Time.equals(disaggregateBasicFunctionProjection.getProjection().getType())
                && function.equals(disaggregateBasicFunctionProjection.getFunction());
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests only on function, so transformers built for the same function collapse
        // into one entry in hash-based collections.
        return o instanceof Time2IntTransformer && AssistUtils.equals(function, ((Time2IntTransformer) o).function);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(function);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(function);
    }

}
