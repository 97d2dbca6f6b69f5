/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package com.solberix.widget.api.cell.relation;

public interface RelationWidgetProvider {

}
