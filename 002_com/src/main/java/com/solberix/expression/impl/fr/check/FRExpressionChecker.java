/*
 * Validates formula fields by syntax only, walking the field with a CheckFieldVisitor: simple
 * fields always pass, and formula fields pass when empty or when a fresh FR Calculator can parse
 * them.
 */
package com.solberix.expression.impl.fr.check;

import com.solberix.expression.api.check.ExpressionChecker;
import com.solberix.expression.api.field.CheckField;
import com.solberix.expression.impl.field.CheckFieldVisitor;
import com.solberix.expression.impl.field.FormulaCheckField;
import com.solberix.expression.impl.field.SimpleCheckField;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.script.Calculator;

public class FRExpressionChecker implements ExpressionChecker {
    @Override
    public boolean check(CheckField formulaField) {
        return formulaField.accept(new CheckFieldVisitor<Boolean>() {
            @Override
            public Boolean visit(SimpleCheckField simpleCheckField) {
                return true;
            }

            @Override
            public Boolean visit(FormulaCheckField formulaCheckField) {
                if (StringUtils.isEmpty(formulaCheckField.getFormula())) {
                    return true;
                }
                try {
                    // A new Calculator is created for each check and only parse is called, so the
                    // formula is never evaluated.
                    Calculator calculator = Calculator.createCalculator();
                    calculator.parse(formulaCheckField.getFormula());
                    return true;
                } catch (Throwable t) {
                    FineLoggerFactory.getLogger().error("formula : {} is wrong", formulaCheckField.getFormula(), t);
                    return false;
                }
            }
        });
    }

}
