/*
 * Translates a formula target into a dimension computed from a formula over other targets.
 * isAggregate first parses the formula, recursing into any formula targets it references, to tell
 * whether the formula already aggregates. If it does, the formula is built as an aggregate and
 * wrapped so it is not aggregated again. Otherwise it is built row by row and aggregated by the
 * target's summary type. getFormulaDimension translates every base target through
 * TargetTranslatorManager, renames placeholders to positional parameters and records each summary
 * with its filter in the shared multiTargetMap.
 */
package com.solberix.base.direct.translate.impl.summay;

import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.TargetType;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.direct.formula.check.AggregateTypeParser;
import com.solberix.base.direct.formula.exception.FieldWithDetailFilterException;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.impl.utils.MultiTargetUtils;
import com.solberix.base.direct.translate.AbstractWidgetTargetTranslator;
import com.solberix.base.direct.translate.TargetTranslatorManager;
import com.solberix.base.direct.translate.WidgetTargetTranslateHelper;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 公式指标
 */
public class FormulaTargetTranslator extends AbstractWidgetTargetTranslator {
    /**
     * Supplied by the caller and filled here: each summary built for a base target is stored with
     * its filter condition, and the map is passed on to nested translators.
     */
    protected Map<Dimension, Condition> multiTargetMap;
    protected FormulaTarget formulaTarget;
    /**
     * Passed on to every nested translator, so setCountAlias needs to run before targetTranslate.
     */
    private AliasChecker aliasChecker;

    public FormulaTargetTranslator(List<Dimension> groups, Map<String, Target> widgetTargetMap, ProjectionParser projectionParser, FormulaTarget formulaTarget, Map<Dimension, Condition> multiTargetMap) {
        super(groups, widgetTargetMap, projectionParser);
        this.formulaTarget = formulaTarget;
        this.multiTargetMap = multiTargetMap;
    }

    public FormulaTargetTranslator setCountAlias(AliasChecker aliasChecker) {
        this.aliasChecker = aliasChecker;
        return this;
    }

    @Override
    public Dimension targetTranslate() {
        if (isAggregate(formulaTarget.getFormula())) {
            Dimension formula = getFormulaDimension(true);
            // An aggregate formula is marked noAgg so the fixed dimension does not aggregate it a
            // second time.
            return BaseDimensions.fixed(groups, BaseDimensions.noAgg(formula));

        } else {
            //求和、求平均、最大、最小的配置
            WidgetSummaryType widgetSummaryType = formulaTarget.getSummaryType();
            Dimension disAggFormulaDimension = getFormulaDimension(false);
            // For a row-level formula, the summary type chooses the aggregation applied over the
            // groups.
            return WidgetTargetTranslateHelper.getFixedAggregateSummaryDimension(disAggFormulaDimension, widgetSummaryType, groups);
        }

    }

    protected Dimension getFormulaDimension(boolean isAgg) {
        List<String> baseTargetIds = formulaTarget.getBaseTargetIds();
        String formula = formulaTarget.getFormula();
        Map<String, Dimension> paras = new HashMap<>();
        int baseTargetIdsSize = baseTargetIds.size();
        for (int i = 0; i < baseTargetIdsSize; i++) {
            String baseTargetId = baseTargetIds.get(i);
            Target target = widgetTargetMap.get(baseTargetId);
            // A base target with detail filters cannot take part in a row-level formula and is
            // rejected with FieldWithDetailFilterException; aggregate builds accept it.
            if (verfierDisAggWithDetailFilter(isAgg, target)) {
                throw new FieldWithDetailFilterException();
            }

            Condition multiCondition = MultiTargetUtils.getMultiCondition(target, projectionParser::getDimensionFromEntity);
            Dimension summary = TargetTranslatorManager.getWidgetTargetTranslatorByFormula(groups, widgetTargetMap,
                    projectionParser, aliasChecker, target, multiTargetMap).targetTranslate();
            // Keyed by the translated summary, so base targets that translate to equal summaries
            // share one entry and the later condition replaces the earlier one.
            multiTargetMap.put(summary, multiCondition);
            paras.put("$" + i, summary);
            // Example: with base ids a and b, the formula ${a}+${b} becomes $0+$1, and paras maps
            // $0 and $1 to the two translated summaries.
            formula = formula.replace("${" + baseTargetId + "}", "$" + i);
        }
        // Only the parameter types are needed to update and check the formula; keys $0, $1 and so
        // on never repeat, so the merge function is never actually used.
        Map<String, Type> paramTypes = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (x, y) -> y));
        formula = DirectFormulaUpdater.update(formula, paramTypes);
        // The result type is inferred from the formula after it has been updated, with each
        // parameter typed by its summary.
        Type formulaResultType = Expressions.resultType(CheckFields.formula(formula, paramTypes));
        //判断公式中不是直接指定字段的，比如 THIS_MONTH(s:sid)
        if (CollectionUtils.isEmpty(baseTargetIds)) {
            return BaseDimensions.formula(formula, paras, isAgg, formulaResultType,
                    createFormulaAliasWithDid(formulaTarget));
        } else {
            return BaseDimensions.formula(formula, paras, isAgg, formulaResultType);
        }

    }

    @NotNull
    private String createFormulaAliasWithDid(FormulaTarget formulaTarget) {
        return formulaTarget.getFieldId() + formulaTarget.getId();
    }

    private boolean verfierDisAggWithDetailFilter(boolean isAgg, Target target) {
        // True only for a row-level build of a target that has base filters.
        return CollectionUtils.isNotEmpty(target.getBaseFilters()) && !isAgg;
    }

    /**
     * 判断是否是聚合公式
     */
    protected boolean isAggregate(String formula) {
        DirectFormulaExtractHelper directFormulaExtractHelper = new DirectFormulaExtractHelper(formula);
        Map<String, String> nameMap = directFormulaExtractHelper.getNameMap();
        Map<String, Boolean> aggFieldMap = new HashMap<>();
        // Each name found in the formula is mapped to whether its target aggregates: a formula
        // target is checked recursively, and any other target counts as not aggregating.
        nameMap.forEach((key, targetId) -> {
            Target target = widgetTargetMap.get(targetId);
            if (target.getTargetType() == TargetType.FORMULA) {
                aggFieldMap.put(key, isAggregate(((FormulaTarget) target).getFormula()));
            } else {
                aggFieldMap.put(key, false);
            }
        });

        // The extracted formula is parsed with the found names as known fields, and
        // AggregateTypeParser decides from the tree and the per-name flags.
        FormulaNode formulaNode = Expressions.parser(directFormulaExtractHelper.getFormula(), nameMap.keySet()).parse();
        return new AggregateTypeParser(formulaNode, aggFieldMap).parse().isAggregate();
    }
}
