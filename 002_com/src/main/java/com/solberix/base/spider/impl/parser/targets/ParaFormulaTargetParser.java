/*
 * Builds the BI target for a formula target that is used as a parameter of another formula. The
 * formula is first turned into a disaggregated projection, then wrapped as a basic target that
 * carries the metric property and the formula's summary type.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;

/**
 * 公式类型指标作为参数时的解析器
 * 解析公式类型的biTarget和projection
 */
public class ParaFormulaTargetParser extends AbstractFormulaTargetParser {
    /**
     * The superclass takes these arguments in a different order: map, then projection parser, then
     * formula target.
     */
    public ParaFormulaTargetParser(Map<String, Target> directTargetMap, FormulaTarget formulaDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser, formulaDirectTarget);
    }

    @Override
    public TargetParserResult parse() {
        //获得去聚合后的公式
        DisaggregateFormulaProjection disAggregateFormulaProjection
                = getDisAggregateFormulaProjection(formulaDirectTarget, directTargetMap);
        //公式类型的BI指标，又被称为 计算列/计算指标
        BIBasicTarget biBasicTarget = TargetParserUtils.getAutoBiBasicTarget(disAggregateFormulaProjection,
                getTargetProperty(),
                formulaDirectTarget.getSummaryType());
        // Registers the detail condition under the generated target's name, so it must run after
        // the target is built.
        selectTargetDetailCondition(biBasicTarget.getName(), formulaDirectTarget);
        return TargetParserUtils.addUseTargetInResult(formulaDirectTarget, biBasicTarget);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getMetricProperty();
    }
}
