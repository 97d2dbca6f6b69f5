/*
 * Metric variant of the table-calculation parser. Parsing comes entirely from
 * AbstractCalculateTargetParser, and this class supplies getMetricProperty for the built
 * calculation target.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;

import java.util.Map;

public class CalculateTargetParser extends AbstractCalculateTargetParser {
    public CalculateTargetParser(Map<String, Target> directTargetMap
            , CalculateTarget calculateDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, calculateDirectTarget, projectionParser);
    }


    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getMetricProperty();
    }
}
