/*
 * Describes a grouping step as Source entries built from the group-by projections followed by the
 * aggregate projections. The same fields appear as a premise whose row count is unchanged and as a
 * result whose rows are reduced. A second result, over a flagged copy of those projections, marks
 * their values as aggregated.
 */
package com.solberix.spider.impl.strategy.etl.flow;

import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.Source;
import com.solberix.spider.impl.strategy.etl.SourceAttribute;
import com.solberix.spider.impl.strategy.etl.SourceField;

import java.util.ArrayList;
import java.util.List;

public class GroupOperation extends FlowOperation {


	public GroupOperation(ETLGroupOperator etlGroupOperator, ETLOperationType etlOperationType) {
		super(etlGroupOperator, etlOperationType);

	}

	@Override
	public void parse() {
		ETLGroupOperator groupOperator = (ETLGroupOperator) etlOperator;
		// A single SourceField instance is shared by the first result entry and the premise entry.
		SourceField sourceField = new SourceField(getProjections(groupOperator));//未变化
		result.add(new Source(sourceField, SourceAttribute.Num.REDUCE, SourceAttribute.Value.UNCHAHGE, SourceAttribute.Order.NULL));
		premise.add(new Source(sourceField, SourceAttribute.Num.UNCHAHGE, SourceAttribute.Value.UNCHAHGE, SourceAttribute.Order.NULL));
		// getProjections is called again, so this field gets its own new list rather than the one
		// above.
		SourceField sourceField2 = new SourceField(true, getProjections(groupOperator));
		result.add(new Source(sourceField2, SourceAttribute.Num.REDUCE, SourceAttribute.Value.AGGREGATE, SourceAttribute.Order.NULL));
	}

	/**
	 * Group projections come first, then one projection per summary bean. For example, two groups
	 * and one summary bean give a three-item list.
	 */
	private List<Projection> getProjections(ETLGroupOperator groupOperator) {
		List<Projection> projections = new ArrayList<Projection>();
		for (Group group : groupOperator.getGroups()) {
			projections.add(group.getProjection());
		}
		for (SummaryBean bean : groupOperator.getSummaryBeans()) {
			projections.add(bean.getAggregateFunctionProjection());
		}
		return projections;
	}

}
