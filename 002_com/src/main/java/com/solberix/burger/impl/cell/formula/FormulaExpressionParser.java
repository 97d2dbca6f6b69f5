/*
 * Turns a formula expression VO into a calculated disaggregate projection and two per-parameter
 * maps, one marking aggregate fields and one marking fields with detail filters. The constructor
 * only stores the VO. The first call to any of the three getters runs parse, which fills all three
 * results together, so a later getter returns the cached values. parse extracts the formula text
 * and a map from placeholder names to field ids, then resolves each id in the VO's field map. Each
 * field becomes a typed field projection or a constant projection, and the formula's result type
 * is inferred from those parameter types.
 */
package com.solberix.burger.impl.cell.formula;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.spider.formula.exception.DirectExpressionParseException;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFieldVO;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.constant.Type;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.jep.parser.FormulaValidityCheckerUtils;
import com.solberix.foundation.constant.BICommonConstants;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class FormulaExpressionParser {
    /**
     * Keyed by the formula's placeholder name; the value is true when that field has a detail
     * filter.
     */
    private Map<String, Boolean> detailFilters;
    /**
     * Keyed by the projection built for each parameter, so lookups depend on how
     * DisaggregateProjection defines equality.
     */
    private Map<DisaggregateProjection, Boolean> aggFields;
    private DisaggregateFormulaProjection formulaProjection;
    private FormulaExpressionVO formulaExpressionVO;
    
    public FormulaExpressionParser(FormulaExpressionVO formulaExpressionVO) {
        this.formulaExpressionVO = formulaExpressionVO;
    }
    
    public Map<String, Boolean> getDetailFilters() {
        // A null map means parse has not run yet; because parse sets all three fields, whichever
        // getter runs first does the work.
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
    
    private void parse() {
        DirectFormulaExtractHelper directFormulaExtractHelper = new DirectFormulaExtractHelper(formulaExpressionVO.getFormula());
        
        String formula = directFormulaExtractHelper.getFormula();
        Map<String, String> nameMap = directFormulaExtractHelper.getNameMap();
        
        LinkedHashMap<String, FormulaFieldVO> fieldsMap = formulaExpressionVO.getFieldsMap();
        
        Map<String, DisaggregateProjection> paras = new HashMap<>();
        detailFilters = new HashMap<>();
        aggFields = new HashMap<>();
        // Each entry pairs a placeholder used in the formula text (the key) with the field id it
        // stands for (the value); if the id is not in the VO's field map, parsing stops with an
        // exception that names the field.
        nameMap.forEach((key, value) -> {
            if (!fieldsMap.containsKey(value)) {
                throw new DirectExpressionParseException("formula  " + formulaExpressionVO.getFormula() + " parse error ! field : " + value + " is not exist ! ");
            }
            FormulaFieldVO formulaFieldBean = fieldsMap.get(value);
            DisaggregateProjection field = getFormulaParaField(key, formulaFieldBean);
            paras.put(key, field);
            aggFields.put(field, formulaFieldBean.isAggregate());
            detailFilters.put(key, formulaFieldBean.isHasDetailFilter());
        });
        // Builds a map from placeholder name to type and lets the expression checker derive the
        // result type; the keys come from a HashMap, so the merge function never runs.
        Type formulaResultType = Expressions.resultType(CheckFields.formula(formula, paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value))));
        // The projection uses the extracted formula text, not the VO's raw formula, with the same
        // parameter projections that were used for typing.
        this.formulaProjection = BaseProjections.calculate(formula, paras, formulaResultType);
    }
    
    
    @NotNull
    private DisaggregateProjection getFormulaParaField(String key, FormulaFieldVO formulaFieldVO) {
        // Constant fields become a constant projection holding the checker's default value for
        // their type, so the formula can be typed without a real column; other fields become a
        // projection named by their placeholder key.
        Type type = getType(formulaFieldVO.getType());
        if (formulaFieldVO.isConstants()) {
            return BaseProjections.constant(FormulaValidityCheckerUtils.getFormulaCheckerDefaultValue(type), type);
        }
        return BaseProjections.field(key, type);
    }
    
    // Maps the field type codes of formula fields to expression result types
    private static Type getType(int type) {
        // Number-like codes and unknown codes both fall to Type.Double, so only the three string
        // codes and DATE change the result: DATE gives Type.Timestamp and TARGET_NAME gives
        // Type.String.
        switch (type) {
            case BICommonConstants.COLUMN.NONE:
            case BICommonConstants.COLUMN.STRING:
            case BICommonConstants.COLUMN.TARGET_NAME:
                return Type.String;
            case BICommonConstants.COLUMN.NUMBER:
            case BICommonConstants.COLUMN.ROW:
            case BICommonConstants.COLUMN.CALCULATE:
            case BICommonConstants.COLUMN.TRANSFORM_FROM_NUMBER:
            case BICommonConstants.COLUMN.TRANSFORM_FROM_CALC:
                return Type.Double;
            case BICommonConstants.COLUMN.DATE:
                return Type.Timestamp;
            default:
                return Type.Double;
        }
    }
}
