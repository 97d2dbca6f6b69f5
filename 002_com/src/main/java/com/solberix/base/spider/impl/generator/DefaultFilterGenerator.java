/*
 * Combines filter conditions by concatenating the conditions from each registered child generator,
 * in the order the children were added.
 */
package com.solberix.base.spider.impl.generator;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.base.spider.impl.generator.filter.AbstractFilterGenerator;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultFilterGenerator extends AbstractFilterGenerator implements Container<AbstractGenerator<List<Condition>>> {
    private List<AbstractGenerator<List<Condition>>> filterGenerators = new ArrayList<AbstractGenerator<List<Condition>>>();


    /**
     * Null children are skipped, but a child whose generate returns null makes addAll throw. The
     * result is a new list.
     */
    @Override
    protected List<Condition> create() {
        List<Condition> conditions = new ArrayList<Condition>();
        for (Generator<List<Condition>> generator : filterGenerators) {
            if (!NullUtils.isNull(generator)) {
                conditions.addAll(generator.generate());
            }
        }
        return conditions;
    }

    /**
     * Returns the concrete type so calls can be chained without casting.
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
