/*
 * Brings a join operator's configuration back in line with the fields now produced upstream
 * (resultFields), changing the JoinBeanValue in place. refresh runs in a fixed order. First it
 * refreshes the column and basis ids. Then it drops left items whose field is gone and adds
 * upstream fields that are missing as new left items. It then refreshes the joined table through
 * the base class and recomputes each result item's type from its source. Each step relies on the
 * ids written by the steps before it.
 */
package com.solberix.burger.etl.impl.processor.helper.refresh;

import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.processor.helper.FieldAliasCreator;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.conf.id.IdNameTranslator;
import com.solberix.utils.CompareUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class JoinRefreshHandler extends AbstractOperatorRefreshHandler {

    /**
     * These are the source kinds returned by getFromType: 0 marks a column matched through the
     * basis pairs, 1 one from the upstream fields and 2 one from the joined table.
     */
    private static final int FROM_MERGE_TYPE = 0;

    private static final int FROM_LEFT_TYPE = 1;

    private static final int FROM_RIGHT_TYPE = 2;

    public JoinRefreshHandler(List<AnalysisField> resultFields, LinkedHashMap<String, String> preOriginToNewFieldNameMap, Set<String> resultFieldNames, String tableName, EntityCreateContext createContext, IdNameTranslator idNameTranslator) {
        super(resultFields, preOriginToNewFieldNameMap, resultFieldNames, tableName, createContext, idNameTranslator);
    }

    public void refresh(JoinBean operatorBean) {
        // This must run first, because the removal and addition checks below decode names from
        // column ids and need the refreshed ids.
        refreshSourceFieldId(operatorBean);
        JoinBeanValue beanValue = operatorBean.getValue();
        List<JoinNameItem> result = beanValue.getResult();
        //需要移除的字段
        List<JoinNameItem> joinItems = getResultsNeedToRemove(result);
        // Only left items are removed; merge and right items stay even when their upstream field
        // no longer exists.
        result.removeAll(joinItems);
        //需要新增的字段
        List<AnalysisField> fieldsNeedToAdd = getFieldsNeedToAdd(result, resultFields);
        addJoinResult(result, fieldsNeedToAdd);
        // This runs before refreshJoinResult because the right and merge types are read from this
        // table's fields.
        refreshTransferNameAndFieldType(beanValue.getTable());
        refreshJoinResult(beanValue);
    }

    private void refreshSourceFieldId(JoinBean operatorBean) {
        JoinBeanValue value = operatorBean.getValue();
        // Right items point into the joined table, so only items of the other kinds get their
        // column ids refreshed.
        value.getResult().stream()
                .filter(r -> !CompareUtils.isEqual(r.getFromType(), FROM_RIGHT_TYPE))
                .forEach(r -> r.setColumnId(getRefreshedFieldId(r.getColumnId())));
        // Each basis entry is a pair whose index 0 is the upstream side; index 1, the joined-table
        // side, is not touched.
        value.getBasis().forEach(b -> b.set(0, getRefreshedFieldId(b.get(0))));
    }

    @NotNull
    private List<JoinNameItem> getResultsNeedToRemove(List<JoinNameItem> result) {
        List<String> fieldNames = resultFields.stream().map(AnalysisField::getName).collect(Collectors.toList());
        // A left item is kept only while the name decoded from its column id is still an upstream
        // field name; with upstream fields a and b, a left item on c is returned for removal.
        return result.stream()
                .filter(r -> CompareUtils.isEqual(r.getFromType(), FROM_LEFT_TYPE))
                .filter(r -> !fieldNames.contains(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(r.getColumnId())))
                .collect(Collectors.toList());
    }

    private void refreshJoinResult(JoinBeanValue joinBeanValue) {
        List<JoinNameItem> result = joinBeanValue.getResult();
        // Collectors.toMap throws IllegalStateException on a duplicate key, so table field names,
        // upstream field names and basis left names must each be distinct here.
        Map<String, JoinUnionBeanValueTableField> tableFieldMap = joinBeanValue.getTable().getFields().stream()
                .collect(Collectors.toMap(JoinUnionBeanValueTableField::getName, f -> f));
        Map<String, AnalysisField> analysisFieldMap = resultFields.stream().collect(Collectors.toMap(AnalysisField::getName, f -> f));
        Map<String, String> leftToRightMap = joinBeanValue.getBasis().stream()
                .collect(Collectors.toMap(
                        b -> ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(b.get(0)),
                        b -> ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(b.get(1))));
        for (JoinNameItem item : result) {
            String name = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getColumnId());
            refreshResultFieldType(tableFieldMap, analysisFieldMap, leftToRightMap, item, name);
        }
    }

    private void refreshResultFieldType(Map<String, JoinUnionBeanValueTableField> tableFieldMap, Map<String, AnalysisField> analysisFieldMap, Map<String, String> leftToRightMap, JoinNameItem item, String name) {
        switch (item.getFromType()) {
            case FROM_MERGE_TYPE:
                // A merge item takes the joined column's type only when that type equals the
                // upstream field's translated type; on a mismatch or a missed lookup the item
                // keeps its current type.
                if (leftToRightMap.containsKey(name) && analysisFieldMap.containsKey(name) && tableFieldMap.containsKey(leftToRightMap.get(name))) {
                    JoinUnionBeanValueTableField field = tableFieldMap.get(leftToRightMap.get(name));
                    AnalysisField analysisField = analysisFieldMap.get(name);
                    if (CompareUtils.isEqual(translateFieldType(analysisField.getType()), field.getType())) {
                        item.setType(field.getType());
                    }
                }
                break;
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
        }
    }

    @NotNull
    private List<AnalysisField> getFieldsNeedToAdd(List<JoinNameItem> result, List<AnalysisField> fields) {
        // Left and merge items both count as already present; right items do not. With upstream a,
        // b, c and items left a, merge b, right c, the result is [c].
        List<String> columnNames = result.stream()
                .filter(r -> CompareUtils.isEqual(r.getFromType(), FROM_LEFT_TYPE) || CompareUtils.isEqual(r.getFromType(), FROM_MERGE_TYPE))
                .map(r -> ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(r.getColumnId()))
                .collect(Collectors.toList());
        return fields.stream().filter(f -> !columnNames.contains(f.getName()))
                .collect(Collectors.toList());
    }

    private void addJoinResult(List<JoinNameItem> result, List<AnalysisField> fieldList) {
        List<String> names = result.stream().map(JoinNameItem::getName).collect(Collectors.toList());
        // The creator is seeded with every existing result name, including right and merge ones,
        // before any new item is added.
        FieldAliasCreator aliasCreator = new FieldAliasCreator(names);
        for (AnalysisField field : fieldList) {
            String name = field.getName();
            String alias = aliasCreator.createAlias(name);
            JoinNameItem joinNameItem = new JoinNameItem();
            joinNameItem.setName(alias);
            joinNameItem.setLeft(true);
            // The id is built from the alias while columnId keeps the upstream name, so a renamed
            // item still decodes to its source field in the remove and add checks.
            joinNameItem.setId(createFieldId(tableName, alias));
            joinNameItem.setColumnId(createFieldId(tableName, name));
            joinNameItem.setType(translateFieldType(field.getType()));
            joinNameItem.setFromType(FROM_LEFT_TYPE);
            result.add(joinNameItem);
        }
    }

}
