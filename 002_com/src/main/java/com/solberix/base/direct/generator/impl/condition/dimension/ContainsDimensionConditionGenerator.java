/*
 * Lets several dimension-condition generators act as one. Because it is itself a
 * dimension-condition generator, containers can nest, and its output is all the children's
 * conditions in the order they were added.
 */
package com.solberix.base.direct.generator.impl.condition.dimension;

import com.solberix.base.direct.impl.generator.Container;
import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.DimensionCondition;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

//包含的维度条件生成器都挂在这里
public class ContainsDimensionConditionGenerator extends HyperAbstractDimensionConditionGenerator implements Container<HyperAbstractDimensionConditionGenerator> {
    private List<HyperAbstractDimensionConditionGenerator> filterGenerators = new ArrayList<HyperAbstractDimensionConditionGenerator>();

    public ContainsDimensionConditionGenerator() {

    }

    @Override
    protected List<DimensionCondition> create() {
        List<DimensionCondition> conditions = new ArrayList<DimensionCondition>();
        // Runs each child's generate in insertion order and concatenates the lists. Entries that
        // NullUtils.isNull flags are skipped, and with no children the result is an empty list.
        for(HyperAbstractDimensionConditionGenerator generator:filterGenerators){
            if(!NullUtils.isNull(generator)){
                conditions.addAll(generator.generate());
            }
        }
        return conditions;
    }

    @Override
    public ContainsDimensionConditionGenerator add(HyperAbstractDimensionConditionGenerator filterGenerator) {
        // Duplicates are allowed, and each copy is run.
        filterGenerators.add(filterGenerator);
        return this;
    }

    @Override
    public ContainsDimensionConditionGenerator remove(HyperAbstractDimensionConditionGenerator filterGenerator) {
        // List.remove drops only the first equal entry, so a generator added twice is still run
        // once.
        filterGenerators.remove(filterGenerator);
        return this;
    }

    @Override
    public void clear() {
        filterGenerators.clear();
    }
}
