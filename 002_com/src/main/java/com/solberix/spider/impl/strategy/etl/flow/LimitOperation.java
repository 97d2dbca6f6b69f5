/*
 * A flow operation with an empty parse, so it adds no result or premise entries and only passes
 * its arguments up.
 */
package com.solberix.spider.impl.strategy.etl.flow;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;

public class LimitOperation extends FlowOperation {


	public LimitOperation(ETLOperator etlOperator, ETLOperationType etlOperationType) {
		super(etlOperator, etlOperationType);

	}

	@Override
	public void parse() {

	}
}
