/*
 * Builds grouped-query targets by running a TargetParser over the direct targets and then keeping
 * that parser, so its base projections and other results remain reachable. create() both stores
 * the parser and sets resultProjections, so getProjections and getTargetParser each fall back to
 * generate() while their value is still null.
 */
package com.solberix.base.spider.impl.generator.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.spider.impl.parser.projection.ProjectionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public class GroupTargetGenerator extends AbstractTargetGenerator {
    private TargetParserProperty parserProperty;
    private ProjectionParser projectionParser;
    private List<Target> directTargets;
    /**
     * Stays null until create() runs; getTargetParser uses that null to decide whether to generate
     * first.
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
        // parse() has to run before the two getters below, which read the results it computed.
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
