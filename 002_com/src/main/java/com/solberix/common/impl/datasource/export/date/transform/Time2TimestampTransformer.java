/*
 * Casts Time values to Timestamp for filters on a Time projection. isNeedTransfer selects it only
 * when the source type is Time and the non-null function is one that DateCastUtils maps to the
 * Timestamp type; transform keeps the millisecond value, and getValueType reports Time as the
 * source type.
 */
package com.solberix.common.impl.datasource.export.date.transform;

import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.utils.data.NullUtils;

import java.sql.Time;
import java.sql.Timestamp;

public class Time2TimestampTransformer implements DateCastTransformer<Time, Timestamp> {
    @Override
    public Timestamp transform(Time s) {
        // A null time maps to the Constants.Null.TIMESTAMP marker; otherwise the timestamp keeps
        // the same epoch milliseconds.
        if (NullUtils.isNull(s)) {
            return Constants.Null.TIMESTAMP;
        } else {
            return new Timestamp(s.getTime());
        }
    }

    public Type getValueType() {
        return Type.Time;
    }

    @Override
    public boolean isNeedTransfer(DisaggregateBasicFunctionProjection disaggregateBasicFunctionProjection) {
        Type type = disaggregateBasicFunctionProjection.getProjection().getType();
        if (Type.Time.equals(type)) {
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
