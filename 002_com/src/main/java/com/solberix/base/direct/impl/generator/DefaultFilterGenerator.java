/*
 * Combines filter generators into one: create joins the condition lists of all registered children
 * in insertion order and skips null entries.
 */
package com.solberix.base.direct.impl.generator;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.direct.impl.generator.filter.AbstractFilterGenerator;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultFilterGenerator extends AbstractFilterGenerator implements Container<AbstractGenerator<List<Condition>>> {
    private List<AbstractGenerator<List<Condition>>> filterGenerators = new ArrayList<>();

    @Override
    protected List<Condition> create() {
        List<Condition> conditions = new ArrayList<>();
        for (Generator<List<Condition>> generator : filterGenerators) {
            if (!NullUtils.isNull(generator)) {
                // Lists are concatenated rather than merged, so a condition produced by two
                // children appears twice.
                conditions.addAll(generator.generate());
            }
        }
        return conditions;
    }

    /**
     * add and remove return this typed as DefaultFilterGenerator, so calls chain without a cast. A
     * null child can be added and is ignored by create.
     */
    @Override
    public DefaultFilterGenerator add(AbstractGenerator<List<Condition>> filterGenerator) {
        filterGenerators.add(filterGenerator);
        return this;
    }

    @Override
    public DefaultFilterGenerator remove(AbstractGenerator<List<Condition>> filterGenerator) {
        filterGenerators.remove(filterGenerator);
        return this;
    }

    @Override
    public void clear() {
        filterGenerators.clear();
    }
}
