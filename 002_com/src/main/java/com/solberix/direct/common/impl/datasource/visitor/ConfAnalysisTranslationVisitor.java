/*
 * Builds a map from real field IDs of one analysis table to the names shown for them. It is
 * constructed with the names known before the operator. For select, transfer and
 * circulate-one-field operators it copies those names unchanged. For a column-to-row transform it
 * derives one entry per selected column and value pair, then merges those entries back into its
 * own copy of the prior names. getEscapeMap exposes the result.
 */
package com.solberix.direct.common.impl.datasource.visitor;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfSelectBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ConfTransferBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnInitalItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnTransValue;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 分析字段与表字段映射。
 */
public class ConfAnalysisTranslationVisitor extends ConfAnalysisOperatorBeanVisitor<Void> {
    private String tableId;
    private Map<String, String> oldEscapeMap;
    private Map<String, String> newEscapeMap;

    /**
     * 分析字段与表字段映射
     *
     * @param tableId      分析主表ID
     * @param oldEscapeMap 被分析表ID或者TableName与分析表key-fieldID，value-fieldName的映射
     */
    public ConfAnalysisTranslationVisitor(String tableId, Map<String, String> oldEscapeMap) {
        this.tableId = tableId;
        // Copied so that the putAll into oldEscapeMap during a column-row visit never changes the
        // caller's map; a null map becomes an empty one.
        this.oldEscapeMap = null == oldEscapeMap ? new HashMap<>() : new HashMap<>(oldEscapeMap);
        this.newEscapeMap = new HashMap<>();
    }

    @Override
    public Void visit(CirculateOneFieldBean operator) {
        // Entries already in the new map are overwritten by matching keys from the old map; no
        // renaming is applied.
        newEscapeMap.putAll(oldEscapeMap);
        return null;
    }

    @Override
    public Void visit(ConfSelectBean confSelectOperator) {
        newEscapeMap.putAll(oldEscapeMap);
        return null;
    }

    @Override
    public Void visit(ConfTransferBean operatorBean) {
        newEscapeMap.putAll(oldEscapeMap);
        return null;
    }

    /**
     * Keys are field IDs of "value-column" names, and values are "shownValue-shownColumn".
     * Example: column city has no new name and no prior display name; value A is renamed Alpha and
     * value B is not. Only A qualifies, giving the ID of "A-city" → "Alpha-city". If city were
     * renamed Town, both values would count: "A-city" → "Alpha-Town" and "B-city" → "B-Town".
     */
    @Override
    public Void visit(ColumnRowTransBean operator) {
        ColumnTransValue columnTransValue = operator.getValue();
        List<ColumnInitalItem> columns = getUsedItemList(columnTransValue.getInitialFields());
        List<ColumnInitalItem> lcValues = getUsedItemList(columnTransValue.getValues());
        // With no selected columns or no selected values nothing is added, but the putAll below
        // still runs.
        if (CollectionUtils.isNotEmpty(columns) && CollectionUtils.isNotEmpty(lcValues)) {
            for (ColumnInitalItem columnItem : columns) {
                boolean isTransferedField = false;
                String fieldName = columnItem.getOldValue();
                String fieldID = getFieldId(fieldName);
                String transFieldName = columnItem.getNewValue();
                String showFieldName = fieldName;
                if (oldEscapeMap.containsKey(fieldID)) {
                    showFieldName = oldEscapeMap.get(fieldID);
                    isTransferedField = true;
                }
                // A new name on the column overrides a display name found in oldEscapeMap.
                if (StringUtils.isNotEmpty(transFieldName)) {
                    showFieldName = transFieldName;
                    isTransferedField = true;
                }
                if (isTransferedField) {
                    addEscapeNamesByColumnItem(lcValues, columnItem.getOldValue(), showFieldName);
                } else {
                    List<ColumnInitalItem> hasTransValues = lcValues.stream().filter(this::hasTransName).collect(Collectors.toList());
                    if (CollectionUtils.isNotEmpty(hasTransValues)) {
                        addEscapeNamesByColumnItem(hasTransValues, columnItem.getOldValue(), showFieldName);
                    }
                }
            }
        }
        // Makes the generated names visible in oldEscapeMap for lookups during later visits on
        // this instance.
        oldEscapeMap.putAll(newEscapeMap);
        return null;
    }

    private void addEscapeNamesByColumnItem(List<ColumnInitalItem> valueItems, String fieldName, String showFieldName) {
        valueItems.forEach(value -> {
            String originName = createName(fieldName, value.getOldValue());
            String showName = createName(showFieldName, StringUtils.isNotEmpty(value.getNewValue()) ? value.getNewValue() : value.getOldValue());
            addEscapeName(originName, showName);
        });
    }

    private void addEscapeName(String originName, String newName) {
        newEscapeMap.put(getFieldId(originName), newName);
    }

    private String getFieldId(String fieldName) {
        return FieldIdUtils.createRealFieldId(tableId, fieldName);
    }

    /**
     * The value comes first: createName("city", "A") gives "A-city".
     */
    private String createName(String column, String lcValue) {
        return lcValue + "-" + column;
    }

    private List<ColumnInitalItem> getUsedItemList(List<ColumnInitalItem> list) {
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        // Items not marked selected are dropped; a null or empty list yields a new empty list.
        return list.stream().filter(ColumnInitalItem::isSelected).collect(Collectors.toList());
    }

    private boolean hasTransName(ColumnInitalItem item) {
        return null != item && !StringUtils.isEmpty(item.getNewValue());
    }

    /**
     * A read-only view, so entries added by later visits on this visitor show through it.
     */
    public Map<String, String> getEscapeMap() {
        return Collections.unmodifiableMap(newEscapeMap);
    }
}
