/*
 * Wraps a single boolean, happen, as a cloneable bean with value equality. It is the element type
 * of the median/distinct list in GrammarCheckResultBean.
 */
package com.solberix.burger.api.bean.configuration.table.grammar;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class MedianDistinctInfo implements Bean {
	private boolean happen;

	/**
	 * Leaves happen at its default of false.
	 */
	public MedianDistinctInfo() {
	}

	public MedianDistinctInfo(boolean happen) {
		this.happen = happen;
	}

	public boolean isHappen() {
		return happen;
	}

	public void setHappen(boolean happen) {
		this.happen = happen;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof MedianDistinctInfo)
				&& AssistUtils.equals(happen, ((MedianDistinctInfo) o).happen);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(happen);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

	/**
	 * The copy carries only the flag, which is the bean's whole state.
	 */
	@Override
	public MedianDistinctInfo clone() {
		MedianDistinctInfo clone = new MedianDistinctInfo();
		clone.setHappen(happen);
		return clone;
	}
}
