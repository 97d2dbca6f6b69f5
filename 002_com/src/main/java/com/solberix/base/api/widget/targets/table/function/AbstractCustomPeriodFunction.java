/*
 * Adapts a two-argument formula function into a numeric comparison. It converts the current and
 * compare arguments to doubles, passes them to the subclass's realRun and wraps the outcome as the
 * formula result.
 */
package com.solberix.base.api.widget.targets.table.function;

import com.solberix.utils.data.NullUtils;
import com.fr.script.AbstractFunction;
import com.fr.stable.Primitive;
import com.fr.stable.exception.FormulaException;

public abstract class AbstractCustomPeriodFunction extends AbstractFunction {
	public Object run(Object[] objects) throws FormulaException {
		// Any argument count other than two yields ERROR_VALUE instead of throwing.
		if (objects.length != 2) {
			return Primitive.ERROR_VALUE;
		}
		double currentSummary = getDoubleParam(objects[0]);
		double compareSummary = getDoubleParam(objects[1]);
		double result = realRun(currentSummary, compareSummary);
		// If NullUtils judges the computed double to be null, the cell gets Primitive.NULL rather
		// than a number.
		if (NullUtils.isNull(result)) {
			return Primitive.NULL;
		}
		return result;
	}

	protected double getDoubleParam(Object para) {
		// Null, Primitive.NULL and non-numeric values all map to -Double.MAX_VALUE, so realRun
		// always receives a double.
		if (NullUtils.isValueNull(para) || para == Primitive.NULL) {
			return -Double.MAX_VALUE;
		}
		if (!(para instanceof Number)) {
			return -Double.MAX_VALUE;
		}
		return ((Number) para).doubleValue();
	}

	protected abstract double realRun(double currentSummary, double lastSummary);
}
