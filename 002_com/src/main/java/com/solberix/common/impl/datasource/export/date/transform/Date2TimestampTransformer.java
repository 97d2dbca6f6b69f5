/*
 * Casts Date values to Timestamp for date-part filters whose function works on timestamps.
 * isNeedTransfer selects it only for a Date source projection with a non-null function that
 * DateCastUtils maps to the Timestamp type; transform keeps the millisecond instant, and
 * getValueType reports Date as the source type.
 */
package com.solberix.common.impl.datasource.export.date.transform;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Timestamp;

public class Date2TimestampTransformer implements DateCastTransformer<Date, Timestamp> {
    @Override
    public Timestamp transform(Date s) {
        // A null date maps to the Constants.Null.TIMESTAMP marker instead of null; otherwise the
        // timestamp keeps the same epoch milliseconds.
        if (NullUtils.isNull(s)) {
            return Constants.Null.TIMESTAMP;
        } else {
            return new Timestamp(s.getTime());
        }
    }

    public Type getValueType() {
        return Type.Date;
    }

    @Override
    public boolean isNeedTransfer(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
        Type type = disaggregateBasicFunctionProjection.getProjection().getType();
        if (Type.Date.equals(type)) {
            BasicDisaggregateFunction function = disaggregateBasicFunctionProjection.getFunction();
            // Checked before castFunctionProjectionType so a projection without a function gives
            // false.
            if (NullUtils.isNull(function)) {
                return false;
            }
            return DateCastUtils.castFunctionProjectionType(function).equals(Type.Timestamp);
        }
        return false;
    }
}
