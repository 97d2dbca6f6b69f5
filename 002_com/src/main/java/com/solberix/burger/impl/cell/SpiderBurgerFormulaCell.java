/*
 * A formula cell that parses expressions over named parameters and validates formula input.
 * Parsing passes the helper's formula text and the keys of its name map as parameter names.
 * Validation parses the input, records its aggregate fields and detail filters in a
 * FormulaProperty, runs FormulaChecker on the projection, and copies the checker's verdict into a
 * DTO.
 */
package com.solberix.burger.impl.cell;

import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.base.spider.formula.check.FormulaChecker;
import com.solberix.burger.impl.cell.formula.FormulaExpressionParser;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.impl.cell.AbstractBurgerFormulaCell;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.common.impl.cell.formula.TableCalculateFunctionParseVisitor;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;

import java.util.ArrayList;
import java.util.List;

public class SpiderBurgerFormulaCell extends AbstractBurgerFormulaCell {
    @Override
    protected ExpressionParser getExpressionParser(DirectFormulaExtractHelper helper, TableCalculateFunctionParseVisitor visitor, List<String> paras) {
        // Parameter names are the keys of the helper's name map, copied into a new list in the
        // map's iteration order.
        return Expressions.parser(helper.getFormula(), new ArrayList<>(helper.getNameMap().keySet()), visitor);
    }

    @Override
    public FormulaValidationDTO validateExpression(FormulaExpressionVO formulaExpressionVO) {
        FormulaExpressionParser formulaExpressionParser = new FormulaExpressionParser(formulaExpressionVO);
        // The checker receives the aggregate fields and detail filters through the property, and
        // the projection as a separate argument.
        FormulaProperty formulaProperty = new FormulaProperty().setAggFormula(formulaExpressionParser
                .getAggFields()).setHasDetailFilterMap(formulaExpressionParser.getDetailFilters());

        FormulaChecker.Model check = new FormulaChecker().check(formulaExpressionParser.getProjection(), formulaProperty);
        // The checker's error code, message, validity, type and aggregate flag are passed into the
        // DTO unchanged.
        return FormulaValidationDTO.createFormulaValidationDTO(check.getErrorCode(), check.getErrorMessage(), check.isValidity(),
                check.getType(), check.isAggregate());
    }
}
