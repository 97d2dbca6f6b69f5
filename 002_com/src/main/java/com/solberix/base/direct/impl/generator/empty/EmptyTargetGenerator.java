/*
 * Shared target generator, created on the first getInstance() call. It yields an empty target
 * list, no projections and a null target parser.
 */
package com.solberix.base.direct.impl.generator.empty;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.direct.impl.generator.ProjectionGenerator;
import com.solberix.base.direct.impl.generator.targets.AbstractTargetGenerator;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class EmptyTargetGenerator extends AbstractTargetGenerator implements ProjectionGenerator {

    private static EmptyTargetGenerator instance;

    public static EmptyTargetGenerator getInstance() {
        if (NullUtils.isNull(instance)) {
            instance = new EmptyTargetGenerator();
        }
        return instance;
    }

    private EmptyTargetGenerator() {
    }

    @Override
    public List<BITarget> create() {
        return new ArrayList<BITarget>();
    }

    @Override
    public List<Projection> getProjections() {
        // A new empty list is made per call, so any change a caller makes to it stays local to
        // that caller.
        return new ArrayList<Projection>();
    }

    @Override
    public TargetParser getTargetParser() {
        // Returns null because no parser stands behind this generator.
        return null;
    }
}
