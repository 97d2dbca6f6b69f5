/*
 * Infers a CheckField's result Type by evaluating it. Simple fields report their declared type.
 * Formula fields run through an ExpressionCalculator, with each parameter bound to a default
 * sample value for that parameter's own type, which this same visitor resolves recursively. The
 * runtime class of the computed value is then mapped to a Type: every number becomes Double and
 * the java.sql time classes become Timestamp. A failure during evaluation yields String.
 */
package com.solberix.expression.impl.field;

import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.calculate.result.ResultTypes;
import com.solberix.expression.api.field.CheckField;
import com.solberix.expression.impl.jep.parser.FormulaValidityCheckerUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;
import java.util.Objects;

public class CheckFieldTypeVisitor implements CheckFieldVisitor<Type> {
    @Override
    public Type visit(SimpleCheckField simpleCheckField) {
        return simpleCheckField.getType();
    }

    @Override
    public Type visit(FormulaCheckField formulaCheckField) {
        ExpressionCalculator calculator = Expressions.calculator(formulaCheckField.getFormula());
        for (Map.Entry<String, CheckField> entry : formulaCheckField.getParameters().entrySet()) {
            // A nested formula parameter is typed by evaluating it first, so the sample bound here
            // follows from the inner formula's result.
            calculator.addVariable(entry.getKey(), FormulaValidityCheckerUtils.getFormulaCheckerDefaultValue(entry.getValue().accept(this)));
        }
        // Only evaluation is guarded; errors from building the calculator or from typing the
        // parameters above propagate to the caller.
        try {
            return getValueTypeSimple(calculator.eval(ResultTypes.object()));
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn(t.getMessage(), t);
            return Type.String;
        }

    }


    private Type getValueType(Object object) {
        // Null maps to String, and a supported class maps through Type.fromClass, except the
        // Decimal class, which is reported as Double.
        if (Objects.isNull(object)) {
            return Type.String;
        }
        Class<?> aClass = object.getClass();
        if (Type.isSupport(aClass)) {
            //BigDecimal只能转Double
            if (CompareUtils.isEqual(aClass, Type.Decimal.getTypeClass())) {
                return Type.Double;
            }
            return Type.fromClass(aClass);
        }
        return Type.String;
    }

    private Type getValueTypeSimple(Object object) {
        //数字一律转double
        if (object instanceof Integer) return Type.Double;
        if (object instanceof Long) return Type.Double;
        if (object instanceof Float) return Type.Double;
        if (object instanceof Double) return Type.Double;
        if (object instanceof Number) return Type.Double;
        //时间一律转时间
        if (object instanceof Time) return Type.Timestamp;
        if (object instanceof Timestamp) return Type.Timestamp;
        if (object instanceof java.sql.Date) return Type.Timestamp;
        //boolean
        if (object instanceof Boolean) return Type.Bool;
        //string
        if (object instanceof String) return Type.String;
        // Anything else, including null and java.util.Date values that are not one of the java.sql
        // types, falls back to String.
        return Type.String;
    }
}
