/*
 * Registers a formula function by the name CUSTOM_PERIOD_RATE, whose result comes from
 * BIPeriodLogic.getPeriodRate applied to the two converted summaries.
 */
package com.solberix.base.api.widget.targets.table.function;

import com.solberix.spider.impl.tree.utils.BIPeriodLogic;

public class CUSTOM_PERIOD_RATE extends AbstractCustomPeriodFunction {
	@Override
	public String getName() {
		return "CUSTOM_PERIOD_RATE";
	}

	@Override
	protected double realRun(double currentSummary, double lastSummary) {
		return BIPeriodLogic.getPeriodRate(currentSummary, lastSummary);
	}
}
