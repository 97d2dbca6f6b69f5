/*
 * Composite generator that merges the entity conditions of several child generators into one list.
 * create calls generate on each registered child in insertion order and concatenates the results.
 * Children are registered through add and remove, which return this for chaining.
 */
package com.solberix.base.direct.generator.impl.condition.entity;

import com.solberix.base.direct.impl.generator.Container;
import com.solberix.selector.api.condition.Condition;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class ContainsEntityConditionGenerator extends HyperAbstractEntityConditionGenerator implements Container<HyperAbstractEntityConditionGenerator> {
    /**
     * Duplicates are allowed, and remove drops only the first equal entry.
     */
    private List<HyperAbstractEntityConditionGenerator> filterGenerators=new ArrayList<HyperAbstractEntityConditionGenerator>();

    @Override
    protected List<Condition> create() {
        List<Condition> conditions = new ArrayList<Condition>();
        for (HyperAbstractEntityConditionGenerator generator : filterGenerators) {
            // Null children are skipped rather than causing a failure.
            if (!NullUtils.isNull(generator)) {
                conditions.addAll(generator.generate());
            }
        }
        return conditions;
    }

    @Override
    public ContainsEntityConditionGenerator add(HyperAbstractEntityConditionGenerator hyperAbstractEntityConditionGenerator) {
        filterGenerators.add(hyperAbstractEntityConditionGenerator);
        return this;
    }

    @Override
    public ContainsEntityConditionGenerator remove(HyperAbstractEntityConditionGenerator hyperAbstractEntityConditionGenerator) {
        filterGenerators.remove(hyperAbstractEntityConditionGenerator);
        return this;
    }

    @Override
    public void clear() {
        filterGenerators.clear();
    }
}
