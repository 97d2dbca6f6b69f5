/*
 * Converts the configuration beans of join and union ETL operators into JoinOperatorInfo and
 * UnionOperatorInfo objects. Both paths copy each table field's id, name, type, and enable and
 * usable flags into new field objects, and copy every basis row into a fresh list. The join path
 * also builds result items and copies the join style. The union path wraps each table in its own
 * list and reduces results to their names.
 */
package com.solberix.burger.etl.impl.translator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinField;
import com.solberix.burger.etl.impl.translator.fieldinfo.join.JoinInfoTable;
import com.solberix.burger.etl.impl.translator.fieldinfo.join.JoinItem;
import com.solberix.burger.etl.impl.translator.fieldinfo.join.JoinOperatorInfo;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionField;
import com.solberix.burger.etl.impl.translator.fieldinfo.union.UnionInfoTable;
import com.solberix.burger.etl.impl.translator.fieldinfo.union.UnionOperatorInfo;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FineOperatorBeanTranslator {
    public FineOperatorBeanTranslator() {
    }

    /**
     * Reads exactly one table from the join value. The fields, result and basis lists are iterated
     * without null checks, so the bean must supply all three.
     */
    public static JoinOperatorInfo translate(JoinBean joinBean) {
        JoinBeanValue value = joinBean.getValue();
        JoinUnionBeanValueTable table = value.getTable();
        List<JoinNameItem> results = value.getResult();
        List<List<String>> basis = value.getBasis();
        List<JoinUnionBeanValueTableField> fields = table.getFields();
        JoinOperatorInfo info = new JoinOperatorInfo();
        List<JoinField> joinFields = new ArrayList<>();
        List<JoinItem> items = new ArrayList<>();
        for (JoinUnionBeanValueTableField field : fields) {
            JoinField joinField = new JoinField();
            joinField.setId(field.getId());
            joinField.setName(field.getName());
            joinField.setEnable(field.isEnable());
            joinField.setUsable(field.isUsable());
            joinField.setType(field.getType());
            joinFields.add(joinField);
        }
        for (JoinNameItem result : results) {
            JoinItem item = new JoinItem();
            item.setName(result.getName());
            // The column name is obtained by decoding the result's column id, not taken from its
            // display name.
            item.setColumnName(getColumnName(result));
            item.setLeft(result.isLeft());
            item.setType(result.getType());
            items.add(item);
        }
        JoinInfoTable joinTable = new JoinInfoTable();
        joinTable.setName(table.getName());
        joinTable.setFields(joinFields);
        List<List<String>> infoBasis = new ArrayList<>();
        // Each basis row is copied, so later edits to the info's basis leave the bean's lists
        // untouched, and the reverse.
        for (List<String> temp : basis) {
            infoBasis.add(new ArrayList<>(temp));
        }
        info.setBasis(infoBasis);
        info.setResult(items);
        info.setStyle(value.getStyle());
        // The join info receives a single table: the one read from the bean.
        info.addTable(joinTable);
        return info;
    }

    private static String getColumnName(JoinNameItem result) {
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(result.getColumnId());
    }

    /**
     * Unlike the join path, any number of tables is read, and there is no style or result-item
     * mapping.
     */
    public static UnionOperatorInfo translate(UnionBean unionBean) {
        UnionBeanValue value = unionBean.getValue();
        List<JoinUnionBeanValueTable> tables = value.getTables();
        List<List<String>> basis = value.getBasis();
        List<String> result = deal(value.getResult());
        UnionOperatorInfo info = new UnionOperatorInfo();
        List<List<UnionInfoTable>> infoTables = new ArrayList<>();
        for (JoinUnionBeanValueTable table : tables) {
            List<UnionInfoTable> unionInfoTables = new ArrayList<>();
            UnionInfoTable infoTable = new UnionInfoTable();
            List<UnionField> unionFields = new ArrayList<>();
            for (JoinUnionBeanValueTableField field : table.getFields()) {
                UnionField unionField = new UnionField();
                unionField.setId(field.getId());
                unionField.setName(field.getName());
                unionField.setType(field.getType());
                unionField.setEnable(field.isEnable());
                unionField.setUsable(field.isUsable());
                unionFields.add(unionField);
            }
            infoTable.setName(table.getName());
            infoTable.setFields(unionFields);
            unionInfoTables.add(infoTable);
            // Each table goes into its own one-element inner list, so infoTables has one entry per
            // source table.
            infoTables.add(unionInfoTables);
        }
        List<List<String>> infoBasis = new ArrayList<>();
        for (List<String> temp : basis) {
            infoBasis.add(new ArrayList<>(temp));
        }
        info.setBasis(infoBasis);
        // The result names are copied once more into a new list before being stored.
        info.setResult(new ArrayList<>(result));
        info.setTables(infoTables);
        return info;
    }

    /**
     * Collects result names in their original order; a null or empty input gives a new empty list.
     */
    private static List<String> deal(List<UnionBeanResult> unionBeanResults) {
        if (CollectionUtils.isEmpty(unionBeanResults)) {
            return new ArrayList<>();
        }
        List<String> results = new ArrayList<>();
        for (UnionBeanResult unionBeanResult : unionBeanResults) {
            results.add(unionBeanResult.getName());
        }
        return results;
    }
}
