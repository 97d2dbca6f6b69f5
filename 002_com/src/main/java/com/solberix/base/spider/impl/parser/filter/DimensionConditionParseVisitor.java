/*
 * Walks a widget filter tree and turns it into BIDimensionCondition objects bound to one header
 * dimension. And and Or nodes recurse into their children and combine the results under the
 * header; a source filter is resolved first as a dimension and then as a target, and each case is
 * handed to its own converter visitor; a formula filter binds its variable names to targets. A
 * leaf that cannot be converted yields null.
 */
package com.solberix.base.spider.impl.parser.filter;

import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.api.widget.filter.source.FieldFilterSource;
import com.solberix.base.api.widget.filter.source.FilterSource;
import com.solberix.base.api.widget.filter.source.FilterSourceVisitor;
import com.solberix.base.api.widget.filter.source.TargetFilterSource;
import com.solberix.base.spider.impl.parser.dimension.DimensionParser;
import com.solberix.base.spider.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DimensionConditionParseVisitor implements FilterVisitor<BIDimensionCondition> {
    /**
     * Dimension that every produced condition is attached to, including the combined And and Or
     * conditions.
     */
    private BIDimension header;
    private DimensionParser dimensionParser;
    private TargetParser targetParser;

    public DimensionConditionParseVisitor(BIDimension header, DimensionParser dimensionParser, TargetParser targetParser) {
        this.header = header;
        this.dimensionParser = dimensionParser;
        this.targetParser = targetParser;
    }

    @Override
    public BIDimensionCondition visit(AndFilter filter) {
        List<BIDimensionCondition> list = new ArrayList<>();
        // Each child is visited with this same visitor, so nested And/Or groups are converted
        // recursively before being combined.
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BIRestrictions.and(header, list.toArray(new BIDimensionCondition[0]));
    }

    @Override
    public BIDimensionCondition visit(OrFilter filter) {
        List<BIDimensionCondition> list = new ArrayList<>();
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BIRestrictions.or(header, list.toArray(new BIDimensionCondition[0]));
    }

    @Override
    public BIDimensionCondition visit(SourceFilter filter) {

        // A source that resolves to a dimension takes priority; it is tried as a target only when
        // it does not, so a key known to both parsers is filtered as a dimension.
        Optional<BIDimension> biDimension = filter.getFilterSource().accept(new FilterSourceDimensionVisitor(dimensionParser));
        if (biDimension.isPresent()) {
            FilterSource filterSource = filter.getFilterSource();
            boolean hasCustomGroup = hasCustomGroup(filterSource);
            // The converter visitor returns an Optional, and an empty result becomes null.
            return filter.accept(new FilterToDimensionConditionVisitor(biDimension.get(), hasCustomGroup)).orElse(null);
        }
        Optional<BITarget> biTarget = filter.getFilterSource().accept(new FilterSourceTargetVisitor(targetParser));
        if (biTarget.isPresent()) {
            // Target sources are converted with the header passed alongside the target, so the
            // measure condition still belongs to this dimension.
            return filter.accept(new FilterToDimensionTargetConditionVisitor(header, biTarget.get())).orElse(null);
        } else {
            FineLoggerFactory.getLogger().info("This filter not support dimension condition");
            return null;
        }
    }

    /**
     * True only for a target source with a non-null id that the dimension parser reports as
     * custom-grouped; field sources always give false.
     */
    private boolean hasCustomGroup(FilterSource filterSource) {
        Optional<String> targetId = filterSource.accept(new FilterSourceVisitor<Optional<String>>() {
            @Override
            public Optional<String> visit(TargetFilterSource source) {
                return Optional.ofNullable(source.getTargetId());
            }

            @Override
            public Optional<String> visit(FieldFilterSource source) {
                return Optional.empty();
            }
        });
        return targetId.isPresent() && dimensionParser.hasCustomGroup(targetId.get());
    }

    @Override
    public BIDimensionCondition visit(FormulaFilter filter) {

        // Maps each formula variable name to the target looked up by the id it refers to; if any
        // lookup returns null the whole formula is dropped and null is returned, though the loop
        // still runs to the end. Example: names {a->t1, b->t2} with t2 unknown sets lackField to
        // true and gives no condition.
        Map<String, BITarget> arguments = new HashMap<>();
        boolean lackField = false;
        for (Map.Entry<String, String> entry : filter.getNameMap().entrySet()) {
            String id = entry.getValue();
            BITarget biTargetByKey = targetParser.getBITargetByKey(id);
            lackField = lackField || (biTargetByKey == null);
            arguments.put(entry.getKey(), biTargetByKey);
        }
        return lackField ? null : BIRestrictions.formula(header, filter.getFormula(), arguments);

    }

    /**
     * Converts each top-level filter with this visitor and keeps only results that NullUtils does
     * not flag as null; an empty filter list gives an empty list.
     */
    public List<BIDimensionCondition> getBIConditionList(List<Filter> filters) {
        List<BIDimensionCondition> conditions = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(filters)) {
            for (Filter filter : filters) {
                BIDimensionCondition condition = filter.accept(this);
                if (!NullUtils.isNull(condition)) {
                    conditions.add(condition);
                }
            }
        }
        return conditions;
    }
}
