/*
 * Builds the persisted UnionBeanConf for a union operator, and OperatorToConfVisitor then
 * completes it with the common name and comment. parseUnionBeanConf copies the valid flag and
 * passes the value to parseUnionValue. parseUnionValue fans out to parseBasis, parseResult and
 * parseTables, and parseTables calls parseFields once per table. Maps and the inner string lists
 * of the basis are handed over unconverted. Everything else becomes new Conf objects.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.UnionBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanResult;
import com.solberix.burger.api.bean.configuration.table.etl.operator.union.UnionBeanValue;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union.UnionBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union.UnionBeanResultConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union.UnionBeanTableFieldConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union.UnionBeanValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.union.UnionBeanValueTableConf;
import com.solberix.common.internalimp.config.conf.utils.StringListConf;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts an API UnionBean into its persisted UnionBeanConf, copying each field and rebuilding
 * nested lists as new Conf lists.
 */
public class UnionConfUtils {
    /**
     * unionBean and its value must be non-null, because both are dereferenced without a check.
     */
    public static UnionBeanConf parseUnionBeanConf(UnionBean unionBean) {
        // A new conf is created on each call, and only valid and value are set here.
        UnionBeanConf unionBeanConf = new UnionBeanConf();
        unionBeanConf.setValid(unionBean.isValid());
        unionBeanConf.setValue(parseUnionValue(unionBean.getValue()));
        return unionBeanConf;
    }

    /**
     * value must be non-null, since getBasis is called on it at once.
     */
    private static UnionBeanValueConf parseUnionValue(UnionBeanValue value) {
        UnionBeanValueConf valueConf = new UnionBeanValueConf();
        valueConf.setBasis(parseBasis(value.getBasis()));
        valueConf.setResult(parseResult(value.getResult()));
        valueConf.setTables(parseTables(value.getTables()));
        // selectFieldMap goes to the setter as is, unlike the lists above, which are rebuilt
        // element by element.
        valueConf.setSelectFieldMap(value.getSelectFieldMap());
        return valueConf;
    }

    private static List<UnionBeanResultConf> parseResult(List<UnionBeanResult> result) {
        // When NullUtils.isNull reports the list as null, the result is null rather than an empty
        // list. parseTables, parseFields and parseBasis follow the same rule.
        if (NullUtils.isNull(result)) {
            return null;
        }
        // Only name, transferName and type are kept for each result. For example, two results give
        // two confs in the same order.
        List<UnionBeanResultConf> resultConfs = new ArrayList<>();
        for (UnionBeanResult r : result) {
            UnionBeanResultConf conf = new UnionBeanResultConf();
            conf.setName(r.getName());
            conf.setTransferName(r.getTransferName());
            conf.setType(r.getType());
            resultConfs.add(conf);
        }
        return resultConfs;
    }

    private static List<UnionBeanValueTableConf> parseTables(List<JoinUnionBeanValueTable> tables) {
        if (NullUtils.isNull(tables)) {
            return null;
        }
        List<UnionBeanValueTableConf> tableConfs = new ArrayList<>();
        // Tables are converted in source order. A table whose field list is null still gets a
        // table conf, with null fields.
        for (JoinUnionBeanValueTable table : tables) {
            UnionBeanValueTableConf tableConf = new UnionBeanValueTableConf();
            tableConf.setName(table.getName());
            tableConf.setTransferName(table.getTransferName());
            tableConf.setType(table.getType());
            // parseFields builds a fresh list for each table, so no two table confs share a field
            // list.
            tableConf.setFields(parseFields(table.getFields()));
            // Only the fields list is converted into Conf objects; fieldsMap goes to the setter as
            // is.
            tableConf.setFieldsMap(table.getFieldsMap());
            tableConfs.add(tableConf);
        }
        return tableConfs;
    }

    private static List<UnionBeanTableFieldConf> parseFields(List<JoinUnionBeanValueTableField> fields) {
        if (NullUtils.isNull(fields)) {
            return null;
        }
        List<UnionBeanTableFieldConf> unionBeanTableFieldConfs = new ArrayList<>();
        // Each field gets its own conf. For example, three fields give three confs at the same
        // positions.
        for (JoinUnionBeanValueTableField field : fields) {
            UnionBeanTableFieldConf fieldConf = new UnionBeanTableFieldConf();
            fieldConf.setEnable(field.isEnable());
            // The API field's id is stored under the Conf name fieldId.
            fieldConf.setFieldId(field.getId());
            fieldConf.setName(field.getName());
            fieldConf.setType(field.getType());
            fieldConf.setTransferName(field.getTransferName());
            fieldConf.setUsable(field.isUsable());
            unionBeanTableFieldConfs.add(fieldConf);
        }
        return unionBeanTableFieldConfs;
    }

    /**
     * Each inner string list is wrapped in its own StringListConf, keeping the outer order; the
     * inner list itself goes to setIndexList as is.
     */
    private static List<StringListConf> parseBasis(List<List<String>> basis) {
        if (NullUtils.isNull(basis)) {
            return null;
        }
        List<StringListConf> basisConf = new ArrayList<>();
        for (List<String> strings : basis) {
            // For example, basis [[a, b], [c]] gives two StringListConf objects whose index lists
            // are [a, b] and [c].
            StringListConf listConf = new StringListConf();
            listConf.setIndexList(strings);
            basisConf.add(listConf);
        }
        return basisConf;
    }
}
