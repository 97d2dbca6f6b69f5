/*
 * Turns a common widget target into one basic BI target. It resolves the field projection, builds
 * the target with its function and a metric property, names it after its projection, passes that
 * name to selectTargetDetailCondition and returns the target as a used one.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Map;

public class CommonTargetParser extends AbstractCommonTargetParser {
    public CommonTargetParser(Map<String, Target> directTargetMap, CommonTarget commonDirectTarget, ProjectionParser projectionParser) {
        super(directTargetMap, commonDirectTarget, projectionParser);
    }

    @Override
    public TargetParserResult parse() {
        FieldProjection fieldProjection = getFieldProjection(commonTarget);
        BIBasicTarget biBasicTarget = TargetParserUtils.parseCommonTargetFunction(fieldProjection, commonTarget, getTargetProperty());
        // The name has to be set first because the next step reads it from the target.
        biBasicTarget.setName(biBasicTarget.getProjection().getName());
        selectTargetDetailCondition(biBasicTarget.getName(), commonTarget);
        return TargetParserUtils.addUseTargetInResult(commonTarget, biBasicTarget);
    }

    @Override
    protected TargetProperty getTargetProperty() {
        // A new property object on each call, only flagged as metric, not the shared one from
        // TargetParserUtils.
        return new DefaultTargetProperty().setMetric(true);
    }
}
