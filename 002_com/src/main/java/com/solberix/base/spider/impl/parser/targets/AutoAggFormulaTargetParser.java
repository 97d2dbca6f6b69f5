/*
 * Handles formula targets flagged as aggregate: the whole formula projection becomes the input of
 * one aggregate projection, which is wrapped in a basic target. Unlike the disaggregate path, it
 * applies no base filters. Instead it registers the formula and its second flag with
 * parserProperty. AutoFormulaTargetParser reaches it after passing on its parserProperty.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

import java.util.Map;

public class AutoAggFormulaTargetParser extends AbstractFormulaTargetParser {

    public AutoAggFormulaTargetParser(Map<String, Target> directTargetMap
            , FormulaTarget formulaDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser, formulaDirectTarget);
    }

    @Override
    public TargetParserResult parse() {
        DisaggregateFormulaProjection disAggregateFormulaProjection = getDisAggregateFormulaProjection(formulaDirectTarget, directTargetMap);
        TargetParserResult targetParserResult = TargetParserResult.create();
        // The aggregate projection takes null as its first argument and reuses the formula's type
        // and alias, so it reports the same alias as the formula it wraps.
        BIBasicTarget biTarget = new BIBasicTarget(new AggregateBasicFunctionProjection(null, disAggregateFormulaProjection
                , disAggregateFormulaProjection.getType(), disAggregateFormulaProjection.getAlias()), null);
        // Later stages learn of the formula and its second flag through these registrations in the
        // shared property. biTarget itself is built with a null property.
        parserProperty.addAggFormula(disAggregateFormulaProjection);
        parserProperty.addSecond(biTarget, formulaDirectTarget.isSecond());
        biTarget.setName(disAggregateFormulaProjection.getName());
        // The target is added as a use target unconditionally; isUsed is not consulted here.
        return targetParserResult
                .addMainTarget(biTarget)
                .addUseTarget(biTarget);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getAutoProperty();
    }
}
