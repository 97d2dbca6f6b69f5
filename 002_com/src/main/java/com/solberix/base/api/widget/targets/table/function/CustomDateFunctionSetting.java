/*
 * Setting for a custom date period, read through a visitor so that each setting kind gets its own
 * handler.
 */
package com.solberix.base.api.widget.targets.table.function;

public interface CustomDateFunctionSetting {
	<T> T accept(CustomDateFunctionSettingVisitor<T> visitor);
}
