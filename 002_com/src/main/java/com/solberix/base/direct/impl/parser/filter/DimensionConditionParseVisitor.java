/*
 * Turns a widget filter tree into one BIDimensionCondition tied to a header dimension. And and Or
 * filters recurse into their children through this same visitor, while each SourceFilter leaf is
 * resolved first as a dimension and, failing that, as a target, then handed to a dedicated
 * converter visitor. Leaves that cannot be converted come back as null and are dropped from their
 * parent combination, and getBIConditionList drops them the same way from a top-level list.
 */
package com.solberix.base.direct.impl.parser.filter;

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
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.constant.Type;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class DimensionConditionParseVisitor implements FilterVisitor<BIDimensionCondition> {
    /**
     * Dimension every produced condition is attached to; the two parsers are passed on to the
     * source visitors to look up dimensions and targets.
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
        // Null results from children are skipped, so an And whose children all fail to convert is
        // built over an empty array.
        List<BIDimensionCondition> list = new ArrayList<BIDimensionCondition>();
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BIRestrictions.and(header, list.toArray(new BIDimensionCondition[0]));
    }

    @Override
    public BIDimensionCondition visit(OrFilter filter) {
        List<BIDimensionCondition> list = new ArrayList<BIDimensionCondition>();
        for (Filter subFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(list, subFilter.accept(this));
        }
        return BIRestrictions.or(header, list.toArray(new BIDimensionCondition[0]));
    }

    @Override
    public BIDimensionCondition visit(SourceFilter filter) {
        // Dimension lookup takes precedence: a source that resolves to a dimension is never tried
        // as a target.
        Optional<BIDimension> biDimension = filter.getFilterSource().accept(new FilterSourceDimensionVisitor(dimensionParser));
        if (biDimension.isPresent()) {
            FilterSource filterSource = filter.getFilterSource();
            boolean hasCustomGroup = hasCustomGroup(filterSource);
            // The converter's empty result becomes null, which the And, Or and list callers treat
            // as no condition.
            return filter.accept(new FilterToDimensionConditionVisitor(biDimension.get(), hasCustomGroup)).orElse(null);
        } else {
            Optional<BITarget> biTarget = filter.getFilterSource().accept(new FilterSourceTargetVisitor(targetParser));
            if (biTarget.isPresent()) {
                // Target-based conditions still attach to the header dimension rather than to the
                // resolved target.
                return filter.accept(new FilterToDimensionTargetConditionVisitor(header, biTarget.get())).orElse(null);
            }
        }
        // Reached only when the source resolves to neither a dimension nor a target.
        FineLoggerFactory.getLogger().info("This filter not support dimension condition");
        return null;
    }

    /**
     * True only for target sources whose id the dimension parser reports as custom-grouped; field
     * sources and a null target id give false.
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
        Map<String, BITarget> arguments = new HashMap<String, BITarget>();
        boolean lackField = false;
        // Each formula name maps to a target id; unresolved ids are still put as null entries, and
        // lackField records that at least one was missing.
        for (Map.Entry<String, String> entry : filter.getNameMap().entrySet()) {
            String id = entry.getValue();
            BITarget biTargetByKey = targetParser.getBITargetByKey(id);
            lackField = lackField || biTargetByKey == null;
            arguments.put(entry.getKey(), biTargetByKey);
        }
        String formula = filter.getFormula();
        // Every argument is declared as Double when the formula text is rewritten, whatever the
        // target's own type.
        formula = DirectFormulaUpdater.update(formula, arguments
                .entrySet()
                .stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> Type.Double)));
        // A single missing target discards the whole formula condition.
        return lackField ? null : BIRestrictions.formula(header, formula, arguments);
    }

    public List<BIDimensionCondition> getBIConditionList(List<Filter> filters) {
        List<BIDimensionCondition> conditions = new ArrayList<BIDimensionCondition>();
        // A null or empty list yields an empty result; filters that convert to null are left out.
        if (CollectionUtils.isNotEmpty(filters)) {
            for (Filter filter : filters) {
                final BIDimensionCondition condition = filter.accept(this);
                if (!NullUtils.isNull(condition)) {
                    conditions.add(condition);
                }
            }
        }
        return conditions;
    }
}
