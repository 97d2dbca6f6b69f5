/*
 * A flow operation whose parse is empty, so the parse call in FlowOperation's constructor leaves
 * the result and premise lists empty.
 */
package com.solberix.spider.impl.strategy.etl.flow;

import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;

public class AddColumnOperation extends FlowOperation {


	public AddColumnOperation(ETLAddColumnOperator etlAddColumnOperator, ETLOperationType etlOperationType) {
		super(etlAddColumnOperator, etlOperationType);

	}

	@Override
	public void parse() {
	}
}
