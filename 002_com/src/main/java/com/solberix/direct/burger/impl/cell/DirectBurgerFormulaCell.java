/*
 * Supplies the direct-connection pieces of the burger formula cell: how a formula is parsed and
 * how it is validated. getExpressionParser builds a parser from the helper's formula and its name
 * map. validateExpression parses the formula VO, builds a FormulaProperty from the parser's
 * aggregate fields, detail filters and constants, and runs FormulaChecker on the projection. It
 * copies the checker's codes, messages, validity, type and aggregate flag into a
 * FormulaValidationDTO. Anything thrown while the property is built or checked becomes a failed
 * DTO, chosen by the exception's cause.
 */
package com.solberix.direct.burger.impl.cell;

import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.check.FormulaChecker;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaValidationDTO;
import com.solberix.common.impl.cell.AbstractBurgerFormulaCell;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.common.impl.cell.formula.TableCalculateFunctionParseVisitor;
import com.solberix.constant.Type;
import com.solberix.direct.burger.impl.cell.formula.FormulaExpressionParser;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.nfunk.jep.ParseException;
import org.nfunk.jep.TokenMgrError;

public class DirectBurgerFormulaCell extends AbstractBurgerFormulaCell {

    @DirectModified(message = "Expressions实现为直连的")
    @Override
    protected ExpressionParser getExpressionParser(DirectFormulaExtractHelper helper, TableCalculateFunctionParseVisitor visitor, List<String> paras) {
        // Variable names are the keys of the helper's name map, copied into a new list for the
        // parser.
        return Expressions.parser(helper.getFormula(), new ArrayList<>(helper.getNameMap().keySet()), visitor);
    }

    @DirectModified(message = "FormulaExpressionParser/FormulaProperty/FormulaChecker实现为直连的")
    @Override
    public FormulaValidationDTO validateExpression(FormulaExpressionVO formulaExpressionVO) {

        // The parser is built before the try, so an exception from its constructor reaches the
        // caller instead of being turned into a failed DTO.
        FormulaExpressionParser formulaExpressionParser = new FormulaExpressionParser(formulaExpressionVO);
        try {
            com.solberix.base.direct.formula.FormulaProperty formulaProperty = new com.solberix.base.direct.formula.FormulaProperty()
                    .setAggFormula(formulaExpressionParser.getAggFields())
                    .setHasDetailFilterMap(formulaExpressionParser.getDetailFilters())
                    .setConstants(formulaExpressionParser.getConstant());

            FormulaChecker.Model check = new FormulaChecker().check(formulaExpressionParser.getProjection(), formulaProperty);
            return FormulaValidationDTO.createFormulaValidationDTO(
                    check.getErrorCode(),
                    check.getErrorMessage(),
                    check.isValidity(),
                    check.getType(),
                    check.isAggregate());

        } catch (Throwable t) {
            // Catching Throwable also turns Errors such as TokenMgrError into a failed result
            // rather than letting them escape.
            return handleParseException(t);
        }
    }

    /**
     * Only the direct cause is checked, and ParseException is tested first. An exception that is
     * not wrapped falls through to the generic code. Every result here has validity false, type
     * String and aggregate false.
     */
    private FormulaValidationDTO handleParseException(Throwable e) {
        if (e.getCause() instanceof ParseException) {
            return FormulaValidationDTO.createFormulaValidationDTO(
                    Arrays.asList("61500011"),
                    Arrays.asList(ExpressionExceptionConstants.ErrorMessage.SYNTAX_ERROR),
                    false,
                    Type.String,
                    false
            );
        }
        if (e.getCause() instanceof TokenMgrError) {
            return FormulaValidationDTO.createFormulaValidationDTO(
                    Arrays.asList("61500014"),
                    Arrays.asList(ExpressionExceptionConstants.ErrorMessage.CHAR_ERROR),
                    false,
                    Type.String,
                    false
            );
        }
        return FormulaValidationDTO.createFormulaValidationDTO(
                Arrays.asList("61500016"),
                Arrays.asList(ExpressionExceptionConstants.ErrorMessage.OTHER),
                false,
                Type.String,
                false
        );
    }

}
