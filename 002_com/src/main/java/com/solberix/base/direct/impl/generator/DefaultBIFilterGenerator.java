/*
 * Combines several BI filter generators into one whose condition list joins every child's list in
 * the order the children were added.
 */
package com.solberix.base.direct.impl.generator;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.base.direct.impl.generator.filter.AbstractBIFilterGenerator;

import java.util.ArrayList;
import java.util.List;

public class DefaultBIFilterGenerator extends AbstractBIFilterGenerator implements Container<AbstractBIFilterGenerator> {
    /**
     * Children are held in insertion order; remove drops the first equal entry.
     */
    private List<AbstractBIFilterGenerator> biFilterGenerators = new ArrayList<AbstractBIFilterGenerator>();

    @Override
    protected List<BICondition> create() {
        // Each child's generate result is appended in turn, so duplicate conditions from different
        // children are kept.
        List<BICondition> biConditions = new ArrayList<BICondition>();
        for (Generator<List<BICondition>> generator : biFilterGenerators) {
            biConditions.addAll(generator.generate());
        }
        return biConditions;
    }

    @Override
    public Container<AbstractBIFilterGenerator> add(AbstractBIFilterGenerator listAbstractGenerator) {
        biFilterGenerators.add(listAbstractGenerator);
        return this;
    }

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
