/*
 * Implements the widget formula interface by passing every call to a newly created
 * DirectBurgerFormulaCell. That cell extracts field ids from a formula, parses a rapid formula
 * into functions and validates an expression. The class holds no fields, and each method builds
 * its own delegate, so no state carries over between calls.
 */
package com.solberix.widget.direct.impl.formula;

import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFunctionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.direct.burger.impl.cell.DirectBurgerFormulaCell;
import com.solberix.widget.api.cell.formula.FormulaWidgetCell;

import java.util.List;

public class DirectFormulaWidgetCell implements FormulaWidgetCell {

    @Override
    public List<String> getFieldIdsFromFormula(String formula) {
        return new DirectBurgerFormulaCell().getFieldIdsFromFormula(formula);
    }

    @Override
    public List<FormulaFunctionVO> parseRapidFormula(String rapidFormula) {
        return new DirectBurgerFormulaCell().parseRapidFormula(rapidFormula);
    }

    @Override
    public FormulaValidationDTO validateExpression(FormulaExpressionVO formulaExpressionVO) {
        return new DirectBurgerFormulaCell().validateExpression(formulaExpressionVO);
    }
}
