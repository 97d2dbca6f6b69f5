/*
 * Builds FormulaCheckType results; it is the public route to that class's package-private
 * constructors.
 */
package com.solberix.expression.impl.field.result;

import com.solberix.constant.Type;

public class CheckTypeFactory {
    public static CheckType create(Type type) {
        return new FormulaCheckType(type);
    }
    /**
     * The error result carries no type, so getType returns null for it.
     */
    public static CheckType createError() {
        return new FormulaCheckType(true);
    }
    public static CheckType create(Type type, boolean isNull, boolean isConstant, Object constant) {
        return new FormulaCheckType(type, isNull, isConstant, constant);
    }
}
