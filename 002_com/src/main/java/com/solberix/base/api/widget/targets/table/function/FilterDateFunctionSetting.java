package com.solberix.base.api.widget.targets.table.function;

import com.solberix.base.api.widget.filter.Filter;
import com.fr.stable.AssistUtils;

/**
 * Custom date setting defined by two filters, one selecting the current data and one selecting the
 * comparison data. Both filters are stored as given and are included in equality and hashing.
 * Visitors reach this setting through CustomDateFunctionSettingVisitor.
 */
public class FilterDateFunctionSetting implements CustomDateFunctionSetting {
	private Filter selectFilter;
	private Filter compareFilter;

	/**
	 * Public, unlike the function constructors, so callers create settings directly and then pass
	 * them to TableCalFunctions.customPeriodFunction.
	 */
	public FilterDateFunctionSetting(Filter selectFilter, Filter compareFilter) {
		this.selectFilter = selectFilter;
		this.compareFilter = compareFilter;
	}

	public Filter getSelectFilter() {
		return selectFilter;
	}

	public Filter getCompareFilter() {
		return compareFilter;
	}

	@Override
	public <T> T accept(CustomDateFunctionSettingVisitor<T> visitor) {
		return visitor.visit(this);
	}

	@Override
	public boolean equals(Object o) {
		// Both filters must match, so swapping select and compare gives an unequal setting.
		return o instanceof FilterDateFunctionSetting
				   && AssistUtils.equals(this.selectFilter, ((FilterDateFunctionSetting) o).selectFilter)
				   && AssistUtils.equals(this.compareFilter, ((FilterDateFunctionSetting) o).compareFilter);
	}

	@Override
	public int hashCode() {
		return AssistUtils.hashCode(this.selectFilter, this.compareFilter);
	}

	@Override
	public String toString() {
		return AssistUtils.toString(this);
	}

}
