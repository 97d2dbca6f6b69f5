/*
 * A fixed operation with an empty parse; the constructor only forwards the operator and operation
 * type upward.
 */
package com.solberix.spider.impl.strategy.etl.fixed;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;

public class JoinOperation extends FixedOperation {

	public JoinOperation(ETLOperator etlOperator, ETLOperationType etlOperationType) {
		super(etlOperator, etlOperationType);
	}

	@Override
	public void parse() {

	}
}
