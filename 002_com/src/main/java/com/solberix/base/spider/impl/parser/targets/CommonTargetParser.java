/*
 * Builds a metric basic target over one field. It resolves the field projection, applies the
 * target's aggregation function through TargetParserUtils.parseCommonTargetFunction, names the
 * target after its projection and attaches the base filters as a detail condition.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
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
        // Unlike the auto variant, the field projection is not passed through a type-checking
        // visitor before aggregation.
        BIBasicTarget biBasicTarget = TargetParserUtils.parseCommonTargetFunction(fieldProjection, commonTarget, getTargetProperty());
        biBasicTarget.setName(biBasicTarget.getProjection().getName());
        selectTargetDetailCondition(biBasicTarget.getName(), commonTarget);
        return TargetParserUtils.addUseTargetInResult(commonTarget, biBasicTarget);
    }

    /**
     * Returns a fresh DefaultTargetProperty with metric set to true.
     */
    @Override
    protected TargetProperty getTargetProperty() {
        return new DefaultTargetProperty()
                .setMetric(true);
    }
}
