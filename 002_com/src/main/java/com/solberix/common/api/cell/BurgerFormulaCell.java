/*
 * Declares two formula services: checking an expression object into a validation result, and
 * listing the field ids that an expression string refers to.
 */
package com.solberix.common.api.cell;

import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;

import java.util.List;

/**
 * Checks formulas written by users and reads the fields they use.
 */
public interface BurgerFormulaCell {

    FormulaValidationDTO validateExpression(FormulaExpressionVO formulaExpressionVO);

    List<String> getFieldIdsFromFormula(String expression);
}
