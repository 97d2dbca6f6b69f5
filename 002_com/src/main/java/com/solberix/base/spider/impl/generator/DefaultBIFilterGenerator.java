/*
 * Combines BI filter conditions by concatenating the conditions generated by each registered child
 * generator, in the order the children were added.
 */
package com.solberix.base.spider.impl.generator;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.base.spider.impl.generator.filter.AbstractBIFilterGenerator;

import java.util.ArrayList;
import java.util.List;

public class DefaultBIFilterGenerator extends AbstractBIFilterGenerator implements Container<AbstractBIFilterGenerator> {

    private List<AbstractBIFilterGenerator> biFilterGenerators = new ArrayList<AbstractBIFilterGenerator>();

    /**
     * Calls generate on each child with no null check, so every child added must be non-null. The
     * result is a new list.
     */
    @Override
    protected List<BICondition> create() {
        List<BICondition> biConditions = new ArrayList<BICondition>();
        for (final Generator<List<BICondition>> generator : biFilterGenerators) {
            biConditions.addAll(generator.generate());
        }
        return biConditions;
    }

    @Override
    public Container<AbstractBIFilterGenerator> add(AbstractBIFilterGenerator listAbstractGenerator) {
        biFilterGenerators.add(listAbstractGenerator);
        return this;
    }

    /**
     * Removes only the first child equal to the argument.
     */
    @Override
    public Container<AbstractBIFilterGenerator> remove(AbstractBIFilterGenerator listAbstractGenerator) {
        biFilterGenerators.remove(listAbstractGenerator);
        return this;
    }

    @Override
    public void clear() {
        biFilterGenerators.clear();
    }
}
