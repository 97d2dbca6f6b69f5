/*
 * Visitor over custom date settings, with one overload for FilterDateFunctionSetting.
 */
package com.solberix.base.api.widget.targets.table.function;

public interface CustomDateFunctionSettingVisitor<T> {
	T visit(FilterDateFunctionSetting setting);
}
