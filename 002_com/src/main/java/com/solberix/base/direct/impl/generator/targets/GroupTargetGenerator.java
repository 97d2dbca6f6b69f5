/*
 * Builds targets from the configured Target definitions through a TargetParser that shares the
 * given projection parser and property object. create builds and runs the parser, keeps its base
 * projections as resultProjections and returns its targets. getTargetParser and getProjections
 * both fall back to generate while nothing is stored yet.
 */
package com.solberix.base.direct.impl.generator.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public class GroupTargetGenerator extends AbstractTargetGenerator {
    private TargetParserProperty parserProperty;
    private ProjectionParser projectionParser;
    private List<Target> directTargets;
    /**
     * Set only inside create, so it stays null until generation has happened.
     */
    private TargetParser targetParser;

    public GroupTargetGenerator(ProjectionParser projectionParser,
                                List<Target> directTargets,
                                TargetParserProperty parserProperty) {
        this.projectionParser = projectionParser;
        this.directTargets = directTargets;
        this.parserProperty = parserProperty;
    }

    @Override
    protected List<BITarget> create() {
        targetParser = new TargetParser(projectionParser, directTargets, parserProperty);
        // The order is fixed: the parser is run first, then its base projections are captured,
        // then its targets are returned.
        targetParser.parse();
        resultProjections = targetParser.getBaseProjections();
        return targetParser.getTargets();
    }

    @Override
    public TargetParser getTargetParser() {
        if (NullUtils.isNull(targetParser)) {
            generate();
        }
        return targetParser;
    }
}
