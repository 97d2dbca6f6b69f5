/*
 * Contract for rewriting a summary widget and its executor so that custom period calculations can
 * run. It supplies the widget to query and wraps a base executor.
 */
package com.solberix.base.api.widget.targets.table.function;

import com.solberix.base.api.WidgetExecutor;
import com.solberix.base.api.result.WidgetResult;
import com.solberix.base.api.widget.AbstractSummaryWidget;

public interface CustomPeriodFunctionTranslator<WIDGET extends AbstractSummaryWidget, RESULT extends WidgetResult, MODEL> {
	WIDGET translateWidget();

	/**
	 * Returns an executor with the same result and model types, so it can replace baseExecutor
	 * directly.
	 */
	WidgetExecutor<RESULT, MODEL> translateExecutor(WidgetExecutor<RESULT, MODEL> baseExecutor);
}
