/*
 * Parses a calculate widget target with the inherited calculate logic; the only thing this class
 * settles is the property, the metric property from TargetParserUtils. TargetParserManager returns
 * it from getFormulaParaTargetParser.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.Map;

public class CalculateTargetParser extends AbstractCalculateTargetParser {
    public CalculateTargetParser(Map<String, Target> directTargetMap, CalculateTarget calculateDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, calculateDirectTarget, projectionParser);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getMetricProperty();
    }
}
