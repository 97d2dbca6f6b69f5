/*
 * Contract for building a WidgetTable from a table id, resolving the relations among a widget's
 * tables, and reporting the DriverType of a source table; the first two take generation options.
 */
package com.solberix.base.api.generator.entity;

import com.solberix.base.api.WidgetTable;
import com.solberix.base.driver.DriverType;

import java.util.List;

public interface EntityGenerator {

    WidgetTable createEntity(String tableId, EntityGeneratorProperty entityGeneratorProperty);

    WidgetRelationInfo getRelationInfo(String widgetId, List<String> widgetTablesId, EntityGeneratorProperty property);

    DriverType getEntityType(String fromTableId);
}
