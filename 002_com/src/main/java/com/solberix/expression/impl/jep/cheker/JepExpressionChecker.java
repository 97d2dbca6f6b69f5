/*
 * Validates a check field in two stages. A visitor lets simple fields pass, while a formula field
 * gets a fresh Jep instance with its formula and a type-based default value for each parameter,
 * followed by a check evaluation in which any thrown error counts as failure. Whatever that first
 * stage answers, the field must also pass the FR expression checker held in the shared field.
 */
package com.solberix.expression.impl.jep.cheker;

import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.field.CheckField;
import com.solberix.expression.impl.field.CheckFieldTypeVisitor;
import com.solberix.expression.impl.field.CheckFieldVisitor;
import com.solberix.expression.impl.field.FormulaCheckField;
import com.solberix.expression.impl.field.SimpleCheckField;
import com.solberix.expression.impl.fr.check.FRExpressionChecker;
import com.solberix.expression.impl.jep.calculate.Jep;
import com.solberix.expression.impl.jep.parser.FormulaValidityCheckerUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Map;

public class JepExpressionChecker implements ExpressionChecker {


    /**
     * One instance is created per checker and reused by every call to check.
     */
    private FRExpressionChecker frExpressionChecker = new FRExpressionChecker();

    @Override
    public boolean check(CheckField checkField) {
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
        // Both conditions must hold, and because && short-circuits, the FR check runs only when
        // the Jep stage returned true.
        return accept && frExpressionChecker.check(checkField);
    }

    private Boolean checkFormula(FormulaCheckField formulaCheckField) {
        Jep jep = new Jep();
        jep.setFormula(formulaCheckField.getFormula());
        for (Map.Entry<String, CheckField> entry : formulaCheckField.getParameters().entrySet()) {
            // Each parameter gets a default value picked from its type, which the type visitor
            // reports, so the formula can be evaluated without real data.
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
