/*
 * Calculate-target parser that supplies the auto target property; all of the parsing is inherited.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;

import java.util.Map;

public class AutoCalculateTargetParser extends AbstractCalculateTargetParser {


    public AutoCalculateTargetParser(Map<String, Target> directTargetMap, CalculateTarget calculateDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, calculateDirectTarget, projectionParser);
    }

    /**
     * The base parse passes this property into the table-calculation wrapper it builds.
     */
    @Override
    protected TargetProperty getTargetProperty() {
        return TargetParserUtils.getAutoProperty();
    }
}
