/*
 * For each target, looks up its BITarget header by id and turns that target's tree filters into
 * conditions bound to that header. The conditions are appended in target order, and in filter
 * order within each target.
 */
package com.solberix.base.direct.impl.parser.filter;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.targets.TargetParser;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the tree-filter conditions of every target into one flat list, in target order.
 */
public class TargetTreeFilterParser {
    private TargetParser targetParser;
    /**
     * Stored as given and read only when getBIConditions runs.
     */
    private List<Target> fineTargets;

    public TargetTreeFilterParser(TargetParser targetParser, List<Target> fineTargets) {
        this.targetParser = targetParser;
        this.fineTargets = fineTargets;
    }

    public List<BICondition> getBIConditions() {
        List<BICondition> biConditions = new ArrayList<BICondition>();

        // If there are no targets, or the list is null, the result is an empty list.
        if (CollectionUtils.isNotEmpty(fineTargets)) {
            for (Target fineTarget : fineTargets) {
                // A target contributes zero or more conditions; a target whose filters all yield
                // null adds nothing.
                biConditions.addAll(parseFilter(fineTarget));
            }
        }
        return biConditions;
    }

    /**
     * Returns a fresh list that the caller appends to its own result.
     */
    private List<BICondition> parseFilter(Target fineTarget) {
        List<BICondition> conditions = new ArrayList<BICondition>();
        BITarget header = targetParser.getBITargetByKey(fineTarget.getId());
        List<Filter> filters = fineTarget.getTreeFilters();
        // A new visitor is created per target, so each target's filters are bound to the header
        // looked up by that target's id.
        TargetConditionParseVisitor visitor = new TargetConditionParseVisitor(header, targetParser);
        // A null or empty tree-filter list adds nothing for this target.
        conditions.addAll(visitor.getBIConditionList(filters));
        return conditions;
    }
}
