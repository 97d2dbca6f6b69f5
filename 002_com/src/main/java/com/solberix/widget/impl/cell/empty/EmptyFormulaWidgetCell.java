/*
 * Extracts the field IDs referenced in a formula string using DirectFormulaExtractHelper;
 * rapid-formula parsing and expression validation return null.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFunctionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.formula.FormulaWidgetCell;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EmptyFormulaWidgetCell implements FormulaWidgetCell {
    @Override
    public List<String> getFieldIdsFromFormula(String formula) {
        // Formulas that StringUtils.isEmpty reports as empty return an immutable empty list
        // without building the helper.
        if (StringUtils.isEmpty(formula)) {
            return Collections.emptyList();
        }
        DirectFormulaExtractHelper transfer = new DirectFormulaExtractHelper(formula);
        Map<String, String> nameMap = transfer.getNameMap();
        // Only the map's values are kept, copied into a new list in the map's iteration order;
        // keys are dropped and repeated values stay repeated.
        return new ArrayList<String>(nameMap.values());
    }

    @Override
    public List<FormulaFunctionVO> parseRapidFormula(String formula) {
        return null;
    }

    @Override
    public FormulaValidationDTO validateExpression(FormulaExpressionVO formulaExpressionVO) {
        return null;
    }
}
