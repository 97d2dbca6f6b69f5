/*
 * Collects the filter conditions that a BI target applies, so that callers can combine them with
 * the conditions of other targets. Only a basic target yields conditions, by passing its
 * projection to a TargetProjectionConditionVisitor. Formula, table-calculation and metric targets
 * always yield an empty list.
 */
package com.solberix.spider.impl.tree.order;

import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;

import java.util.Collections;
import java.util.List;

public class BITargetConditionVisitor implements BITargetVisitor<List<Condition>> {
    /**
     * One stateless projection visitor is built per instance and reused for every basic target.
     */
    private final ProjectionVisitor<List<Condition>> projectionVisitor = new TargetProjectionConditionVisitor();
    @Override
    public List<Condition> visit(BIBasicTarget target) {
        return target.getProjection().accept(projectionVisitor);
    }

    @Override
    public List<Condition> visit(BIFormulaTarget target) {
        return Collections.emptyList();
    }

    @Override
    public List<Condition> visit(BITableCalSingleTarget target) {
        return Collections.emptyList();
    }

    @Override
    public List<Condition> visit(BITableCalMultiTarget target) {
        return Collections.emptyList();
    }

    @Override
    public List<Condition> visit(BIMetricTarget target) {
        return Collections.emptyList();
    }
}
