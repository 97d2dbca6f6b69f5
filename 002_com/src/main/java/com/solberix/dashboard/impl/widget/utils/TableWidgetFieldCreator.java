/*
 * Collects the fields a table widget can offer and wraps each one as a WidgetBeanField. Controller
 * widgets resolve the business table behind each dimension's field id and use that table's fields,
 * while other widgets use the fields of their own table name. Tables are looked up without
 * authorization checks, and each one gets two synthetic entries added, a count field and a
 * target-name field. Lookup errors are logged and turn into an empty list for that table, so one
 * missing table never fails the whole call.
 */
package com.solberix.dashboard.impl.widget.utils;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.utils.TableBeanUtils;
import com.solberix.foundation.constant.BIWebKeyConstants;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.conf.TableWidgetCell;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class TableWidgetFieldCreator {
    private TableWidgetBean tableWidgetBean;

    public TableWidgetFieldCreator(TableWidgetBean tableWidgetBean) {
        this.tableWidgetBean = tableWidgetBean;
    }

    public List<WidgetBeanField> getWidgetOriginField() {
        List<WidgetBeanField> orgFields;
        // A controller has no single table of its own, so its fields come from the tables of its
        // dimensions.
        if (TableBeanUtils.isController(tableWidgetBean.getType())) {
            orgFields = getControllerFields();
        } else {
            orgFields = getOrgFieldByTableName(tableWidgetBean.getTableName());
        }
        return orgFields;
    }

    private List<WidgetBeanField> getControllerFields() {
        Map<String, WidgetDimensionBean> widgetDimensionBeanMap = tableWidgetBean.getDimensions();
        // Dimensions without a field id are skipped. Results are not de-duplicated, so two
        // dimensions from the same table add that table's fields twice.
        return widgetDimensionBeanMap.values().stream().map(WidgetDimensionBean::getFieldId).filter(Objects::nonNull)
                .flatMap(x -> getFieldById(x).stream()).collect(Collectors.toList());
    }

    private List<WidgetBeanField> getFieldById(final String fieldId) {
        try {
            // The provider is resolved from the field id itself, because the table name is not
            // known yet.
            TableWidgetCell tableCell = WidgetCellCreator.getCellProviderByField(fieldId).analysisTableCell();
            Optional<FineBusinessTable> businessTableByFieldId = tableCell.getSingleTableByFineFieldIdWithoutAuth(fieldId);
            if (businessTableByFieldId.isPresent()) {
                String tableName = businessTableByFieldId.get().getName();
                return getOrgFieldByTableName(tableName);
            }
        } catch (Exception e) {
            // The error is logged with the field id, and the dimension simply contributes no
            // fields.
            FineLoggerFactory.getLogger().error(e, "get fieldId error: {}", fieldId);
        }
        return new ArrayList<>();
    }

    private List<WidgetBeanField> getOrgFieldByTableName(String tableName) {
        List<WidgetBeanField> orgFields = new ArrayList<>();
        // An empty or null table name yields an empty list without a lookup.
        if (StringUtils.isNotEmpty(tableName)) {
            try {
                TableWidgetCell tableCell = WidgetCellCreator.getCellProviderByTable(tableName).analysisTableCell();
                Optional<FineBusinessTable> table = tableCell.getSingleTableWithoutAuth(tableName);
                if (table.isPresent()) {
                    // The fields come back with the two synthetic entries added, so every found
                    // table yields at least those two.
                    List<FineBusinessField> fields = updateFieldsWithCountAndTargetName(table.get().getFields());
                    if (CollectionUtils.isNotEmpty(fields)) {
                        for (FineBusinessField field : fields) {
                            WidgetBeanField wf = createWidgetBeanField(field);
                            orgFields.add(wf);
                        }
                    }

                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, " Cant't Find: {}", tableName);
            }
        }
        return orgFields;
    }

    /**
     * 在字段列表中增加一个"计数"字段以及一个"指标名-指标值"字段
     */
    private List<FineBusinessField> updateFieldsWithCountAndTargetName(List<FineBusinessField> fields) {
        FineBusinessField count = new FineBusinessField();
        count.setType(64);
        // The id strings are fixed, so these two synthetic fields carry the same ids for every
        // table.
        count.setId("__count_field_id__");
        count.setName(BIWebKeyConstants.COUNT_DEFAULT_NAME);
        fields = CollectionUtils.safeAddElement(fields, count);
        FineBusinessField targetName = new FineBusinessField();
        targetName.setType(96);
        targetName.setId("__target_name_field_id__");
        targetName.setName(BIWebKeyConstants.TARGET_NAME_DEFAULT_NAME);
        fields = CollectionUtils.safeAddElement(fields, targetName);
        return fields;
    }

    private WidgetBeanField createWidgetBeanField(FineBusinessField field) {
        // Only id, name, transfer name and type are copied from the business field.
        WidgetBeanField wf = new WidgetBeanField();
        wf.setId(field.getId());
        wf.setName(field.getName());
        wf.setTransferName(field.getTransferName());
        wf.setType(field.getType());
        return wf;
    }

}
