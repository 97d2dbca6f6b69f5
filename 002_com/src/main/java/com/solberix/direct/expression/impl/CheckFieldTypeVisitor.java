/*
 * Works out the result type of a check field. Simple fields report their declared type. Formula
 * fields are evaluated: each parameter is bound to a default value for its own type, found
 * recursively through this visitor, and the type is read from the class of the value the
 * calculator returns.
 */
package com.solberix.direct.expression.impl;

import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.expression.api.field.CheckField;
import com.solberix.expression.impl.field.CheckFieldVisitor;
import com.solberix.expression.impl.field.FormulaCheckField;
import com.solberix.expression.impl.field.SimpleCheckField;
import com.solberix.expression.impl.jep.parser.FormulaValidityCheckerUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;
import java.util.Objects;

public class CheckFieldTypeVisitor implements CheckFieldVisitor<Type> {
    @Override
    public Type visit(SimpleCheckField simpleCheckField) {
        return simpleCheckField.getType();
    }

    /**
     * Nested formula parameters are resolved first by the recursive accept, so the types of inner
     * formulas are known before this formula is evaluated.
     */
    @Override
    public Type visit(FormulaCheckField formulaCheckField) {
        ExpressionCalculator calculator = Expressions.calculator(formulaCheckField.getFormula());
        for (Map.Entry<String, CheckField> entry : formulaCheckField.getParameters().entrySet()) {
            calculator.addVariable(entry.getKey(),
                    FormulaValidityCheckerUtils.getFormulaCheckerDefaultValue(entry.getValue().accept(this)));
        }
        // Any evaluation error is logged as a warning and the formula is treated as String.
        try {
            return getValueTypeSimple(calculator.eval(ResultTypes.object()));
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn(t.getMessage(), t);
            return Type.String;
        }
    }

    private Type getValueType(Object object) {
        if (Objects.isNull(object)) {
            return Type.String;
        }
        Class<?> aClass = object.getClass();
        if (Type.isSupport(aClass)) {
            if (CompareUtils.isEqual(aClass, Type.Decimal.getTypeClass())) {
                return Type.Double;
            }
            return Type.fromClass(aClass);
        }
        return Type.String;
    }

    /**
     * Every Number becomes Double, e.g. Integer 3 or Long 5. The java.sql Time, Timestamp and Date
     * all become Timestamp, and Boolean becomes Bool. Null and anything else fall through to
     * String.
     */
    private Type getValueTypeSimple(Object object) {
        if (object instanceof Integer) {
            return Type.Double;
        } else if (object instanceof Long) {
            return Type.Double;
        }else if (object instanceof Float) {
            return Type.Double;
        } else if (object instanceof Double) {
            return Type.Double;
        } else if (object instanceof Number) {
            return Type.Double;
        } else if (object instanceof Time) {
            return Type.Timestamp;
        } else if (object instanceof Timestamp) {
            return Type.Timestamp;
        } else if (object instanceof Date) {
            return Type.Timestamp;
        } else if (object instanceof Boolean) {
            return Type.Bool;
        } else if (object instanceof String) {
            return Type.String;
        } else {
            return Type.String;
        }
    }

}
