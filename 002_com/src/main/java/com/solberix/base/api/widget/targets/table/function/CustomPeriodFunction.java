package com.solberix.base.api.widget.targets.table.function;

import com.fr.stable.AssistUtils;

/**
 * Date comparison whose periods come from a pluggable setting rather than a fixed period enum. It
 * pairs that setting with an operator, and both fields take part in equality and hashing. Visitors
 * receive it through their CustomPeriodFunction overload. Instances are built by
 * TableCalFunctions.customPeriodFunction.
 */
public class CustomPeriodFunction implements DateCompareFunction {
	/**
	 * Read by visitors through getSetting. Its own accept method distinguishes the setting kinds.
	 */
	private CustomDateFunctionSetting setting;
	/**
	 * Chooses D_VALUE, VALUE or RATE, the same operator set used by MOM and YOY.
	 */
	private Operator operator;

	CustomPeriodFunction(CustomDateFunctionSetting setting, Operator operator) {
		this.setting = setting;
		this.operator = operator;
	}

	public CustomDateFunctionSetting getSetting() {
		return setting;
	}

	@Override
	public Operator getOperator() {
		return operator;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CustomPeriodFunction && AssistUtils.equals(setting, ((CustomPeriodFunction) o).setting)
				   && AssistUtils.equals(operator, ((CustomPeriodFunction) o).operator);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(setting, operator);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	@Override
	public <T> T accept(WidgetTableCalFunctionVisitor<T> visitor) {
		return visitor.visit(this);
	}
}
