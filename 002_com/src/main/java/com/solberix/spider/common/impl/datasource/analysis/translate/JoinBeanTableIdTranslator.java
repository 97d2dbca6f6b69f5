/*
 * Rewrites field ids in a join operator but leaves fields of the joined right-hand table alone.
 * The fields map from JoinBeanValue.getTable() decides which fields belong to that table: an id
 * that is a key of the map is kept, and any other id goes through the inherited transferFieldId.
 * translate() applies this rule to the join basis and to the result columns, translates every
 * entry of the select-field map, and stores everything back on the same JoinBean.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JoinBeanTableIdTranslator extends AbstractOperatorTableIdTranslator {
    private JoinBean joinBean;

    public JoinBeanTableIdTranslator(String tableName, JoinBean joinBean, String oldTableName) {
        super(tableName, oldTableName);
        this.joinBean = joinBean;
    }

    /**
     * getValue() and getTable() are dereferenced directly, so the join value and its table must
     * both be present.
     */
    @Override
    public OperatorBean translate() {
        JoinBeanValue value = joinBean.getValue();
        JoinUnionBeanValueTable table = value.getTable();
        value.setBasis(translateBasis(value.getBasis(), table.getFieldsMap()));
        value.setSelectFieldMap(translateSelectFieldMap(value.getSelectFieldMap()));
        value.setResult(translateResult(value.getResult(), table));
        joinBean.setValue(value);
        return joinBean;
    }

    /**
     * Keeps the outer list shape and rebuilds each inner list of ids with getNewFieldList.
     * Example: with a fields map keyed by r1, [[a, r1]] becomes [[transferFieldId(a), r1]].
     */
    private List<List<String>> translateBasis(List<List<String>> basis, Map<String, String> rightFieldsMap) {
        if (NullUtils.isNull(basis)) {
            return null;
        }
        List<List<String>> newBasis = new ArrayList<List<String>>();
        for (List<String> fieldIds : basis) {
            List<String> newFieldIds = getNewFieldList(rightFieldsMap, fieldIds);
            newBasis.add(newFieldIds);
        }
        return newBasis;
    }

    /**
     * A null-reported fields map means no id counts as a right-table field, so every id is
     * translated.
     */
    private List<String> getNewFieldList(Map<String, String> rightFieldsMap, List<String> fieldIds) {
        List<String> newFieldIds = new ArrayList<String>();
        for (String fieldId : fieldIds) {
            // fields of the right table keep their ids
            if (NullUtils.isNull(rightFieldsMap) || !rightFieldsMap.containsKey(fieldId)) {
                newFieldIds.add(transferFieldId(fieldId));
            } else {
                newFieldIds.add(fieldId);
            }
        }
        return newFieldIds;
    }

    /**
     * Only the item's column id decides the case: for a right-table field both id and column id
     * stay, otherwise both are translated. Items are edited in place.
     */
    private List<JoinNameItem> translateResult(List<JoinNameItem> result, JoinUnionBeanValueTable table) {
        if (NullUtils.isNull(result)) {
            return null;
        }
        List<JoinNameItem> joinNameItems = new ArrayList<JoinNameItem>();

        for (JoinNameItem item : result) {
            if (!isRightTable(item, table)) {
                item.setId(transferFieldId(item.getId()));
                item.setColumnId(transferFieldId(item.getColumnId()));
            }
            joinNameItems.add(item);
        }
        return joinNameItems;
    }

    /**
     * Returns false when the table or its fields map is null-reported, which makes translateResult
     * treat every item as a left-table column.
     */
    private boolean isRightTable(JoinNameItem item, JoinUnionBeanValueTable table) {
        if (!NullUtils.isNull(table)) {
            Map<String, String> fieldsMap = table.getFieldsMap();
            return !NullUtils.isNull(fieldsMap) && fieldsMap.containsKey(item.getColumnId());
        }
        return false;
    }

    /**
     * Keys and values are both translated here, with no right-table check, and insertion order is
     * kept.
     */
    private LinkedHashMap<String, String> translateSelectFieldMap(Map<String, String> selectFieldMap) {
        if (NullUtils.isNull(selectFieldMap)) {
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : selectFieldMap.entrySet()) {
            map.put(transferFieldId(entry.getKey()), transferFieldId(entry.getValue()));
        }
        return map;
    }
}
