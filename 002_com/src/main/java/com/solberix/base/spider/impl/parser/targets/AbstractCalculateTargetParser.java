/*
 * Turns a table-calculation target into a calculation target wrapped around its parsed base
 * target. parse looks up the base target by id in the shared map and hands it to the parser that
 * TargetParserManager picks, passing on the same map, projection parser and parserProperty. It
 * then wraps the resulting main target with the translated calculation function. Subclasses supply
 * only the TargetProperty. setParserProperty must be called before parse, because the nested
 * parser receives parserProperty.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.base.utils.TableCalFunctionTranslator;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalFunction;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalTarget;

import java.util.Map;

public abstract class AbstractCalculateTargetParser extends AbstractDirectTargetParser {

    protected CalculateTarget calculateDirectTarget;

    public AbstractCalculateTargetParser(Map<String, Target> directTargetMap
            , CalculateTarget calculateDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser);
        this.calculateDirectTarget = calculateDirectTarget;
    }

    @Override
    public TargetParserResult parse() {
        // The base target is parsed first so the calculation has a BITarget to work on. A base id
        // missing from the map yields null here, and that null is passed to TargetParserManager.
        String baseTargetId = calculateDirectTarget.getBaseTargetId();
        Target directTarget = directTargetMap.get(baseTargetId);
        TargetParserResult targetParserResult = getTarget(directTarget);
        BITarget biTarget = targetParserResult.getMainTarget();
        BITableCalFunction function = TableCalFunctionTranslator.translate(calculateDirectTarget.getFunction());
        BITableCalTarget biTableCalTarget = null;
        // Only CURRENT_DIMENSION_PERCENT builds a multi target; every other translated function
        // gets a single target.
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
        // The same object is registered as a target, flagged by isUsed, and also as the main
        // target. A caller that nests this parser therefore gets the calculation itself back as
        // the main target.
        return TargetParserResult.create().addTarget(biTableCalTarget, calculateDirectTarget.isUsed())
                .addMainTarget(biTableCalTarget);
    }

    private TargetParserResult getTarget(Target directTarget) {
        return TargetParserManager.getDirectTargetParser(directTarget, directTargetMap, projectionParser, parserProperty)
                .parse();
    }
}
