/*
 * Shared contract for typed parameter values: a widget type plus visitor dispatch.
 */
package com.solberix.dashboard.impl.widget.parameter;

import com.solberix.dashboard.api.widget.FineWidgetType;

public interface FineParameterValue {

    FineWidgetType getWidgetType();

    <T> T accept(FineParameterValueVisitor<T> visitor);
}
