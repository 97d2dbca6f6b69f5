/*
 * Rewrites the ids of a field-setting operator's items. translate() passes each item's id through
 * the inherited transferFieldId, using the table names given to the constructor, and returns the
 * same FieldSettingBean instance it was built with.
 */
package com.solberix.spider.common.impl.datasource.analysis.translate;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.field.FieldSettingBeanItem;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class FieldSettingTableIdTranslator extends AbstractOperatorTableIdTranslator {
    private FieldSettingBean fieldSettingBean;

    public FieldSettingTableIdTranslator(String tableName, FieldSettingBean fieldSettingBean, String oldTableName) {
        super(tableName, oldTableName);
        this.fieldSettingBean = fieldSettingBean;
    }

    /**
     * When NullUtils.isNull reports the item list, the bean is returned untouched; otherwise its
     * value is replaced by a new list holding the same items, now edited.
     */
    @Override
    public OperatorBean translate() {
        List<FieldSettingBeanItem> value = fieldSettingBean.getValue();
        if (!NullUtils.isNull(value)) {
            List<FieldSettingBeanItem> fieldSettingBeanItems = translateFieldSettingBeanItems(value);
            fieldSettingBean.setValue(fieldSettingBeanItems);
        }
        return fieldSettingBean;

    }

    /**
     * Edits each item in place and then copies it into a new list in the original order, so anyone
     * still holding the old list also sees the changed ids.
     */
    private List<FieldSettingBeanItem> translateFieldSettingBeanItems(List<FieldSettingBeanItem> value) {
        List<FieldSettingBeanItem> items = new ArrayList<>();
        for (FieldSettingBeanItem item : value) {
            item.setId(transferFieldId(item.getId()));
            items.add(item);
        }
        return items;
    }

}
