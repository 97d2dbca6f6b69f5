/*
 * Formula-target translation used inside a nested formula. When the formula is itself an
 * aggregate, it returns the formula dimension marked as not aggregated. Otherwise it builds a
 * fixed aggregate summary from the formula's summary type and the group dimensions, and returns
 * only that summary's aggregate part when one exists.
 */
package com.solberix.base.direct.translate.impl.summay.nest;

import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.translate.WidgetTargetTranslateHelper;
import com.solberix.base.direct.translate.impl.summay.FormulaTargetTranslator;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.impl.projection.FixedDimension;

import java.util.List;
import java.util.Map;

public class FormulaTargetNestFormulaTranslator extends FormulaTargetTranslator {
    public FormulaTargetNestFormulaTranslator(List<Dimension> groups, Map<String, Target> widgetTargetMap, ProjectionParser projectionParser, FormulaTarget formulaTarget, Map<Dimension, Condition> multiTargetMap) {
        super(groups, widgetTargetMap, projectionParser, formulaTarget, multiTargetMap);
    }

    @Override
    public Dimension targetTranslate() {
        // 如果公式本身是四大，则在内层爆掉公式维度，外层不进行统计运算
        if (isAggregate(formulaTarget.getFormula())) {
            Dimension formula = getFormulaDimension(true);
            // Marking the dimension as not aggregated stops any further aggregation from being
            // applied on top of the formula's own aggregate.
            Dimension dimension = BaseDimensions.noAgg(formula);
            return dimension;
        } else {
            WidgetSummaryType widgetSummaryType = formulaTarget.getSummaryType();
            Dimension disAggFormulaDimension = getFormulaDimension(false);
            // No condition is passed; the group dimensions decide what the fixed aggregate is
            // computed over.
            Dimension summary = WidgetTargetTranslateHelper.getFixedAggregateSummaryDimension(disAggFormulaDimension, null, widgetSummaryType, this.groups);
            // Only the inner aggregate of a FixedDimension is returned; any other summary type
            // passes through unchanged.
            if (summary instanceof FixedDimension) {
                return ((FixedDimension) summary).getAgg();
            } else {
                return summary;
            }
        }
    }
}
