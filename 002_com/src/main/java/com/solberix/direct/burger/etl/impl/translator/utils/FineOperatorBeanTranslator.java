/*
 * Copies the configuration beans of join and union operators into the translator's own info
 * objects. Each overload walks the bean's fields, result entries and basis rows, copying values
 * into new objects and new lists. The union result becomes a UnionOperatorInfo, whose addExtra
 * later appends hidden columns to these copies.
 */
package com.solberix.direct.burger.etl.impl.translator.utils;

import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinBeanValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinField;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinInfoTable;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinItem;
import com.solberix.direct.burger.etl.impl.translator.joinfieldInfo.JoinOperatorInfo;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionField;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionInfoTable;
import com.solberix.direct.burger.etl.impl.translator.unionfieldinfo.UnionOperatorInfo;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FineOperatorBeanTranslator {

    /**
     * Builds a JoinOperatorInfo around one table made from the bean's table; each result entry's
     * column name is decoded from its fine column id.
     */
    public static JoinOperatorInfo translate(JoinBean joinBean) {
        JoinBeanValue value = joinBean.getValue();
        JoinUnionBeanValueTable table = value.getTable();
        List<JoinNameItem> results = value.getResult();
        List<List<String>> basis = value.getBasis();
        List<JoinUnionBeanValueTableField> fields = table.getFields();
        JoinOperatorInfo info = new JoinOperatorInfo();
        List<JoinField> joinFields = new ArrayList<JoinField>();
        List<JoinItem> items = new ArrayList<JoinItem>();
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
            item.setColumnName(getColumnName(result));
            item.setLeft(result.isLeft());
            item.setType(result.getType());
            items.add(item);
        }
        JoinInfoTable joinTable = new JoinInfoTable();
        joinTable.setName(table.getName());
        joinTable.setFields(joinFields);
        // Each basis row is copied into a new list, so appending to the info's rows leaves the
        // bean's rows unchanged.
        List<List<String>> infoBasis = new ArrayList<List<String>>();
        for (List<String> temp : basis) {
            infoBasis.add(new ArrayList<String>(temp));
        }
        info.setBasis(infoBasis);
        info.setResult(items);
        info.setStyle(value.getStyle());
        info.addTable(joinTable);
        return info;
    }

    private static String getColumnName(JoinNameItem result) {
        return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(result.getColumnId());
    }

    /**
     * Each bean table becomes its own group list holding one UnionInfoTable. addExtra can then
     * read tables.get(i).get(0) and append relation tables to group i.
     */
    public static UnionOperatorInfo translate(UnionBean unionBean) {
        UnionBeanValue value = unionBean.getValue();
        List<JoinUnionBeanValueTable> tables = value.getTables();
        List<List<String>> basis = value.getBasis();
        List<String> result = deal(value.getResult());
        UnionOperatorInfo info = new UnionOperatorInfo();
        List<List<UnionInfoTable>> infoTables = new ArrayList<List<UnionInfoTable>>();
        for (JoinUnionBeanValueTable table : tables) {
            List<UnionInfoTable> unionInfoTables = new ArrayList<UnionInfoTable>();
            UnionInfoTable infoTable = new UnionInfoTable();
            List<UnionField> unionFields = new ArrayList<UnionField>();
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
            infoTables.add(unionInfoTables);
        }
        // Rows are copied into mutable lists because addExtra appends field ids and placeholders
        // to them.
        List<List<String>> infoBasis = new ArrayList<List<String>>();
        for (List<String> temp : basis) {
            infoBasis.add(new ArrayList<String>(temp));
        }
        info.setBasis(infoBasis);
        // Copied because addExtra appends hidden aliases to the result list.
        info.setResult(new ArrayList<String>(result));
        info.setTables(infoTables);
        return info;
    }

    /**
     * Collects the result entries' names in order; input that CollectionUtils.isEmpty reports as
     * empty gives a new empty list.
     */
    private static List<String> deal(List<UnionBeanResult> unionBeanResults) {
        if (CollectionUtils.isEmpty(unionBeanResults)) {
            return new ArrayList<String>();
        }
        List<String> results = new ArrayList<String>();
        for (UnionBeanResult unionBeanResult : unionBeanResults) {
            results.add(unionBeanResult.getName());
        }
        return results;
    }
}
