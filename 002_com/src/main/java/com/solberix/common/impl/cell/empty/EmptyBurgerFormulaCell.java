/*
 * Answers formula requests with no engine behind them: every validation is invalid and no
 * expression yields field ids.
 */
package com.solberix.common.impl.cell.empty;

import com.solberix.common.api.cell.BurgerFormulaCell;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

/**
 * Formula cell of no engine: every formula is invalid and uses no field.
 */
public class EmptyBurgerFormulaCell implements BurgerFormulaCell {

    @Override
    public FormulaValidationDTO validateExpression(FormulaExpressionVO formulaExpressionVO) {
        // The VO is never read, so a null or empty expression gets the same invalid result.
        return FormulaValidationDTO.createInvalid();
    }

    @Override
    public List<String> getFieldIdsFromFormula(String expression) {
        // Immutable empty list; adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }
}
