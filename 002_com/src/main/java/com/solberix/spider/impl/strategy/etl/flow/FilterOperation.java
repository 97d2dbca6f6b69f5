/*
 * Describes a filter step as Source entries. For each filter condition it records a premise naming
 * the fields that the condition reads. It also records a result saying that rows may be dropped
 * while values and order stay as they were.
 */
package com.solberix.spider.impl.strategy.etl.flow;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.Source;
import com.solberix.spider.impl.strategy.etl.SourceAttribute;
import com.solberix.spider.impl.strategy.etl.SourceField;

import java.util.ArrayList;
import java.util.List;

public class FilterOperation extends FlowOperation {

	public FilterOperation(ETLFilterOperator etlFilterOperator, ETLOperationType etlOperationType) {
		super(etlFilterOperator, etlOperationType);
	}

	@Override
	public void parse() {
		ETLFilterOperator filterOperator = (ETLFilterOperator) etlOperator;
		ConditionProjectionsVisitor visitor = new ConditionProjectionsVisitor();
		for (Condition condition : filterOperator.getConditions()) {
			List<Projection> projections = condition.accept(visitor);
			// The result field is flagged true, has no projections and is marked Num REDUCE. With
			// two conditions, result and premise each end up with two entries.
			result.add(new Source(new SourceField(true, new ArrayList<Projection>()), SourceAttribute.Num.REDUCE, SourceAttribute.Value.UNCHAHGE, SourceAttribute.Order.UNCHAHGE));//未聚合
			premise.add(new Source(new SourceField(projections), SourceAttribute.Num.NULL, SourceAttribute.Value.NULL, SourceAttribute.Order.NULL));
		}
	}
}
