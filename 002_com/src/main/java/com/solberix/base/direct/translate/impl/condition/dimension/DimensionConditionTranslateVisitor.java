/*
 * Turns a widget filter tree into one dimension-side Condition, or null when a filter cannot be
 * expressed that way. And and Or filters run this same visitor on each child, skip null results
 * and join the rest with BaseDimRestrictions.and or or. A SourceFilter is first resolved to a
 * group dimension and, failing that, to a summary dimension; the resolved dimension is then passed
 * to a per-kind visitor that builds the concrete restriction. A FormulaFilter maps each formula
 * name to a dimension found through its summary id and hands the formula and that map to
 * FormulaConditionCrteator.
 */
package com.solberix.base.direct.translate.impl.condition.dimension;

import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.direct.translate.impl.condition.FormulaConditionCrteator;
import com.solberix.base.direct.translate.impl.condition.measure.FilterSourceToSummaryDimensionVisitor;
import com.solberix.base.direct.translate.impl.condition.measure.SourceFilterToMeasureConditionVisitor;
import com.solberix.base.direct.translate.impl.group.GroupDirectTranslator;
import com.solberix.base.direct.translate.impl.summay.MeasureDirectTranslator;
import com.solberix.direct.impl.direct.HyperTools;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DimensionConditionTranslateVisitor implements FilterVisitor<Condition> {

    /**
     * Resolves filter sources to group dimensions; the same instance is passed to each
     * FilterSourceToGroupDimensionVisitor this class creates.
     */
    private GroupDirectTranslator groupDirectTranslator;
    /**
     * Supplies summary dimensions, both for the measure fallback of source filters and for the
     * name lookups of formula filters.
     */
    private MeasureDirectTranslator measureDirectTranslator;


    public DimensionConditionTranslateVisitor(GroupDirectTranslator groupDirectTranslator, MeasureDirectTranslator measureDirectTranslator) {
        this.groupDirectTranslator = groupDirectTranslator;
        this.measureDirectTranslator = measureDirectTranslator;
    }

    @Override
    public Condition visit(AndFilter filter) {
        // Children that translate to null are left out, so an unsupported child drops out of the
        // AND instead of being added as a null entry.
        List<Condition> list = new ArrayList<Condition>();
        for (Filter f : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, f.accept(this));
        }
        return BaseDimRestrictions.and(list);
    }


    @Override
    public Condition visit(OrFilter filter) {
        // Same null skipping as the AND case, applied before the OR is built.
        List<Condition> list = new ArrayList<Condition>();
        for (Filter f : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, f.accept(this));
        }
        return BaseDimRestrictions.or(list);
    }


    @Override
    public Condition visit(SourceFilter filter) {
        // Group resolution is tried before summary resolution, so a source that resolves both ways
        // is always filtered as a group dimension.
        Optional<Dimension> group = filter.getFilterSource().accept(new FilterSourceToGroupDimensionVisitor(groupDirectTranslator));
        if (group.isPresent()) {
            Dimension dimension = group.get();
            // A group dimension holding an aggregate formula is replaced by its noAgg form before
            // the condition is built on it.
            if (HyperTools.containAggFormula(dimension)) {
                dimension = BaseDimensions.noAgg(dimension);
            }
            return filter.accept(new SourceFilterToDimesionConditionVisistor(dimension)).orElse(null);
        }
        Optional<Dimension> summmry = filter.getFilterSource().accept(new FilterSourceToSummaryDimensionVisitor(measureDirectTranslator));
        if (summmry.isPresent()) {
            // The summary result is cast to FixedDimension and its aggregated dimension is used,
            // so the condition is built on the aggregate rather than on the raw field.
            Dimension dimension = ((FixedDimension) summmry.get()).getAgg();
            return filter.accept(new SourceFilterToMeasureConditionVisitor(dimension, false)).orElse(null);
        }
        // Reached only when the source resolves to neither a group nor a summary dimension; the
        // null is then skipped by an enclosing And or Or.
        FineLoggerFactory.getLogger().info("This filter not support dimension condition");
        return null;

    }

    @Override
    public Condition visit(FormulaFilter filter) {
        HashMap<String, Dimension> groupMap = new HashMap<String, Dimension>();
        // Keys of the name map are names used in the formula, values are summary ids; each entry
        // is resolved independently.
        for (Map.Entry<String, String> entry : filter.getNameMap().entrySet()) {
            FixedDimension summary = (FixedDimension) measureDirectTranslator.getSummaryById(entry.getValue());
            // A single unknown summary id makes the whole formula filter yield null rather than a
            // partial formula.
            if (summary == null) {
                return null;
            }
            AggDimension aggDimension = summary.getAgg();
            // For FORMULA_AGG summaries the inner formula dimension is used, and only when it is
            // aggregate; a non-aggregate formula name gets no map entry. Any other function maps
            // the name to the AggDimension itself, e.g. {"a" -> id of a SUM summary} becomes {"a"
            // -> that SUM AggDimension}.
            if (aggDimension.getFunction() == FixedAggregateFunction.FORMULA_AGG) {
                if (((FormulaDimension) aggDimension.getDimension()).isAggregate()) {
                    groupMap.put(entry.getKey(), aggDimension.getDimension());
                }
            } else {
                groupMap.put(entry.getKey(), aggDimension);
            }
        }
        return FormulaConditionCrteator.create(filter.getFormula(), groupMap);
    }


}
