/*
 * Rewrites each field-setting item's id from the old table to the new one. Items are edited in
 * place and collected into a new list, which is set on the same FieldSettingBean that translate
 * returns.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;

import java.util.ArrayList;
import java.util.List;

public class FieldSettingTableIdTranlator extends AbstractOperatorTableIdTranslator {
    private FieldSettingBean fieldSettingBean;

    public FieldSettingTableIdTranlator(String tableName, FieldSettingBean fieldSettingBean, String oldTableName) {
        super(tableName, oldTableName);
        this.fieldSettingBean = fieldSettingBean;
    }

    @Override
    public OperatorBean translate() {
        List<FieldSettingBeanItem> value = fieldSettingBean.getValue();
        List<FieldSettingBeanItem> fieldSettingBeanItems = translateFieldSettingBeanItems(value);
        fieldSettingBean.setValue(fieldSettingBeanItems);
        return fieldSettingBean;
    }

    private List<FieldSettingBeanItem> translateFieldSettingBeanItems(List<FieldSettingBeanItem> value) {
        List<FieldSettingBeanItem> items = new ArrayList<>();
        // There is no null check or catch here, so a null item list throws to the caller.
        for (FieldSettingBeanItem item : value) {
            // Item order is kept, and ids from other tables pass through unchanged.
            item.setId(transferFieldId(item.getId()));
            items.add(item);
        }
        return items;
    }
}
