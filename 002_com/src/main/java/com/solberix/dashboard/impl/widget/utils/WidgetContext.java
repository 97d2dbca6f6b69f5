/*
 * Holds mutable state that is passed along while a widget is built: table identity, available
 * fields, date slot values keyed by string, controller widgets, a global auto flag and the cell
 * provider used for queries. Every setter returns this so calls can be chained. Collections start
 * empty and the provider starts as an EmptyWidgetCellProvider, so an unset context never returns
 * null from its getters. Setters store the given reference as is, so callers and the context share
 * the same list or map.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.FineWidget;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.solberix.widget.impl.cell.empty.EmptyWidgetCellProvider;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetContext {
    private String tableId;
    private String tableName;
    /**
     * Starts as an empty list rather than null, so callers can iterate before any setter runs.
     * Passing null to the setter removes that guarantee.
     */
    private List<WidgetBeanField> widgetBeanFields = new ArrayList<>();
    private Map<String, SingleDateSlotValue> dateSlotValueMap = new HashMap<>();
    private Map<String, FineWidget> controllerWidgetMap = new HashMap<>();
    private boolean globalAuto;
    /**
     * The default provider stands in until a real one is set, so getWidgetCellProvider never
     * returns null unless null is set.
     */
    private WidgetCellProvider widgetCellProvider = new EmptyWidgetCellProvider();

    public String getTableId() {
        return tableId;
    }

    public WidgetContext setTableId(String tableId) {
        this.tableId = tableId;
        return this;
    }

    public String getTableName() {
        return tableName;
    }

    public WidgetContext setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public WidgetCellProvider getWidgetCellProvider() {
        return widgetCellProvider;
    }

    public WidgetContext setWidgetCellProvider(WidgetCellProvider widgetCellProvider) {
        this.widgetCellProvider = widgetCellProvider;
        return this;
    }

    public Map<String, FineWidget> getControllerWidgetMap() {
        return controllerWidgetMap;
    }

    /**
     * The map is kept by reference, so later changes the caller makes to it are seen here.
     */
    public WidgetContext setControllerWidgetMap(Map<String, FineWidget> controllerWidgetMap) {
        this.controllerWidgetMap = controllerWidgetMap;
        return this;
    }

    public List<WidgetBeanField> getWidgetBeanFields() {
        return widgetBeanFields;
    }

    public WidgetContext setWidgetBeanFields(List<WidgetBeanField> widgetBeanFields) {
        this.widgetBeanFields = widgetBeanFields;
        return this;
    }

    public Map<String, SingleDateSlotValue> getDateSlotValueMap() {
        return dateSlotValueMap;
    }

    public WidgetContext setDateSlotValueMap(Map<String, SingleDateSlotValue> dateSlotValueMap) {
        this.dateSlotValueMap = dateSlotValueMap;
        return this;
    }

    public boolean isGlobalAuto() {
        return globalAuto;
    }

    public WidgetContext setGlobalAuto(boolean globalAuto) {
        this.globalAuto = globalAuto;
        return this;
    }

    @Override
    public String toString() {
        // The text form is built reflectively by AssistUtils from the object's fields.
        return AssistUtils.toString(this);
    }
}
