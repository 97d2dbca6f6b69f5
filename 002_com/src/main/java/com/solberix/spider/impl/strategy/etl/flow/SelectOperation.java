/*
 * Describes a table selection as two result entries over the base criteria's projections, with no
 * premise. One entry marks those fields as created; the other, over a flagged field, marks them as
 * deleted.
 */
package com.solberix.spider.impl.strategy.etl.flow;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.Source;
import com.solberix.spider.impl.strategy.etl.SourceAttribute;
import com.solberix.spider.impl.strategy.etl.SourceField;

import java.util.List;

public class SelectOperation extends FlowOperation {

	public SelectOperation(ETLSelectTableOperator etlSelectTableOperator, ETLOperationType etlOperationType) {
		super(etlSelectTableOperator, etlOperationType);
	}

	@Override
	public void parse() {
		ETLSelectTableOperator selectTableOperator = (ETLSelectTableOperator) etlOperator;
		BaseCriteria baseCriteria = selectTableOperator.getBaseCriteria();
		List<Projection> projections = baseCriteria.getProjections();
		// Number, value and order stay NULL, so only the Exist attribute differs between the two
		// entries.
		result.add(new Source(new SourceField(projections), SourceAttribute.Num.NULL, SourceAttribute.Value.NULL, SourceAttribute.Order.NULL, SourceAttribute.Exist.CREATE));
		// This entry reuses the same projections list from the base criteria as the entry above.
		result.add(new Source(new SourceField(true, projections), SourceAttribute.Num.NULL, SourceAttribute.Value.NULL, SourceAttribute.Order.NULL, SourceAttribute.Exist.DELETE));
	}
}
