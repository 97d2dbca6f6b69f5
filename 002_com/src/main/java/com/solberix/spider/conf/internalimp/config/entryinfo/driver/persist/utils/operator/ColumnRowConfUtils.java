/*
 * Converts a column-row transform bean into a ColumnTransBeanConf. The according field, all-select
 * setting and field id are copied straight from the bean's value. The initial-field and value
 * lists each go through parseToInitialFields to become lists of ColumnInitalItemConf.
 * OperatorToConfVisitor returns this conf directly, without setting the custom name or comment.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnInitalItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.rowcolumn.ColumnInitalItemConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.rowcolumn.ColumnTransBeanConf;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnRowConfUtils {
    /**
     * Converts a column-row transform bean into its conf. The same item converter is used for both
     * the initial fields and the values, because they share one item type.
     */
    public static ColumnTransBeanConf parseToConf(ColumnRowTransBean bean) {
        // bean must be non-null, and so must bean.getValue(), which is fetched again for every
        // property instead of being stored once.
        ColumnTransBeanConf conf = new ColumnTransBeanConf();
        conf.setAccordingField(bean.getValue().getAccordingField());
        conf.setAllSelect(bean.getValue().getAllSelect());
        conf.setFieldId(bean.getValue().getFieldId());
        conf.setInitialFields(parseToInitialFields(bean.getValue().getInitialFields()));
        conf.setValues(parseToInitialFields(bean.getValue().getValues()));
        return conf;
    }

    /**
     * When NullUtils.isNull treats the input as null, null is returned rather than an empty list.
     * Each item keeps its old value, new value and selected flag, in order.
     */
    private static List<ColumnInitalItemConf> parseToInitialFields(List<ColumnInitalItem> initialFields) {
        if (NullUtils.isNull(initialFields)) {
            return null;
        }
        // Each call builds its own list, so the initial-field and value confs never share one list
        // object. For example, two source items give two confs in the same order.
        List<ColumnInitalItemConf> confs = new ArrayList<>();
        for (ColumnInitalItem item : initialFields) {
            // A new conf per item means the returned list holds no source ColumnInitalItem
            // objects.
            ColumnInitalItemConf conf = new ColumnInitalItemConf();
            conf.setNewValue(item.getNewValue());
            conf.setOldValue(item.getOldValue());
            conf.setSelected(item.isSelected());
            confs.add(conf);
        }
        return confs;
    }
}
