/*
 * A flow operation built from either a field-setting operator or a field type-conversion operator,
 * with one constructor for each. Its parse is empty, so both the result and the premise lists stay
 * empty.
 */
package com.solberix.spider.impl.strategy.etl.flow;

import com.solberix.impl.operator.ETLFieldSettingOperator;
import com.solberix.impl.operator.ETLFieldTransTypeOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;

public class FieldSettingOperation extends FlowOperation {


	public FieldSettingOperation(ETLFieldTransTypeOperator etlFieldTransTypeOperator, ETLOperationType etlOperationType) {
		super(etlFieldTransTypeOperator, etlOperationType);

	}

	public FieldSettingOperation(ETLFieldSettingOperator etlFieldSettingOperator, ETLOperationType etlOperationType) {
		super(etlFieldSettingOperator, etlOperationType);
	}

	@Override
	public void parse() {
	}
}
