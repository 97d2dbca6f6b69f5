/*
 * Adapts the formula widget cell interface to SpiderBurgerFormulaCell: each of its three methods,
 * extracting field ids, parsing a rapid formula and validating an expression, forwards its
 * argument unchanged and returns that cell's result.
 */
package com.solberix.widget.spider.impl.formula;

import com.solberix.burger.impl.cell.SpiderBurgerFormulaCell;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFunctionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.widget.api.cell.formula.FormulaWidgetCell;

import java.util.List;

public class SpiderFormulaWidgetCell implements FormulaWidgetCell {
    @Override
    public List<String> getFieldIdsFromFormula(String formula) {
        // A new SpiderBurgerFormulaCell is built on every call, so these methods share no state
        // between calls.
        return new SpiderBurgerFormulaCell().getFieldIdsFromFormula(formula);
    }

    @Override
    public List<FormulaFunctionVO> parseRapidFormula(final String formula) {
        return new SpiderBurgerFormulaCell().parseRapidFormula(formula);
    }

    @Override
    public FormulaValidationDTO validateExpression(final FormulaExpressionVO formulaExpressionVO) {
        return new SpiderBurgerFormulaCell().validateExpression(formulaExpressionVO);
    }
}
