/*
 * Re-aligns a join operator's result columns with the current left-side fields in resultFields.
 * refresh first rewrites the ids of left and merged columns and the left key of each basis pair.
 * It then drops left columns whose field is gone and appends a left column for each field not yet
 * present. Next, the inherited refreshTransferNameAndFieldType updates the right table, and
 * finally each column's type is reset. This order matters: removal and addition compare names
 * decoded from already-refreshed ids, and the type pass reads the finished list.
 */
package com.solberix.direct.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.etl.impl.processor.utils.FieldAliasCreator;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslator;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CompareUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class JoinRefreshHandler extends AbstractOperatorRefreshHandler {
    /**
     * These are the values of JoinNameItem.getFromType: a merged column matched through the basis
     * pairs, a column from the left input, and a column from the right table.
     */
    private static final int FROM_MERGE_TYPE = 0;
    private static final int FROM_LEFT_TYPE = 1;
    private static final int FROM_RIGHT_TYPE = 2;

    public JoinRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames,
                              String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(JoinBean operatorBean) {
        refreshSourceFieldId(operatorBean);
        JoinBeanValue beanValue = operatorBean.getValue();
        List<JoinNameItem> result = beanValue.getResult();
        List<JoinNameItem> joinItems = getResultsNeedToRemove(result);
        result.removeAll(joinItems);
        List<AnalysisField> fieldsNeedToAdd = getFieldsNeedToAdd(result, resultFields);
        addJoinResult(result, fieldsNeedToAdd);
        refreshTransferNameAndFieldType(beanValue.getTable());
        refreshJoinResult(beanValue);
    }

    private void refreshSourceFieldId(JoinBean operatorBean) {
        JoinBeanValue value = operatorBean.getValue();
        // Right-side columns are skipped, so their ids are not passed through getRefreshedFieldId.
        // In each basis pair, only index 0, the left key, is rewritten.
        value.getResult().stream()
                .filter(r -> !CompareUtils.isEqual(r.getFromType(), FROM_RIGHT_TYPE))
                .forEach(r -> r.setColumnId(getRefreshedFieldId(r.getColumnId())));
        value.getBasis().forEach(b -> b.set(0, getRefreshedFieldId(b.get(0))));
    }

    @NotNull
    private List<JoinNameItem> getResultsNeedToRemove(List<JoinNameItem> result) {
        List<String> fieldNames = resultFields.stream().map(AnalysisField::getName).collect(Collectors.toList());
        return result.stream()
                .filter(r -> CompareUtils.isEqual(r.getFromType(), FROM_LEFT_TYPE))
                .filter(r -> !fieldNames.contains(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(r.getColumnId())))
                .collect(Collectors.toList());
    }

    private void refreshJoinResult(JoinBeanValue joinBeanValue) {
        List<JoinNameItem> result = joinBeanValue.getResult();
        // Collectors.toMap throws IllegalStateException on duplicate keys. These maps therefore
        // need unique right table field names, unique result field names and unique decoded left
        // keys across the basis pairs.
        Map<String, JoinUnionBeanValueTableField> tableFieldMap = joinBeanValue.getTable().getFields().stream().collect(Collectors.toMap(JoinUnionBeanValueTableField::getName, f -> f));
        Map<String, AnalysisField> analysisFieldMap = resultFields.stream().collect(Collectors.toMap(AnalysisField::getName, f -> f));
        Map<String, String> leftToRightMap = joinBeanValue.getBasis().stream().collect(Collectors.toMap(
                b -> ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(b.get(0)), b -> ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(b.get(1))));
        for (JoinNameItem item : result) {
            String name = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getColumnId());
            refreshResultFieldType(tableFieldMap, analysisFieldMap, leftToRightMap, item, name);
        }
    }

    private void refreshResultFieldType(Map<String, JoinUnionBeanValueTableField> tableFieldMap, Map<String, AnalysisField> analysisFieldMap, Map<String, String> leftToRightMap, JoinNameItem item, String name) {
        switch (item.getFromType()) {
            case FROM_MERGE_TYPE:
                // A merged column takes the right table field's type only when it equals the
                // translated type of the matching left field. If the types differ, or any lookup
                // misses, the column keeps its existing type.
                if (leftToRightMap.containsKey(name) && analysisFieldMap.containsKey(name) && tableFieldMap.containsKey(leftToRightMap.get(name))) {
                    JoinUnionBeanValueTableField field = tableFieldMap.get(leftToRightMap.get(name));
                    AnalysisField analysisField = analysisFieldMap.get(name);
                    if (CompareUtils.isEqual(translateFieldType(analysisField.getType()), field.getType())) {
                        item.setType(field.getType());
                    }
                }
                break;
            // Left columns always take the translated type of their result field. Right columns
            // take the type of the right table field with the same decoded name.
            case FROM_LEFT_TYPE:
                if (analysisFieldMap.containsKey(name)) {
                    item.setType(translateFieldType(analysisFieldMap.get(name).getType()));
                }
                break;
            case FROM_RIGHT_TYPE:
                if (tableFieldMap.containsKey(name)) {
                    item.setType(tableFieldMap.get(name).getType());
                }
                break;
            default:
                break;
        }
    }

    @NotNull
    private List<AnalysisField> getFieldsNeedToAdd(List<JoinNameItem> result, List<AnalysisField> fields) {
        // Both left and merged columns count as already present, so a result field used as a join
        // key is not added again as a separate left column.
        List<String> columnNames = result.stream()
                .filter(r -> CompareUtils.isEqual(r.getFromType(), FROM_LEFT_TYPE) || CompareUtils.isEqual(r.getFromType(), FROM_MERGE_TYPE))
                .map(r -> ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(r.getColumnId()))
                .collect(Collectors.toList());
        return fields.stream().filter(f -> !columnNames.contains(f.getName())).collect(Collectors.toList());
    }

    private void addJoinResult(List<JoinNameItem> result, List<AnalysisField> fieldList) {
        List<String> names = result.stream().map(JoinNameItem::getName).collect(Collectors.toList());
        // The alias creator is seeded with every existing result name, right columns included, so
        // a new field whose name collides gets an alias. The new item's id is built from the
        // alias, while its column id keeps the original field name.
        FieldAliasCreator aliasCreator = new FieldAliasCreator(names);
        for (AnalysisField field : fieldList) {
            String name = field.getName();
            String alias = aliasCreator.createAlias(name);
            JoinNameItem joinNameItem = new JoinNameItem();
            joinNameItem.setName(alias);
            joinNameItem.setLeft(true);
            joinNameItem.setId(createFieldId(tableName, alias));
            joinNameItem.setColumnId(createFieldId(tableName, name));
            joinNameItem.setType(translateFieldType(field.getType()));
            joinNameItem.setFromType(FROM_LEFT_TYPE);
            result.add(joinNameItem);
        }
    }
}
