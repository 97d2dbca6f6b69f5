/*
 * Rewrites field IDs inside a union operator bean so that they refer to the translated table.
 * translate() edits the bean's value in place: the basis groups, the select field map, and the
 * fields of any table entry named "__current_table__" are each passed through the inherited
 * transferFieldId. Entries for other tables are kept as they are, null lists and maps stay null,
 * and the same bean instance is returned.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnionBeanTableIdTranslator extends AbstractOperatorTableIdTranslator {
    /**
     * The bean passed in is edited directly and returned from translate(), so callers see the
     * changes on their own object.
     */
    private UnionBean unionBean;

    public UnionBeanTableIdTranslator(String tableName, UnionBean unionBean, String oldTableName) {
        super(tableName, oldTableName);
        this.unionBean = unionBean;
    }

    @Override
    public OperatorBean translate() {
        UnionBeanValue value = unionBean.getValue();
        // Each of the three parts is replaced by a newly built list or map, but the table and
        // field objects inside are the same instances, edited in place.
        value.setBasis(translateBasis(value.getBasis(), value.getTables()));
        value.setSelectFieldMap(translateSelectFieldMap(value.getSelectFieldMap()));
        value.setTables(translate(value.getTables()));
        unionBean.setValue(value);
        return unionBean;
    }

    /**
     * Returns null for a null list; otherwise a new list of the same table objects in the same
     * order, where only the current table's contents are rewritten.
     */
    private List<JoinUnionBeanValueTable> translate(List<JoinUnionBeanValueTable> tables) {
        List<JoinUnionBeanValueTable> newTables = new ArrayList<>();
        if (NullUtils.isNull(tables)) {
            return null;
        }
        for (JoinUnionBeanValueTable table : tables) {
            newTables.add(translateTable(table));
        }
        return newTables;
    }

    private JoinUnionBeanValueTable translateTable(JoinUnionBeanValueTable table) {
        // Only the entry whose name equals the "__current_table__" marker has its fields
        // translated; entries for the other union inputs pass through untouched.
        if (isCurrentTable(table)) {
            table.setFieldsMap(translateFieldsMap(table.getFieldsMap()));
            table.setFields(translateFields(table.getFields()));
        }
        return table;
    }

    private List<JoinUnionBeanValueTableField> translateFields(List<JoinUnionBeanValueTableField> fields) {
        if (NullUtils.isNull(fields)) {
            return null;
        }
        List<JoinUnionBeanValueTableField> newFields = new ArrayList<>();
        for (JoinUnionBeanValueTableField field : fields) {
            newFields.add(translateField(field));
        }
        return newFields;
    }

    private JoinUnionBeanValueTableField translateField(JoinUnionBeanValueTableField field) {
        // The translated ID is set back on the same field object, so the field in the incoming
        // list changes too.
        field.setId(transferFieldId(field.getId()));
        return field;
    }

    private LinkedHashMap<String, String> translateFieldsMap(Map<String, String> fieldsMap) {
        if (NullUtils.isNull(fieldsMap)) {
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        //只要处理key值就可以了，value不是id
        for (Map.Entry<String, String> entry : fieldsMap.entrySet()) {
            // LinkedHashMap keeps the original key order; if two keys translate to the same ID,
            // the later entry replaces the earlier one.
            map.put(transferFieldId(entry.getKey()), entry.getValue());
        }
        return map;
    }

    private LinkedHashMap<String, String> translateSelectFieldMap(Map<String, String> selectFieldMap) {
        if (NullUtils.isNull(selectFieldMap)) {
            return null;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        //key和value都要处理
        for (Map.Entry<String, String> entry : selectFieldMap.entrySet()) {
            // The same ordering and key-collision rule as in translateFieldsMap applies here.
            map.put(transferFieldId(entry.getKey()), transferFieldId(entry.getValue()));
        }
        return map;
    }

    private List<List<String>> translateBasis(List<List<String>> basis,
                                              List<JoinUnionBeanValueTable> tables) {
        if (NullUtils.isNull(basis)) {
            return null;
        }
        List<List<String>> newBasis = new ArrayList<>();
        //第一组字段ID按当前表处理，其余保持不变
        newBasis.add(getNewFieldList(basis.get(0), true));
        int size = basis.size();
        for (int i = 1; i < size; i++) {
            newBasis.add(getNewFieldList(basis.get(i), false));
        }
        return newBasis;
    }

    /**
     * Builds a new list rather than editing the group: every ID is translated when isCurrent is
     * true and copied unchanged otherwise.
     */
    private List<String> getNewFieldList(List<String> fieldIds, boolean isCurrent) {
        List<String> newFieldIds = new ArrayList<>();
        for (String fieldId : fieldIds) {
            if (isCurrent) {
                newFieldIds.add(transferFieldId(fieldId));
            } else {
                newFieldIds.add(fieldId);
            }
        }
        return newFieldIds;
    }


    private boolean isCurrentTable(JoinUnionBeanValueTable table) {
        // The marker name is compared exactly; a table with any other name is left untouched.
        return CompareUtils.isEqual(table.getName(), "__current_table__");
    }
}
