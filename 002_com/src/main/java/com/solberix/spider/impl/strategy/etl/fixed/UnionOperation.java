/*
 * A fixed operation whose parse is empty; building it only passes the operator and operation type
 * to FixedOperation.
 */
package com.solberix.spider.impl.strategy.etl.fixed;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;

/**
 * 联合操作
 */
public class UnionOperation extends FixedOperation {


	public UnionOperation(ETLOperator etlOperator, ETLOperationType etlOperationType) {
		super(etlOperator, etlOperationType);
	}

	@Override
	public void parse() {
	}
}
