/*
 * Holds one inferred-type result. Its fields are set only by the constructors and read through the
 * CheckType getters.
 */
package com.solberix.expression.impl.field.result;

import com.solberix.constant.Type;

public class FormulaCheckType implements CheckType {
    private Type type;
    private boolean isNull = false;
    private boolean isConstant = false;
    private Object constant = null;

    /**
     * True only for instances built through the boolean constructor with true. Such instances
     * leave type null and the null and constant flags false.
     */
    private boolean isError = false;

    FormulaCheckType(Type type) {
        this.type = type;
    }

    FormulaCheckType(boolean isError) {
        this.isError = isError;
    }

    FormulaCheckType(Type type, boolean isNull, boolean isConstant, Object constant) {
        this.type = type;
        this.isNull = isNull;
        this.isConstant = isConstant;
        this.constant = constant;
    }

    @Override
    public Type getType() {
        return this.type;
    }

    @Override
    public boolean isNull() {
        return this.isNull;
    }

    @Override
    public boolean isConstant() {
        return this.isConstant;
    }

    @Override
    public boolean isError() {
        return this.isError;
    }

    @Override
    public Object getConstant() {
        return this.constant;
    }
}
