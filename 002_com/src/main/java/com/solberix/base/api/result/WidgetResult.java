/*
 * Empty marker interface: implementers share one type but gain no methods.
 */
package com.solberix.base.api.result;

public interface WidgetResult {
}
