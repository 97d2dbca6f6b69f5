/*
 * No-op target generator: create() and getProjections return new empty lists, getTargetParser
 * returns null, and the single instance is built on the first getInstance call.
 */
package com.solberix.base.spider.impl.generator.empty;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.spider.impl.generator.ProjectionGenerator;
import com.solberix.base.spider.impl.generator.targets.AbstractTargetGenerator;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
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
        return new ArrayList<>();
    }

    @Override
    public List<Projection> getProjections() {
        return new ArrayList<>();
    }

    /**
     * Returns null instead of a parser because this generator builds none, so callers that use the
     * parser need a null check.
     */
    @Override
    public TargetParser getTargetParser() {
        return null;
    }
}
