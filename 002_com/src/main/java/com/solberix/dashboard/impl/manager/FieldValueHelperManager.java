/*
 * Chooses the min/max strategy for a field of a table widget. It looks up the field and the
 * table's cell provider and resolves the real table id. Common fields get a CommonFieldStrategy.
 * All other fields get a FormulaFieldStrategy backed by a WidgetContext built from the widget's
 * fields, controller values and date slots.
 */
package com.solberix.dashboard.impl.manager;

import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.impl.widget.parser.field.helper.DirectWidgetHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.spider.common.api.structure.value.parser.SingleDateSlotValue;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;

import java.util.Map;

public class FieldValueHelperManager {

    public static FieldValueHelper getFieldValueHelper(String fieldId, AbstractTableWidget widget){
        WidgetBeanField field = widget.getFieldByFieldId(fieldId);
        WidgetCellProvider widgetCellProvider = WidgetCellCreator.getCellProviderByTable(widget.getTableName());
        // The id used in queries is the real table id from the config cell, not the widget's own
        // table name.
        String tableId = widgetCellProvider.getConfigWidgetCell().getRealTableId(DirectWidgetHelper.getTableName(widget));
        // Only fields that WidgetFieldTranslatorHelper reports as common go through the direct
        // field path; every other field goes through target translation.
        if(WidgetFieldTranslatorHelper.isCommonField(field)){
            return new CommonFieldStrategy(tableId, field, widgetCellProvider);
        }
        // The context is built only for the formula branch, because only FormulaFieldStrategy
        // needs it.
        WidgetContext widgetContext = getWidgetContext(widget, tableId, widgetCellProvider);
        return new FormulaFieldStrategy(tableId, field, widgetContext);
    }

    /**
     * The date slot map is derived from the widget's controller id/value map, and the same map is
     * also stored as the controller widget map.
     */
    private static WidgetContext getWidgetContext(AbstractTableWidget widget, String tableId, WidgetCellProvider widgetCellProvider) {
        Map<String, SingleDateSlotValue> dateSlotValueMap = WidgetFieldTranslatorHelper.getDateSlotValueMap(DirectWidgetHelper.getWidgetIdValueMap(widget));
        return new WidgetContext()
                .setDateSlotValueMap(dateSlotValueMap)
                .setWidgetBeanFields(DirectWidgetHelper.getWidgetBeanFields(widget))
                .setControllerWidgetMap(DirectWidgetHelper.getWidgetIdValueMap(widget))
                .setTableId(tableId)
                .setTableName(widget.getTableName())
                .setWidgetCellProvider(widgetCellProvider);
    }
}
