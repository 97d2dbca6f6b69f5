/*
 * Base for target generators that also expose, through ProjectionGenerator, the projections their
 * targets are computed from.
 */
package com.solberix.base.spider.impl.generator.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.spider.impl.generator.AbstractGenerator;
import com.solberix.base.spider.impl.generator.ProjectionGenerator;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public abstract class AbstractTargetGenerator extends AbstractGenerator<List<BITarget>> implements ProjectionGenerator {
    /**
     * Filled in by a subclass's create(); while it is still null, getProjections treats generation
     * as not yet done.
     */
    protected List<Projection> resultProjections;

    @Override
    public List<Projection> getProjections() {
        // Triggers generation on first request, so callers may ask for projections without having
        // called generate() themselves.
        if (NullUtils.isNull(resultProjections)) {
            this.generate();
        }
        return resultProjections;
    }

    public abstract TargetParser getTargetParser();
}
