/*
 * Describes a sort step. For each order in the operator it records a premise that only names the
 * ordered field, and a result that gives that field's new sort state.
 */
package com.solberix.spider.impl.strategy.etl.flow;

import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.operator.ETLOrderOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.Source;
import com.solberix.spider.impl.strategy.etl.SourceAttribute;
import com.solberix.spider.impl.strategy.etl.SourceField;

public class OrderOperation extends FlowOperation {

	public OrderOperation(ETLOrderOperator etlOrderOperator, ETLOperationType etlOperationType) {
		super(etlOrderOperator, etlOperationType);

	}

	@Override
	public void parse() {
		ETLOrderOperator orderOperator = (ETLOrderOperator) etlOperator;
		for (Order order : orderOperator.getOrders()) {
			// Each order gets its own single-projection field, so three orders produce three
			// result entries and three premise entries.
			SourceField sourceField = new SourceField(new Projection[]{order.getProjection()});
			// ASC maps to ASCENDING, DESC to DESCENDING and NO_ORDER to UNCHAHGE. The premise
			// entry is the same in all three cases.
			switch (order.getType()) {
				case ASC:
					result.add(new Source(sourceField, SourceAttribute.Num.NULL, SourceAttribute.Value.NULL, SourceAttribute.Order.ASCENDING));
					premise.add(new Source(sourceField, SourceAttribute.Num.NULL, SourceAttribute.Value.NULL, SourceAttribute.Order.NULL));
					break;
				case DESC:
					result.add(new Source(sourceField, SourceAttribute.Num.NULL, SourceAttribute.Value.NULL, SourceAttribute.Order.DESCENDING));
					premise.add(new Source(sourceField, SourceAttribute.Num.NULL, SourceAttribute.Value.NULL, SourceAttribute.Order.NULL));
					break;
				case NO_ORDER:
					result.add(new Source(sourceField, SourceAttribute.Num.NULL, SourceAttribute.Value.NULL, SourceAttribute.Order.UNCHAHGE));
					premise.add(new Source(sourceField, SourceAttribute.Num.NULL, SourceAttribute.Value.NULL, SourceAttribute.Order.NULL));
					break;
				// Any other type adds nothing to either list, which leaves both lists shorter than
				// the list of orders.
				default:
					break;
			}
		}
	}


}
