/*
 * Builds a record-count target. The alias comes from parserProperty for the fixed name "count(1)"
 * and is used as both arguments of the count projection. The projection is wrapped as a basic
 * target with the count target's summary type and the subclass's target property. The count
 * target's base filters are then registered as a detail condition under the target's name.
 */
package com.solberix.base.direct.impl.parser.targets;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;

import java.util.Map;

public abstract class AbstractCountTargetParser extends AbstractDirectTargetParser {
    protected CountTarget countTarget;

    public AbstractCountTargetParser(Map<String, Target> directTargetMap, CountTarget countTarget, ProjectionParser projectionParser) {
        super(directTargetMap, projectionParser);
        this.countTarget = countTarget;
    }


    @Override
    public TargetParserResult parse() {
        String alias = createCountAlias();
        BIBasicTarget biCountTarget = TargetParserUtils.getAutoBasicTarget(BaseProjections.count(alias, alias), countTarget.getSummaryType(), getTargetProperty());
        biCountTarget.setName(biCountTarget.getName());
        // This runs after the name is final, because detail conditions are keyed by that name.
        selectTargetDetailCondition(biCountTarget.getName(), countTarget);
        return TargetParserUtils.addUseTargetInResult(countTarget,  biCountTarget);
    }


    /**
     * This reads parserProperty, so setParserProperty must be called before parse.
     */
    protected String createCountAlias() {
        return parserProperty.getCountAlias("count(1)");
    }

}
