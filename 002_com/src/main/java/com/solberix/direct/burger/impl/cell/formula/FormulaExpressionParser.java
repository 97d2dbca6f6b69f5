/*
 * Turns a formula expression object into a calculated projection and three per-parameter flag
 * maps. One private parse step extracts parameter names from the formula text and matches each
 * name to a field definition. It then builds typed field projections, rewrites the formula for
 * those types and derives the formula's result type. Each public getter parses lazily when its own
 * result is still null. Because a parse assigns all four results, the first getter call also fills
 * the others.
 */
package com.solberix.direct.burger.impl.cell.formula;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.exception.DirectExpressionParseException;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFieldVO;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.constant.Type;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class FormulaExpressionParser {
    /**
     * Keyed by parameter name as extracted from the formula; each value tells whether the matched
     * field has a detail filter.
     */
    private Map<String, Boolean> detailFilters;
    /**
     * Keyed by the field projection built for each parameter rather than by name; each value tells
     * whether that field is aggregated.
     */
    private Map<DisaggregateProjection, Boolean> aggFields;
    private FormulaExpressionVO formulaExpressionVO;
    private DisaggregateFormulaProjection formulaProjection;
    @DirectModified(message = "constant")
    private Map<String, Boolean> constant;

    public FormulaExpressionParser(FormulaExpressionVO formulaExpressionVO) {
        this.formulaExpressionVO = formulaExpressionVO;
    }

    public Map<String, Boolean> getDetailFilters() {
        if (detailFilters == null) {
            parse();
        }
        return detailFilters;
    }

    public Map<DisaggregateProjection, Boolean> getAggFields() {
        if (aggFields == null) {
            parse();
        }
        return aggFields;
    }

    public DisaggregateFormulaProjection getProjection() {
        if (formulaProjection == null) {
            parse();
        }
        return formulaProjection;
    }

    public Map<String, Boolean> getConstant() {
        if (constant == null) {
            parse();
        }
        return constant;
    }

    private void parse() {
        // The helper supplies both the formula text to compile and the map from the parameter
        // names in that text to field-map keys.
        DirectFormulaExtractHelper directFormulaExtractHelper = new DirectFormulaExtractHelper(formulaExpressionVO.getFormula());
        String formula = directFormulaExtractHelper.getFormula();
        Map<String, String> nameMap = directFormulaExtractHelper.getNameMap();

        LinkedHashMap<String, FormulaFieldVO> fieldsMap = formulaExpressionVO.getFieldsMap();
        Map<String, DisaggregateProjection> paras = new HashMap<>();
        detailFilters = new HashMap<>();
        aggFields = new HashMap<>();
        constant = new HashMap<>();
        // Every extracted parameter must resolve to a field definition, and one missing field
        // aborts the parse with an exception naming the formula and the field.
        nameMap.forEach((key, value) -> {
            if (!fieldsMap.containsKey(value)) {
                throw new DirectExpressionParseException("formula  " + formulaExpressionVO.getFormula() + " parse error ! field : " + value + " is not exist ! ");
            }
            FormulaFieldVO formulaFieldBean = fieldsMap.get(value);
            FieldProjection field = BaseProjections.field(key, getType(formulaFieldBean.getType()));
            paras.put(key, field);
            aggFields.put(field, formulaFieldBean.isAggregate());
            detailFilters.put(key, formulaFieldBean.isHasDetailFilter());
            constant.put(key, formulaFieldBean.isConstants());
        });
        // The parameter names are keys of a HashMap and so are unique, which means the merge
        // function, which keeps the later type, is never reached.
        Map<String, Type> paramTypes = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value));
        // The formula is rewritten against the parameter types before checking, so the result type
        // and the projection both use the rewritten text.
        formula = DirectFormulaUpdater.update(formula, paramTypes);
        Type formulaResultType = Expressions.resultType(CheckFields.formula(formula, paramTypes));
        formulaProjection = BaseProjections.calculate(formula, paras, formulaResultType);
    }

    /**
     * Maps a numeric field type code to an expression type. Codes that are not listed fall through
     * to Double: 97 and an unlisted 5 both give Double, while 48 gives Timestamp.
     */
    private static Type getType(int type) {
        switch (type) {
            case 0:
            case 16:
            case 96:
                return Type.String;
            case 32:
            case 80:
            case 97:
            case 98:
            case 99:
                return Type.Double;
            case 48:
                return Type.Timestamp;
            default:
                return Type.Double;
        }
    }
}
