/*
 * Persisted configuration for a time-field column value: it keeps a field id, a field name and an
 * integer unit, with defaults of empty strings and 0. toBean gathers the three into a
 * GetFieldTimeValueItem, sets that item as the value of a GetFieldTimeValueBean, and returns the
 * bean after the base class's initBean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.time;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class GetFieldTimeValueBeanConf extends AbstractAddColumnValueBeanConf {

    @Identifier("itemFieldId")
    private Conf<String> itemFieldId = Holders.simple("");
    @Identifier("unit")
    private Conf<Integer> unit = Holders.simple(0);
    @Identifier("fieldName")
    private Conf<String> fieldName = Holders.simple("");

    public void setItemFieldId(String itemFieldId) {
        this.itemFieldId.set(itemFieldId);
    }

    public String getItemFieldId() {
        return itemFieldId.get();
    }

    public void setUnit(int unit) {
        this.unit.set(unit);
    }

    public int getUnit() {
        return unit.get();
    }

    public void setFieldName(String fieldName) {
        this.fieldName.set(fieldName);
    }

    public String getFieldName() {
        return fieldName.get();
    }

    @Override
    public AddNewColumnValueBean toBean() {
        GetFieldTimeValueBean bean = new GetFieldTimeValueBean();
        GetFieldTimeValueItem item = new GetFieldTimeValueItem();
        // The stored itemFieldId becomes the item's fieldId, and the item is fully filled before
        // it is attached to the bean.
        item.setFieldId(getItemFieldId());
        item.setFieldName(getFieldName());
        item.setUnit(getUnit());
        bean.setValue(item);
        return initBean(bean);
    }
}
