/*
 * Wraps one raw cell value, a dimension member or a target number, so cells can compare values by
 * content. Equality and hash depend only on the wrapped object, checked through AssistUtils.
 */
package com.solberix.dashboard.impl.helper.result.data;

import com.fr.stable.AssistUtils;

public class BIResultCellValue {
	private Object value;

	public BIResultCellValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BIResultCellValue
				&& AssistUtils.equals(getValue(), ((BIResultCellValue) o).getValue());
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(getValue());
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}
}
