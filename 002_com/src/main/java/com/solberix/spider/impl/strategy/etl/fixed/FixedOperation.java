/*
 * Base for the fixed ETL operations; its constructor only forwards the operator and type to
 * ETLOperation and, unlike FlowOperation, never calls parse.
 */
package com.solberix.spider.impl.strategy.etl.fixed;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;

//此类实现要么是固定的，要么是无变化的
public abstract class FixedOperation extends ETLOperation {

	public FixedOperation(ETLOperator etlOperator, ETLOperationType etlOperationType) {
		super(etlOperator, etlOperationType);
	}
}
