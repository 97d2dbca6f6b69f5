/*
 * Holds the generators used to assemble a query. It has one slot each for dimension, x and y
 * dimension, target, base order, BI order, gist-order projection and group, plus composite filter
 * and BI filter generators that accumulate entries. The add methods fill slots and return this for
 * chaining. For a slot left empty, the getters return the matching Empty generator from
 * getInstance instead of null. getProjectionGenerators gathers the three generators that produce
 * projections.
 */
package com.solberix.base.direct.impl.generator;

import com.solberix.base.direct.impl.generator.dimension.AbstractDimensionGenerator;
import com.solberix.base.direct.impl.generator.empty.EmptyBIFilterGenerator;
import com.solberix.base.direct.impl.generator.empty.EmptyBIOrderGenerator;
import com.solberix.base.direct.impl.generator.empty.EmptyBaseOrderGenerator;
import com.solberix.base.direct.impl.generator.empty.EmptyDimensionGenerator;
import com.solberix.base.direct.impl.generator.empty.EmptyFilterGenerator;
import com.solberix.base.direct.impl.generator.empty.EmptyGistOrderProjectionGenerator;
import com.solberix.base.direct.impl.generator.empty.EmptyGroupGenerator;
import com.solberix.base.direct.impl.generator.empty.EmptyTargetGenerator;
import com.solberix.base.direct.impl.generator.filter.AbstractBIFilterGenerator;
import com.solberix.base.direct.impl.generator.filter.AbstractFilterGenerator;
import com.solberix.base.direct.impl.generator.group.AbstractGroupGenerator;
import com.solberix.base.direct.impl.generator.order.AbstractBIOrderGenerator;
import com.solberix.base.direct.impl.generator.order.AbstractBaseOrderGenerator;
import com.solberix.base.direct.impl.generator.order.AbstractGistOrderProjectionGenerator;
import com.solberix.base.direct.impl.generator.targets.AbstractTargetGenerator;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class Generators {
    private AbstractDimensionGenerator dimensionGenerator;
    private AbstractDimensionGenerator xDimensionGenerator;
    private AbstractDimensionGenerator yDimensionGenerator;
    private AbstractTargetGenerator targetGenerator;
    private AbstractBaseOrderGenerator baseOrderGenerator;
    private AbstractBIOrderGenerator biOrderGenerator;
    private AbstractGistOrderProjectionGenerator gistOrderProjectionGenerator;
    private AbstractGroupGenerator groupAdaptor;
    /**
     * Filter generators are collected rather than replaced, so these composites exist from
     * construction and each addFilterGenerator or addBIFilterGenerator call appends a child.
     */
    private DefaultFilterGenerator filterGenerator = new DefaultFilterGenerator();
    private DefaultBIFilterGenerator biFilterGenerator = new DefaultBIFilterGenerator();


    /**
     * Slot setters replace any earlier value: calling one twice keeps only the second generator,
     * and passing null returns the slot to the empty generator the getter supplies.
     */
    public Generators addDimensionGenerator(AbstractDimensionGenerator dimensionGenerator) {
        this.dimensionGenerator = dimensionGenerator;
        return this;
    }

    /**
     * Appends to the composite; a null passed here is stored and later skipped when
     * DefaultFilterGenerator builds its conditions.
     */
    public Generators addFilterGenerator(AbstractFilterGenerator filterGenerator) {
        this.filterGenerator.add(filterGenerator);
        return this;
    }

    /**
     * Appends to the BI composite, whose conditions are joined in the order these calls are made.
     */
    public Generators addBIFilterGenerator(AbstractBIFilterGenerator biFilterGenerator) {
        this.biFilterGenerator.add(biFilterGenerator);
        return this;
    }

    public Generators addXDimensionGenerator(AbstractDimensionGenerator xDimensionGenerator) {
        this.xDimensionGenerator = xDimensionGenerator;
        return this;
    }

    public Generators addYDimensionGenerator(AbstractDimensionGenerator yDimensionGenerator) {
        this.yDimensionGenerator = yDimensionGenerator;
        return this;
    }


    /**
     * The group generator is stored in the groupAdaptor field and read back through
     * getGroupAdaptor.
     */
    public Generators addGroupGenerator(AbstractGroupGenerator groupAdaptor) {
        this.groupAdaptor = groupAdaptor;
        return this;
    }

    public Generators addBaseOrderGenerator(AbstractBaseOrderGenerator baseOrderGenerator) {
        this.baseOrderGenerator = baseOrderGenerator;
        return this;
    }

    public Generators addGistOrderProjectionGenerator(AbstractGistOrderProjectionGenerator gistOrderProjectionGenerator) {
        this.gistOrderProjectionGenerator = gistOrderProjectionGenerator;
        return this;
    }

    public Generators addBIOrderGenerator(AbstractBIOrderGenerator biOrderGenerator) {
        this.biOrderGenerator = biOrderGenerator;
        return this;
    }

    public Generators addTargetGenerator(AbstractTargetGenerator targetGenerator) {
        this.targetGenerator = targetGenerator;
        return this;
    }

    /**
     * Callers can use the result without a null check: when nothing was registered they get
     * EmptyDimensionGenerator's instance. Each slot getter below follows the same rule with its
     * own Empty generator.
     */
    public AbstractDimensionGenerator getDimensionGenerator() {
        if (NullUtils.isNull(dimensionGenerator)) {
            return EmptyDimensionGenerator.getInstance();
        }
        return dimensionGenerator;
    }

    public AbstractDimensionGenerator getXDimensionGenerator() {
        if (NullUtils.isNull(xDimensionGenerator)) {
            return EmptyDimensionGenerator.getInstance();
        }
        return xDimensionGenerator;
    }

    public AbstractDimensionGenerator getYDimensionGenerator() {
        if (NullUtils.isNull(yDimensionGenerator)) {
            return EmptyDimensionGenerator.getInstance();
        }
        return yDimensionGenerator;
    }

    public AbstractTargetGenerator getTargetGenerator() {
        if (NullUtils.isNull(targetGenerator)) {
            return EmptyTargetGenerator.getInstance();
        }
        return targetGenerator;
    }

    public AbstractBaseOrderGenerator getBaseOrderGenerator() {
        if (NullUtils.isNull(baseOrderGenerator)) {
            return EmptyBaseOrderGenerator.getInstance();
        }
        return baseOrderGenerator;
    }

    public AbstractGistOrderProjectionGenerator getGistOrderProjectionGenerator() {
        if (NullUtils.isNull(gistOrderProjectionGenerator)) {
            return EmptyGistOrderProjectionGenerator.getInstance();
        }
        return gistOrderProjectionGenerator;
    }

    public AbstractBIOrderGenerator getBIOrderGenerator() {
        if (NullUtils.isNull(biOrderGenerator)) {
            return EmptyBIOrderGenerator.getInstance();
        }
        return biOrderGenerator;
    }

    /**
     * Both composite filter fields are set at construction and not reassigned in this class, so
     * these two getters return the composites even when no child was added. In that case the
     * composites yield empty condition lists.
     */
    public AbstractFilterGenerator getFilterGenerator() {
        if (NullUtils.isNull(filterGenerator)) {
            return EmptyFilterGenerator.getInstance();
        }
        return filterGenerator;
    }

    public AbstractBIFilterGenerator getBIFilterGenerator() {
        if (NullUtils.isNull(biFilterGenerator)) {
            return EmptyBIFilterGenerator.getInstance();
        }
        return biFilterGenerator;
    }

    public AbstractGroupGenerator getGroupAdaptor() {
        if (NullUtils.isNull(groupAdaptor)) {
            return EmptyGroupGenerator.getInstance();
        }
        return groupAdaptor;
    }

    /**
     * Always holds three entries in fixed order: dimension, target, gist-order projection, each
     * possibly an Empty generator. The x and y dimension generators are not included.
     */
    public List<ProjectionGenerator> getProjectionGenerators() {
        List<ProjectionGenerator> projectionGenerators = new ArrayList<ProjectionGenerator>();
        projectionGenerators.add(getDimensionGenerator());
        projectionGenerators.add(getTargetGenerator());
        projectionGenerators.add(getGistOrderProjectionGenerator());
        return projectionGenerators;
    }
}
