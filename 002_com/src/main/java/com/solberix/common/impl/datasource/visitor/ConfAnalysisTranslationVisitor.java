/*
 * Builds a map from field IDs of one table to the display names of fields produced by column-row
 * transformation. Callers read the result through getEscapeMap. The visitor keeps two maps:
 * oldEscapeMap, a private copy of the names passed in, and newEscapeMap, the result. Select,
 * transfer and circulate operators copy the old names straight into the result. A column-row
 * operator adds one entry for each selected column item and selected value, with its key made by
 * FieldIdUtils from the table ID, and then merges the result back into the old map.
 */
package com.solberix.common.impl.datasource.visitor;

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

public class ConfAnalysisTranslationVisitor extends ConfAnalysisOperatorBeanVisitor<Void> {
    private String tableId;
    private Map<String, String> oldEscapeMap;
    private Map<String, String> newEscapeMap;

    public ConfAnalysisTranslationVisitor(String tableId, Map<String, String> oldEscapeMap) {
        this.tableId = tableId;
        // A copy is taken because visit(ColumnRowTransBean) writes into this map, and that write
        // must not reach the caller's map; a null argument starts the map empty.
        this.oldEscapeMap = null == oldEscapeMap ? new HashMap<>() : new HashMap<>(oldEscapeMap);
        this.newEscapeMap = new HashMap<>();
    }

    @Override
    public Void visit(CirculateOneFieldBean operator) {
        // These operators create no renamed fields, so the known names pass through to the result
        // unchanged.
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

    @Override
    public Void visit(ColumnRowTransBean operator) {
        ColumnTransValue columnTransValue = operator.getValue();
        // Only items marked selected count; a null or empty list gives an empty list, and the
        // check below then skips all work.
        List<ColumnInitalItem> columns = getUsedItemList(columnTransValue.getInitialFields());
        List<ColumnInitalItem> lcValues = getUsedItemList(columnTransValue.getValues());
        if (CollectionUtils.isNotEmpty(columns) && CollectionUtils.isNotEmpty(lcValues)) {
            for (ColumnInitalItem targetColumnItem : columns) {
                dealWithEscapeMapWithSingleColumnItem(targetColumnItem, lcValues);
            }
        }
        // Runs even when nothing was added, so a later column-row visit on this same instance
        // finds the names produced here when it looks up oldEscapeMap.
        oldEscapeMap.putAll(newEscapeMap);
        return null;
    }

    /**
     * Example: column "region" with no rename and no earlier escape, values "east" renamed "E" and
     * "west" not renamed. Only "east" gets an entry: the ID of "east-region" maps to "E-region".
     * If the column were renamed "Area", both values would get entries: "east-region" maps to
     * "E-Area" and "west-region" maps to "west-Area".
     */
    private void dealWithEscapeMapWithSingleColumnItem(ColumnInitalItem targetColumnItem, List<ColumnInitalItem> lcValues) {
        boolean isTransferedField = false;
        String fieldName = targetColumnItem.getOldValue();
        String fieldID = getFieldId(fieldName);
        String transFieldName = targetColumnItem.getNewValue();
        String showFieldName = fieldName;
        // A name that an earlier operator already escaped is used as the column's display name.
        if (oldEscapeMap.containsKey(fieldID)) {
            showFieldName = oldEscapeMap.get(fieldID);
            isTransferedField = true;
        }
        // An explicit rename on this column item replaces any earlier escaped name.
        if (StringUtils.isNotEmpty(transFieldName)) {
            showFieldName = transFieldName;
            isTransferedField = true;
        }
        //如果列项本身被转义，需要查询其旗下所有列值的转义再重新转义得到真实转义字段
        if (isTransferedField) {
            addEscapeNamesByColumnItem(lcValues, targetColumnItem.getOldValue(), showFieldName);
        } else {
            // With the column name unchanged, only values that were renamed need an entry; the
            // others already show their plain names.
            List<ColumnInitalItem> hasTransValues = lcValues.stream().filter(this::hasTransName).collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(hasTransValues)) {
                addEscapeNamesByColumnItem(hasTransValues, targetColumnItem.getOldValue(), showFieldName);
            }
        }
    }

    /**
     * 通过字段及列值得到列名
     *
     * @param valueItems    列项旗下列值
     * @param fieldName     列项名
     * @param showFieldName 字段名称
     */
    private void addEscapeNamesByColumnItem(List<ColumnInitalItem> valueItems, String fieldName, String showFieldName) {
        valueItems.forEach(value -> {
            String originName = createName(fieldName, value.getOldValue());
            // A value that has no new name shows its old name.
            String showName = createName(showFieldName, StringUtils.isNotEmpty(value.getNewValue()) ? value.getNewValue() : value.getOldValue());
            addEscapeName(originName, showName);
        });
    }

    private void addEscapeName(String originName, String newName) {
        newEscapeMap.put(getFieldId(originName), newName);
    }

    /**
     * 根据字段名创建字段ID
     */
    private String getFieldId(String fieldName) {
        return FieldIdUtils.createRealFieldId(tableId, fieldName);
    }

    /**
     * 创建列名
     */
    private String createName(String column, String lcValue) {
        // The value comes first, so value "east" under column "region" gives "east-region".
        return lcValue + "-" + column;
    }

    private List<ColumnInitalItem> getUsedItemList(List<ColumnInitalItem> list) {
        if (CollectionUtils.isEmpty(list)) {
            return new ArrayList<>();
        }
        return list.stream()
                .filter(ColumnInitalItem::isSelected)
                .collect(Collectors.toList());
    }

    private boolean hasTransName(ColumnInitalItem item) {
        return !StringUtils.isEmpty(item.getNewValue());
    }

    /**
     * Returns a read-only view, not a copy, so it reflects entries added by later visits on this
     * instance.
     */
    public Map<String, String> getEscapeMap() {
        return Collections.unmodifiableMap(newEscapeMap);
    }
}
