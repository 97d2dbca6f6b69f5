/*
 * Leaves parse empty, so this fixed operation derives nothing from its operator; construction only
 * passes both arguments to FixedOperation.
 */
package com.solberix.spider.impl.strategy.etl.fixed;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;

public class DefualtOperation extends FixedOperation {


	public DefualtOperation(ETLOperator etlOperator, ETLOperationType etlOperationType) {
		super(etlOperator, etlOperationType);

	}

	@Override
	public void parse() {

	}
}
