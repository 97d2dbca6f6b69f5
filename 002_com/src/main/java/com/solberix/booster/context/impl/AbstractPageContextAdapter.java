/*
 * Builds a page context from a BICriteria and a ServiceResource by running adapt steps that each
 * read one part of the criteria and set one field on a shared PageContextBuilder. Every step
 * returns this, so callers chain them and finish with create. A step that finds nothing to adapt
 * leaves its builder field unset, and that part of the built context is null. BoostAdapter and its
 * subclasses add the dimension-scope and page-limit steps.
 */
package com.solberix.booster.context.impl;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.booster.context.BoosterConditionConverter;
import com.solberix.booster.context.PageContext;
import com.solberix.booster.context.PageContextAdapter;
import com.solberix.booster.context.TargetCalculatorImpl;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.spider.filter.FilterFactory;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public abstract class AbstractPageContextAdapter implements PageContextAdapter {
    protected BICriteria biCriteria;
    protected ServiceResource serviceResource;
    /**
     * Shared by every adapt step. Calling a step twice overwrites the earlier value, and create
     * builds from whatever steps have run so far.
     */
    protected PageContextBuilder builder;


    public AbstractPageContextAdapter(BICriteria biCriteria, ServiceResource serviceResource) {
        this.biCriteria = biCriteria;
        this.serviceResource = serviceResource;
        this.builder = new PageContextBuilder();
    }


    @Override
    public PageContextAdapter adaptDimension() {
        // With no dimensions, no container is set and the context's dimension container stays
        // null.
        if (!EmptyUtils.isEmpty(biCriteria.getBIDimensions())) {
            builder.setDimensionContainer(new ListDimensionContainer(biCriteria.getBIDimensions(), serviceResource));
        }
        return this;
    }


    @Override
    public PageContextAdapter adaptTarget(Supplier<SummaryMemoryRestriction> memoryRestrictionSupplier) {
        // An empty target list sets no target container, so the memory-restriction supplier is
        // never called.
        if (!EmptyUtils.isEmpty(biCriteria.getBITargets())) {
            TargetContainerImpl container = new TargetContainerImpl(memoryRestrictionSupplier);
            // Only BIBasicTarget entries are kept, and other target kinds are dropped without
            // error. Each kept target's projection is then cast to
            // AggregateBasicFunctionProjection, so a basic target holding another projection kind
            // throws ClassCastException.
            List<BITarget> biBasicTargets = biCriteria.getBITargets().stream()
                    .filter(biTarget -> biTarget instanceof BIBasicTarget)
                    .collect(Collectors.toList());
            for (BITarget basicTarget : biBasicTargets) {
                BIBasicTarget biBasicTarget = (BIBasicTarget) basicTarget;
                AggregateBasicFunctionProjection projection = (AggregateBasicFunctionProjection) biBasicTarget.getProjection();
                // Calculators are added in the order of the filtered targets, so container index i
                // is the i-th basic target. Each calculator gets its own filter, built from that
                // projection's condition alone.
                container.add(new TargetCalculatorImpl()
                        .setService(serviceResource.readOrGet(projection))
                        .setProjection(projection)
                        .setFilterGVI(FilterFactory.hungryFilter(getAggFilters(projection), serviceResource)));
            }
            builder.setTargetContainer(container);
        }
        return this;
    }

    /**
     * Turns the projection's own condition into a one-element list. A projection with no condition
     * gives an empty list.
     */
    private List<Condition> getAggFilters(AggregateBasicFunctionProjection projection) {
        if (projection.getCondition() == null) {
            return Collections.emptyList();
        }
        return Collections.singletonList(projection.getCondition());
    }

    @Override
    public PageContextAdapter adaptFilter() {
        // Always sets a filter, even when both condition sources are empty. Base-criteria
        // conditions come first, followed by the converted BI conditions.
        List<Condition> conditions = new ArrayList<>();
        if (!EmptyUtils.isEmpty(biCriteria.getBaseCriteria().getConditions())) {
            conditions.addAll(biCriteria.getBaseCriteria().getConditions());
        }
        List<Condition> simpleBIConditions = BoosterConditionConverter.convert(biCriteria.getBIConditions());
        conditions.addAll(simpleBIConditions);
        builder.setFilterGVI(FilterFactory.hungryFilter(conditions, serviceResource));
        return this;
    }

    @Override
    public PageContextAdapter adaptExpander() {
        // Uses the Y expander by default; XBoostAdapter swaps in the X one.
        builder.setExpander(biCriteria.getYExpander());
        return this;
    }

    @Override
    public PageContext create() {
        // Performs no checks, so any step that was skipped or set nothing yields a null part.
        return builder.build();
    }
}
