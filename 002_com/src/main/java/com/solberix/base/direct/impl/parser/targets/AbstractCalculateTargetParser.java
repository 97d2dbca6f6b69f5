/*
 * Builds a table-calculation target on top of another target. It looks up the base target by id,
 * parses it with the parser that TargetParserManager picks, and wraps that parser's main target in
 * a single- or multi-target table calculation. The calculation's function comes from translating
 * the calculate target's function code. The wrapper takes the calculate target's id as its name
 * and its second flag, and it is returned both as a target and as the main target.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.utils.TableCalFunctionTranslator;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalTarget;

import java.util.Map;

public abstract class AbstractCalculateTargetParser extends AbstractDirectTargetParser {
    protected CalculateTarget calculateDirectTarget;

    public AbstractCalculateTargetParser(Map<String, Target> directTargetMap, CalculateTarget calculateDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser);
        this.calculateDirectTarget = calculateDirectTarget;
    }

    @Override
    public TargetParserResult parse() {
        String baseTargetId = calculateDirectTarget.getBaseTargetId();
        // The base target is parsed with the same map, projection parser and parser property, so
        // nested parsers share state with this one.
        Target directTarget = directTargetMap.get(baseTargetId);
        TargetParserResult targetParserResult = getTarget(directTarget);

        BITarget biTarget = targetParserResult.getMainTarget();

        BITableCalFunction function = TableCalFunctionTranslator.translate(calculateDirectTarget.getFunction());
        BITableCalTarget biTableCalTarget;
        // Of the translated functions, only CURRENT_DIMENSION_PERCENT builds a multi-target; every
        // other function builds a single target.
        switch (function) {
            case CURRENT_DIMENSION_PERCENT:
                biTableCalTarget = new BITableCalMultiTarget(biTarget, function, getTargetProperty());
                break;
            default:
                biTableCalTarget = new BITableCalSingleTarget(biTarget, function, getTargetProperty());
                break;
        }
        biTableCalTarget.setName(calculateDirectTarget.getId());
        biTableCalTarget.setSecond(calculateDirectTarget.isSecond());
        // The wrapper is added with the calculate target's used flag and is also set as the main
        // target, so a caller that wraps this result again wraps the calculation.
        return TargetParserResult.create()
                .addTarget(biTableCalTarget, calculateDirectTarget.isUsed())
                .addMainTarget(biTableCalTarget);
    }

    /**
     * parserProperty must already be set through setParserProperty, because it is handed on to the
     * nested parser as it stands.
     */
    private TargetParserResult getTarget(Target directTarget) {
        return TargetParserManager.getDirectTargetParser(directTarget,
                directTargetMap, projectionParser, parserProperty).parse();
    }
}
