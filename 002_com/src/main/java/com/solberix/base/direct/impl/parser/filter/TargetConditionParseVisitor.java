/*
 * Walks a filter tree recursively, with each And or Or node visiting its children through this
 * same visitor, and builds conditions through BIRestrictions that are all tied to the header
 * passed in. A source filter is first resolved to a BITarget by FilterSourceTargetVisitor and then
 * converted by FilterToTargetConditionVisitor. When no target is found, the filter is logged and
 * yields null. The visitor holds nothing beyond its two constructor arguments, so one instance can
 * visit many filters in turn.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Turns a filter tree into target conditions bound to one header. A null result means the filter
 * gives no condition, and parent AND/OR nodes drop it.
 */
public class TargetConditionParseVisitor implements FilterVisitor<BITargetCondition> {
    /**
     * Every AND and OR node built, at any depth, is bound to this target.
     */
    private BITarget header;
    /**
     * Handed to FilterSourceTargetVisitor so that each source filter's own target can be resolved.
     */
    private TargetParser targetParser;

    public TargetConditionParseVisitor(BITarget header, TargetParser targetParser) {
        this.header = header;
        this.targetParser = targetParser;
    }

    @Override
    public BITargetCondition visit(AndFilter filter) {
        List<BICondition> biConditions = new ArrayList<BICondition>();
        for (Filter directFilter : filter.getFilters()) {
            // Children that yield null, such as formula filters or unsupported sources, are left
            // out rather than added as null. If every child is null, the result is an empty AND.
            CollectionUtils.putIfNotNull(biConditions, directFilter.accept(this));
        }
        // Conditions keep the children's order: children giving c1, null and c2 produce AND(c1,
        // c2).
        BITargetCondition and = BIRestrictions.and(header, biConditions.toArray(new BICondition[0]));
        // an AND holding only an empty OR collapses to an empty AND
        BITargetCondition expect = BIRestrictions.and(header, BIRestrictions.or(header));
        // This matches a single surviving child that is an empty OR, for example an OR whose own
        // children all yielded null.
        if (CompareUtils.isEqual(and, expect)) {
            return BIRestrictions.and(header);
        }
        return and;
    }

    @Override
    public BITargetCondition visit(OrFilter filter) {
        List<BICondition> biConditions = new ArrayList<BICondition>();
        // Null children are skipped as in visit(AndFilter); if every child is null, the result is
        // an empty OR, not null.
        for (Filter directFilter : filter.getFilters()) {
            CollectionUtils.putIfNotNull(biConditions, directFilter.accept(this));
        }
        BITargetCondition or = BIRestrictions.or(header, biConditions.toArray(new BICondition[0]));
        // an OR holding only an empty AND collapses to an empty OR
        BITargetCondition expect = BIRestrictions.or(header, BIRestrictions.and(header));
        // This matches a single surviving child that is an empty AND, so the nesting is flattened
        // away.
        if (CompareUtils.isEqual(or, expect)) {
            return BIRestrictions.or(header);
        }
        return or;
    }

    @Override
    public BITargetCondition visit(SourceFilter filter) {
        // The converter is built with the resolved source target rather than with header.
        Optional<BITarget> biTarget = filter.getFilterSource().accept(new FilterSourceTargetVisitor(targetParser));
        if (biTarget.isPresent()) {
            // An empty result from the source filter becomes null, so the enclosing node skips it.
            return filter.accept(new FilterToTargetConditionVisitor(biTarget.get())).orElse(null);
        }
        FineLoggerFactory.getLogger().info("This filter not support target condition");
        return null;
    }

    @Override
    public BITargetCondition visit(FormulaFilter filter) {
        // Formula filters never produce a target condition.
        return null;
    }

    /**
     * A null or empty list gives an empty list, and filters whose result is null are skipped. The
     * output may therefore be shorter than the input.
     */
    public List<BITargetCondition> getBIConditionList(List<Filter> filters) {
        List<BITargetCondition> conditions = new ArrayList<BITargetCondition>();
        if (CollectionUtils.isNotEmpty(filters)) {
            for (Filter filter : filters) {
                // Each top-level filter is visited on its own, so the results are returned side by
                // side and not joined into one AND.
                BITargetCondition condition = filter.accept(this);
                if (NullUtils.isNull(condition)) {
                    continue;
                }
                conditions.add(condition);
            }
        }
        return conditions;
    }
}
