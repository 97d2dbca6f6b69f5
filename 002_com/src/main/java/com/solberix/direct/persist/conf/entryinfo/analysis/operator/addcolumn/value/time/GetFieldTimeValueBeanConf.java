/*
 * Configuration for an added column whose value is read from a time field, stored as a field id, a
 * field name and an integer unit. toBean packs these three settings into a GetFieldTimeValueItem,
 * sets that item as the value of a GetFieldTimeValueBean and returns the result of the inherited
 * initBean.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.time;

import com.solberix.burger.api.bean.configuration.table.etl.operator.add.AddNewColumnValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.add.time.GetFieldTimeValueItem;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.addcolumn.value.AbstractAddColumnValueBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;

public class GetFieldTimeValueBeanConf extends AbstractAddColumnValueBeanConf {

    @Identifier("itemFieldId")
    private Conf<String> itemFieldId = Holders.simple("");
    /**
     * Defaults to 0; getUnit unboxes this Integer, so an item built before any setUnit call
     * carries unit 0.
     */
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
        // The three settings go into a separate item object, which becomes the bean's only value.
        GetFieldTimeValueItem item = new GetFieldTimeValueItem();
        item.setFieldId(getItemFieldId());
        item.setFieldName(getFieldName());
        item.setUnit(getUnit());
        bean.setValue(item);
        return initBean(bean);
    }
}
