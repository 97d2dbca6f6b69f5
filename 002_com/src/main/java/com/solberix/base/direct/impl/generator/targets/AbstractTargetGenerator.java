/*
 * Base for generators that yield BITarget lists and also expose the projections those targets
 * need, filling both lazily through generate.
 */
package com.solberix.base.direct.impl.generator.targets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.direct.impl.generator.AbstractGenerator;
import com.solberix.base.direct.impl.generator.ProjectionGenerator;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.utils.data.NullUtils;

import java.util.List;

public abstract class AbstractTargetGenerator extends AbstractGenerator<List<BITarget>> implements ProjectionGenerator {
    /**
     * Assigned by subclasses inside create and null until that runs.
     */
    protected List<Projection> resultProjections;

    @Override
    public List<Projection> getProjections() {
        // The null check lets getProjections be called first, because it triggers generation
        // itself. This only works if the subclass's create assigns resultProjections.
        if (NullUtils.isNull(resultProjections)) {
            generate();
        }
        return resultProjections;
    }

    public abstract TargetParser getTargetParser();

}
