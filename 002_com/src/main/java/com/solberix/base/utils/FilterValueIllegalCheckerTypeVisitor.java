/*
 * Checks whether a Double filter value fits the range of a column's type; the returned Optional
 * always holds a value. A null value passes for Int, Float and Long, and Double always passes.
 * Bool, String, Date, Time and Timestamp always fail.
 */
package com.solberix.base.utils;

import com.solberix.constant.TypeVisitor;
import com.solberix.utils.data.NullUtils;

import java.util.Optional;

public class FilterValueIllegalCheckerTypeVisitor implements TypeVisitor<Optional<Boolean>> {
    private Double value;

    public FilterValueIllegalCheckerTypeVisitor(Double value) {
        this.value = value;
    }

    /**
     * 该类型数字无法使用，所以返回false
     */
    @Override
    public Optional<Boolean> visitBool() {
        return Optional.of(false);
    }

    @Override
    public Optional<Boolean> visitInt() {
        // 3e9 fails here but passes visitLong, and NaN fails every range check.
        return Optional.of(NullUtils.isNull(value) || (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE));
    }

    @Override
    public Optional<Boolean> visitFloat() {
        // -Float.MAX_VALUE is the lowest float, because Float.MIN_VALUE is the smallest positive
        // one.
        return Optional.of(NullUtils.isNull(value) || (value >= -Float.MAX_VALUE && value <= Float.MAX_VALUE));
    }

    @Override
    public Optional<Boolean> visitLong() {
        return Optional.of(NullUtils.isNull(value) || (value >= Long.MIN_VALUE && value <= Long.MAX_VALUE));
    }

    @Override
    public Optional<Boolean> visitDouble() {
        return Optional.of(true);
    }

    @Override
    public Optional<Boolean> visitString() {
        return Optional.of(false);
    }
    @Override
    public Optional<Boolean> visitDate() {
        return Optional.of(false);
    }

    @Override
    public Optional<Boolean> visitTime() {
        return Optional.of(false);
    }

    @Override
    public Optional<Boolean> visitTimestamp() {
        return Optional.of(false);
    }
}
