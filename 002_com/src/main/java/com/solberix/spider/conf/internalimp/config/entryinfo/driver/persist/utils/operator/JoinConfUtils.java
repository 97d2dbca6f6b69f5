/*
 * Builds a JoinBeanConf from a JoinBean. OperatorToConfVisitor then adds the common name and
 * comment to it. parseToConf copies the style and select-field map straight across. It sends the
 * basis, result and table parts of the bean's value to parseBasis, parseResult and parseTable, and
 * each of these builds a new conf structure from its part.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.JoinBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinNameItem;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTable;
import com.solberix.burger.api.bean.configuration.table.etl.operator.join.JoinUnionBeanValueTableField;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join.JoinBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join.JoinBeanValueTableConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join.JoinBeanValueTableFieldConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.join.JoinNameItemConf;
import com.solberix.common.internalimp.config.conf.utils.StringListConf;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a join operator bean into its persisted conf. A null sub-part stays null in the conf.
 */
public class JoinConfUtils {

    /**
     * bean.getValue() must not be null; it is read once for each conf property.
     */
    public static JoinBeanConf parseToConf(JoinBean bean) {
        JoinBeanConf conf = new JoinBeanConf();
        conf.setStyle(bean.getValue().getStyle());
        conf.setBasis(parseBasis(bean.getValue().getBasis()));
        conf.setResult(parseResult(bean.getValue().getResult()));
        conf.setTable(parseTable(bean.getValue().getTable()));
        // The select-field map is handed to the setter unconverted, unlike basis, result and
        // table.
        conf.setSelectFieldMap(bean.getValue().getSelectFieldMap());
        return conf;
    }

    /**
     * Converts the single join table, and a null table gives a null table conf. Field ids are
     * stored under the conf name valueId.
     */
    private static JoinBeanValueTableConf parseTable(JoinUnionBeanValueTable table) {
        if (NullUtils.isNull(table)) {
            return null;
        }
        JoinBeanValueTableConf conf = new JoinBeanValueTableConf();
        List<JoinUnionBeanValueTableField> fields = table.getFields();
        // setFields runs inside the loop with the same list each time, so the conf ends up with
        // all converted fields. When fields is null or empty, nothing is stored and the conf keeps
        // its default.
        if (!NullUtils.isNull(fields)) {
            // For example, with two source fields the loop calls setFields twice with this same
            // list, and after the second call it holds both field confs in order.
            List<JoinBeanValueTableFieldConf> fieldConfs = new ArrayList<>();
            for (JoinUnionBeanValueTableField field : fields) {
                JoinBeanValueTableFieldConf fieldConf = new JoinBeanValueTableFieldConf();
                fieldConf.setEnable(field.isEnable());
                fieldConf.setName(field.getName());
                fieldConf.setTransferName(field.getTransferName());
                fieldConf.setType(field.getType());
                fieldConf.setUsable(field.isUsable());
                // The field's id is stored as valueId here, while UnionConfUtils stores the same
                // field id as fieldId.
                fieldConf.setValueId(field.getId());
                fieldConfs.add(fieldConf);
                conf.setFields(fieldConfs);
            }
        }
        // These properties are set whether or not fields were present.
        conf.setFieldsMap(table.getFieldsMap());
        conf.setName(table.getName());
        conf.setTransferName(table.getTransferName());
        conf.setType(table.getType());
        return conf;
    }

    /**
     * A null list gives null. Item order is kept, and the bean id is stored as itemId.
     */
    private static List<JoinNameItemConf> parseResult(List<JoinNameItem> result) {
        if (NullUtils.isNull(result)) {
            return null;
        }
        List<JoinNameItemConf> list = new ArrayList<>();
        for (JoinNameItem item : result) {
            JoinNameItemConf conf = new JoinNameItemConf();
            // Each item keeps its column id, left flag and fromType alongside name and type. For
            // example, three items give three confs at the same positions.
            conf.setColumnId(item.getColumnId());
            conf.setLeft(item.isLeft());
            conf.setFromType(item.getFromType());
            conf.setName(item.getName());
            conf.setType(item.getType());
            conf.setItemId(item.getId());
            list.add(conf);
        }
        return list;
    }

    /**
     * Each inner list is wrapped as is, so a null inner list still yields an element with a null
     * index list. Outer order is kept.
     */
    private static List<StringListConf> parseBasis(List<List<String>> basis) {
        if (NullUtils.isNull(basis)) {
            return null;
        }
        List<StringListConf> list = new ArrayList<>();
        for (List<String> l : basis) {
            // Every inner list gets its own StringListConf. For example, basis [[a, b], [c]] gives
            // two confs with index lists [a, b] and [c].
            StringListConf conf = new StringListConf();
            conf.setIndexList(l);
            list.add(conf);
        }
        return list;
    }
}
