/*
 * Dimension-condition generator that adds no filtering. One shared instance is created eagerly,
 * and each create call returns a new empty list, so callers may modify it.
 */
package com.solberix.base.direct.generator.impl.condition.dimension;

import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;

import java.util.ArrayList;
import java.util.List;

public class EmptyDimensionConditionGeneratorHyper extends HyperAbstractDimensionConditionGenerator {
    private static EmptyDimensionConditionGeneratorHyper ourInstance = new EmptyDimensionConditionGeneratorHyper();

    public static EmptyDimensionConditionGeneratorHyper getInstance() {
        return ourInstance;
    }

    @Override
    protected List<DimensionCondition> create() {
        return new ArrayList<DimensionCondition>();
    }
}
