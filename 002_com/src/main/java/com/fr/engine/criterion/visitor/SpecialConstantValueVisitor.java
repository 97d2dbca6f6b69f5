/*
 * Decides, based on a constant projection's type, whether its value counts as special;
 * JooqFieldVisitor then replaces a function over that constant with a NULL literal. Booleans
 * always count, numbers count when NullUtils treats the unboxed value as null, strings count when
 * empty, and date and time types never count.
 */
package com.fr.engine.criterion.visitor;

import com.solberix.constant.TypeVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

public class SpecialConstantValueVisitor implements TypeVisitor<Boolean> {

    private ConstantProjection projection;

    public SpecialConstantValueVisitor(ConstantProjection projection) {
        this.projection = projection;
    }

    @Override
    public Boolean visitBool() {
        return true;
    }

    @Override
    public Boolean visitInt() {
        // The cast unboxes, so the value must be an Integer; JooqFieldVisitor tests for a null
        // value before it calls this visitor.
        int value = (int) projection.getValue();
        return NullUtils.isNull(value);
    }

    @Override
    public Boolean visitFloat() {
        float value = (float) projection.getValue();
        return NullUtils.isNull(value);
    }

    @Override
    public Boolean visitLong() {
        long value = (long) projection.getValue();
        return NullUtils.isNull(value);
    }

    @Override
    public Boolean visitDouble() {
        double value = (double) projection.getValue();
        return NullUtils.isNull(value);
    }

    @Override
    public Boolean visitString() {
        // Both null and zero-length strings count as special.
        return StringUtils.isEmpty((String)projection.getValue());
    }

    @Override
    public Boolean visitDate() {
        return false;
    }

    @Override
    public Boolean visitTime() {
        return false;
    }

    @Override
    public Boolean visitTimestamp() {
        return false;
    }
}
