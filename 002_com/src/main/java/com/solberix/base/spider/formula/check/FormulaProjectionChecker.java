/*
 * Offers static syntax checks for a formula projection. check passes the formula text and each
 * parameter's type, keyed by parameter name, to the expression checker. checkAndThrow turns a
 * false result into a parse exception that names the formula.
 */
package com.solberix.base.spider.formula.check;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.spider.formula.exception.DirectExpressionParseException;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;
import java.util.stream.Collectors;

public class FormulaProjectionChecker {

    public static boolean check(DisaggregateFormulaProjection projection) {
        return Expressions.checker()
                .check(CheckFields.formula(
                        projection.getFormula(),
                        projection.getParas().entrySet().stream()
                                .collect(Collectors.toMap(
                                        Map.Entry::getKey,
                                        entry -> entry.getValue().getType(),
                                        (key, value) -> value
                                        )
                                )
                        )
                );
    }

    public static void checkAndThrow(DisaggregateFormulaProjection projection) {
        if (!check(projection)) {
            // The message embeds the formula text, for example "formula : a+ is wrong ! " for the
            // formula a+.
            throw new DirectExpressionParseException("formula : " + projection.getFormula() + " is wrong ! ");
        }
    }
}
