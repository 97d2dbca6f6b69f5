/*
 * Passes every select field id of a SelectFieldBean through the inherited transferFieldId and
 * returns the same bean.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;

import java.util.List;

public class SelectFieldTableIdTranslator extends AbstractOperatorTableIdTranslator {
    private SelectFieldBean selectFieldBean;

    public SelectFieldTableIdTranslator(String tableName, SelectFieldBean selectFieldBean, String oldTableName) {
        super(tableName, oldTableName);
        this.selectFieldBean = selectFieldBean;
    }

    /**
     * Items are edited in place and the same list is set back. The list is iterated without a null
     * check, so the bean must have a value.
     */
    @Override
    public OperatorBean translate() {
        List<SelectFieldBeanItem> value = selectFieldBean.getValue();
        for (SelectFieldBeanItem item : value) {
            item.setSelectFieldId(transferFieldId(item.getSelectFieldId()));
        }
        selectFieldBean.setValue(value);
        return selectFieldBean;
    }
}
