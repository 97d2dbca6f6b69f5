/*
 * Builds a basic count target whose projection counts under an alias taken from parserProperty. It
 * attaches the target's base filters as a detail condition and adds the target to the result.
 * Subclasses choose only the TargetProperty. setParserProperty must run before parse, because the
 * alias and the detail condition both go through parserProperty.
 */
package com.solberix.base.spider.impl.parser.targets;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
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
        // The same alias is given as both arguments of the count projection, so the projection and
        // its output share one name.
        String alias = createCountAlias();
        BIBasicTarget biCountTarget = TargetParserUtils.getAutoBasicTarget(BaseProjections.count(alias, alias), countTarget.getSummaryType(), getTargetProperty());
        biCountTarget.setName(biCountTarget.getName());
        // Detail conditions are stored under the target's name, so they are registered only after
        // the target has been built and named.
        selectTargetDetailCondition(biCountTarget.getName(), countTarget);
        return TargetParserUtils.addUseTargetInResult(countTarget, biCountTarget);
    }

    protected String createCountAlias() {
        return parserProperty.getCountAlias(AdapterConstants.COUNT_FIELD_NAME);
    }
}
