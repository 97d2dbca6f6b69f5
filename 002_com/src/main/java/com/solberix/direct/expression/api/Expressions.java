/*
 * Static entry points for formula parsing, calculation and checking, all delegated to the single
 * ExpressionManager instance. resultType works out a field's stored type: it walks the field with
 * CheckFieldTypeVisitorV2, which parses and type-checks formula fields, then maps Bool to Double.
 */
package com.solberix.direct.expression.api;

import com.solberix.constant.Type;
import com.solberix.direct.expression.impl.ExpressionManager;
import com.solberix.direct.formula.check.verifier.type.CheckFieldTypeVisitorV2;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.field.CheckField;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.visit.EmptyFormulaNodeVisitor;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.fr.log.FineLoggerFactory;

import java.util.Collection;

/**
 * Direct公式相关
 *
 */
public class Expressions {
    public static <T> ExpressionParser parser(String formula, Collection<String> paras, FormulaNodeVisitor<T> visitor) {
        return ExpressionManager.INSTANCE.parser(formula, paras, visitor);
    }

    /**
     * The empty visitor is supplied so callers that only need a parse need not pass one.
     */
    public static <T> ExpressionParser parser(String formula, Collection<String> paras) {
        return ExpressionManager.INSTANCE.parser(formula, paras, new EmptyFormulaNodeVisitor<>());
    }

    public static ExpressionCalculator calculator(String formula) {
        return ExpressionManager.INSTANCE.calculator(formula);
    }

    public static ExpressionChecker checker() {
        return ExpressionManager.INSTANCE.checker();
    }

    /**
     * Any failure while deriving the type is logged as a warning and the field is treated as
     * String rather than propagating. This includes a parse error or a collected type error thrown
     * as DirectFormulaParseCollectorException.
     */
    public static Type resultType(CheckField checkField) {
        try {
            return resultType(checkField.accept(new CheckFieldTypeVisitorV2()).getType());
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn(t.getMessage(), t);
            return Type.String;
        }
    }

    /**
     * A formula such as a comparison that yields Bool is reported as Double; every other type
     * passes through unchanged.
     */
    public static Type resultType(Type type) {
        if (type == Type.Bool) {
            return Type.Double;
        } else {
            return type;
        }
    }

}
