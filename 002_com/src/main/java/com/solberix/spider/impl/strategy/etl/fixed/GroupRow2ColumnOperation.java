/*
 * A fixed operation whose parse does nothing; constructing it only hands the operator and
 * operation type to FixedOperation.
 */
package com.solberix.spider.impl.strategy.etl.fixed;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;

public class GroupRow2ColumnOperation extends FixedOperation {


	public GroupRow2ColumnOperation(ETLOperator etlOperator, ETLOperationType etlOperationType) {
		super(etlOperator, etlOperationType);
	}

	@Override
	public void parse() {
	}
}
