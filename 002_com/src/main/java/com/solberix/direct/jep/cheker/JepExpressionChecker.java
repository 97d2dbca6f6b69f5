/*
 * Validates a field expression in two stages: a visitor accepts plain fields outright and
 * test-evaluates formula fields with a fresh Jep instance, then the field must also pass
 * FRExpressionChecker. Formula parameters are bound to per-type default values before evaluation,
 * and anything thrown while evaluating is logged and turns into a rejection.
 */
package com.solberix.direct.jep.cheker;

import com.solberix.direct.jep.calculate.Jep;
import com.solberix.direct.jep.parser.FormulaValidityCheckerUtils;
import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.field.CheckField;
import com.solberix.expression.impl.field.CheckFieldTypeVisitor;
import com.solberix.expression.impl.field.CheckFieldVisitor;
import com.solberix.expression.impl.field.FormulaCheckField;
import com.solberix.expression.impl.field.SimpleCheckField;
import com.solberix.expression.impl.fr.check.FRExpressionChecker;
import com.fr.log.FineLoggerFactory;

import java.util.Map;

public class JepExpressionChecker implements ExpressionChecker {
    private FRExpressionChecker frExpressionChecker = new FRExpressionChecker();

    @Override
    public boolean check(final CheckField checkField) {
        Boolean accept = checkField.accept(new CheckFieldVisitor<Boolean>() {
            @Override
            public Boolean visit(SimpleCheckField simpleCheckField) {
                return true;
            }

            @Override
            public Boolean visit(FormulaCheckField formulaCheckField) {
                return checkFormula(formulaCheckField);
            }
        });
        // Because && short-circuits, FRExpressionChecker runs only when the visitor result is
        // true, so a formula that failed Jep evaluation is never passed to it.
        return accept && frExpressionChecker.check(checkField);
    }

    private Boolean checkFormula(FormulaCheckField formulaCheckField) {
        Jep jep = new Jep();
        jep.setFormula(formulaCheckField.getFormula());
        for (Map.Entry<String, CheckField> entry : formulaCheckField.getParameters().entrySet()) {
            // Each parameter's type, found through CheckFieldTypeVisitor, picks a default value,
            // so the formula can be evaluated without real data.
            jep.addVariable(entry.getKey(), FormulaValidityCheckerUtils.getFormulaCheckerDefaultValue(entry.getValue().accept(new CheckFieldTypeVisitor())));
        }
        try {
            jep.evaluateCheck();
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn(t.getMessage(), t);
            return false;
        }
        return true;
    }
}
