/*
 * Indexes, for one widget, which of its dimension field ids belong to which business table, so
 * callers can ask whether a table and field pair is used by that widget. The constructor builds
 * the index once through init, and isUsedTableField only reads it afterwards. Only table widgets
 * add entries, so for any other widget kind every query returns false.
 */
package com.solberix.dashboard.impl.service.helper.consanguinity;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

class WidgetUsedTableFields {

    private WidgetBean widgetBean;
    /**
     * Keyed by business table name; each list keeps field ids in the order the dimensions were
     * visited and holds a duplicate if two dimensions share a field.
     */
    private Map<String, List<String>> tableFields;
    private FineAuthorityUser user;

    public WidgetUsedTableFields(WidgetBean widgetBean, FineAuthorityUser user) {
        this.widgetBean = widgetBean;
        this.user = user;
        init();
    }

    private void init() {
        tableFields = new HashMap<>();
        if (widgetBean instanceof TableWidgetBean) {
            Map<String, WidgetDimensionBean> dimensions = (((TableWidgetBean) widgetBean).getDimensions());
            dimensions.values().forEach(dimension -> {
                String fieldId = dimension.getFieldId();
                // resolve the business table that owns each dimension field
                try {
                    Optional<FineBusinessTable> table = WidgetCellCreator.getCellProviderByField(fieldId)
                            .analysisTableCell().getSingleTableByFineFieldId(fieldId, user);
                    // A field with no resolvable table is skipped, so it never counts as used.
                    if (table.isPresent()) {
                        FineBusinessTable fineBusinessTable = table.get();
                        addTable(fineBusinessTable.getName(), fieldId);
                    }
                } catch (Exception e) {
                    // A failing lookup is logged and only that field is left out; the remaining
                    // dimensions are still indexed.
                    FineLoggerFactory.getLogger().error("get fieldId : {} is error ! ", fieldId);
                }
            });
        }

    }

    private void addTable(String tableName, String fieldId) {
        if (tableFields.containsKey(tableName)) {
            tableFields.get(tableName).add(fieldId);
        } else {
            List<String> fieldIds = new ArrayList<>();
            fieldIds.add(fieldId);
            tableFields.put(tableName, fieldIds);
        }
    }

    public boolean isUsedTableField(String tableName, String fieldId) {
        // With {"orders": ["f1"]}, ("orders", "f1") gives true while ("orders", "f2") and
        // ("sales", "f1") give false.
        return tableFields.containsKey(tableName) && tableFields.get(tableName).contains(fieldId);
    }
}
