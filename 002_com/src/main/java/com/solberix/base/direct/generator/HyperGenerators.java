/*
 * Collects the generators that together build one direct query: plain, x-axis and y-axis grouping,
 * summary, dimension, measure and entity conditions, entity query and ordering. Each add method
 * sets or appends and returns this, so calls chain in any order. Most slots hold one generator,
 * and a later add replaces the earlier one. Dimension and entity conditions are instead containers
 * created with the holder, and add appends to them. Getters wrap each slot in Optional, so an
 * unset slot comes back empty rather than null.
 */
package com.solberix.base.direct.generator;

import com.solberix.base.direct.generator.impl.condition.dimension.ContainsDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.dimension.HyperAbstractDimensionConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.entity.ContainsEntityConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.entity.HyperAbstractEntityConditionGenerator;
import com.solberix.base.direct.generator.impl.condition.measure.HyperMeasureConditionGenerator;
import com.solberix.base.direct.generator.impl.entity.EntityGeneratorHyper;
import com.solberix.base.direct.generator.impl.group.HyperAbstractGroupGenerator;
import com.solberix.base.direct.generator.impl.order.HyperAbstractOrderGenetor;
import com.solberix.base.direct.generator.impl.summaries.HyperAbstractSummaryGenerator;

import java.util.Optional;

public class HyperGenerators {
    /*群组直接查询生成器*/
    private HyperAbstractGroupGenerator groupDirectGenerator;
    /*x轴群组查询生成器*/
    private HyperAbstractGroupGenerator xGroupDirectGenerator;
    /*y轴群组查询生成器*/
    private HyperAbstractGroupGenerator yGroupDirectGenerator;
    /*统计查询生成器*/
    private HyperAbstractSummaryGenerator summaryGenerator;
    /*维度条件生成器*/
    private ContainsDimensionConditionGenerator dimensionConditionGenerators = new ContainsDimensionConditionGenerator();
    /*指标条件生成器*/
    private HyperMeasureConditionGenerator measureConditionGenerator;
    /*字段条件生成器*/
    private ContainsEntityConditionGenerator entityConditionGenerators = new ContainsEntityConditionGenerator();
    /*字段直接查询生成器*/
    private EntityGeneratorHyper entityDirectGenerator;
    /*排序内容生成器*/
    private HyperAbstractOrderGenetor orderDirectGenetor;

    /**
     * Replaces any generator set before. Passing null clears the slot, and the getter then returns
     * empty.
     */
    public HyperGenerators addGroupDirectGenerator(HyperAbstractGroupGenerator groupDirectGenerator) {
        this.groupDirectGenerator = groupDirectGenerator;
        return this;
    }

    public HyperGenerators addXGroupDirectGenerator(HyperAbstractGroupGenerator xGroupDirectGenerator) {
        this.xGroupDirectGenerator = xGroupDirectGenerator;
        return this;
    }

    public HyperGenerators addYGroupDirectGenerator(HyperAbstractGroupGenerator yGroupDirectGenerator) {
        this.yGroupDirectGenerator = yGroupDirectGenerator;
        return this;
    }

    public HyperGenerators addSummaryGenerator(HyperAbstractSummaryGenerator summaryGenerator) {
        this.summaryGenerator = summaryGenerator;
        return this;
    }

    /**
     * Appends rather than replaces, so several dimension generators accumulate in the container
     * and each contributes its conditions. Adding the same one twice makes it contribute twice.
     */
    public HyperGenerators addDimensionConditionGenerator(HyperAbstractDimensionConditionGenerator dimensionConditionGenerator) {
        dimensionConditionGenerators.add(dimensionConditionGenerator);
        return this;
    }

    /**
     * Unlike dimension and entity conditions, only one measure-condition generator is kept, and a
     * second call drops the first.
     */
    public HyperGenerators addMeasureConditionGenerator(HyperMeasureConditionGenerator measureConditionGenerator) {
        this.measureConditionGenerator = measureConditionGenerator;
        return this;
    }

    /**
     * Appends to the entity-condition container, which is created together with the holder.
     */
    public HyperGenerators addEntityConditionGenerator(HyperAbstractEntityConditionGenerator entityConditionGenerator) {
        this.entityConditionGenerators.add(entityConditionGenerator);
        return this;
    }

    /**
     * Sets the single ordering slot, replacing any earlier order generator.
     */
    public HyperGenerators addOrderDirectGenetor(HyperAbstractOrderGenetor groupOrderDirectGenetor) {
        this.orderDirectGenetor = groupOrderDirectGenetor;
        return this;
    }

    public HyperGenerators addEntityDirectGenerator(EntityGeneratorHyper entityDirectGenerator) {
        this.entityDirectGenerator = entityDirectGenerator;
        return this;
    }


    public Optional<HyperAbstractGroupGenerator> getGroupDirectGenerator() {
        return Optional.ofNullable(groupDirectGenerator);
    }

    public Optional<HyperAbstractGroupGenerator> getXGroupDirectGenerator() {
        return Optional.ofNullable(xGroupDirectGenerator);
    }

    public Optional<HyperAbstractGroupGenerator> getYGroupDirectGenerator() {
        return Optional.ofNullable(yGroupDirectGenerator);
    }

    /**
     * Never empty, because the container field is always set. Whether it holds any generators has
     * to be read from the container itself.
     */
    public Optional<ContainsDimensionConditionGenerator> getDimensionConditionGenerator() {
        return Optional.ofNullable(dimensionConditionGenerators);
    }

    public Optional<HyperMeasureConditionGenerator> getMeasureConditionGenerator() {
        return Optional.ofNullable(measureConditionGenerator);
    }

    /**
     * Likewise always present, possibly holding no generators.
     */
    public Optional<ContainsEntityConditionGenerator> getEntityConditionGenerator() {
        return Optional.ofNullable(entityConditionGenerators);
    }

    public Optional<HyperAbstractOrderGenetor> getOrderDirectGenetor() {
        return Optional.ofNullable(orderDirectGenetor);
    }

    public Optional<HyperAbstractSummaryGenerator> getSummaryGenerator() {
        return Optional.ofNullable(summaryGenerator);
    }

    public Optional<EntityGeneratorHyper> getEntityDirectGenerator() {
        return Optional.ofNullable(entityDirectGenerator);
    }
}
