/*
 * Holds the settings of one grouping dimension, including a list of select values and the name and
 * id of its source field. toBean flattens them into a DimensionValueBean: each select value
 * becomes its own group-value bean, and the field name and id are packed into a DimensionSrcValue.
 * GroupBeanConf keeps these objects in its dimension map and calls toBean on each when it builds
 * its operator bean.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group;

import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionGroupValueBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionSrcValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.group.value.DimensionSelectValueConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class DimensionBeanConf extends UniqueKey {
    @Identifier("valueId")
    private Conf<String> valueId = Holders.simple("");
    @Identifier("transfer")
    private Conf<String> transferName = Holders.simple("");
    @Identifier("fieldType")
    private Conf<Integer> fieldType = Holders.simple(0);
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("value")
    private ObjectColConf<Collection<DimensionSelectValueConf>> value = Holders.objCollection(new ArrayList<DimensionSelectValueConf>(), DimensionSelectValueConf.class, true);
    @Identifier("used")
    private Conf<Boolean> used = Holders.simple(false);
    @Identifier("fieldName")
    private Conf<String> fieldName = Holders.simple(null);
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple(null);

    public void setValueId(String valueId) {
        this.valueId.set(valueId);
    }

    public String getValueId() {
        return this.valueId.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    public String getTransferName() {
        return this.transferName.get();
    }

    public void setFieldType(int fieldType) {
        this.fieldType.set(fieldType);
    }

    public int getFieldType() {
        return this.fieldType.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getName() {
        return this.name.get();
    }

    public void setValue(List<DimensionSelectValueConf> value) {
        this.value.set(value);
    }

    public List<DimensionSelectValueConf> getValue() {
        // The cast relies on the held collection being a List, as the ArrayList default is.
        return (List<DimensionSelectValueConf>) this.value.get();
    }

    public void setUsed(boolean used) {
        this.used.set(used);
    }

    public boolean getUsed() {
        return this.used.get();
    }

    public void setFieldName(String fieldName) {
        this.fieldName.set(fieldName);
    }

    public String getFieldName() {
        return this.fieldName.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public String getFieldId() {
        return this.fieldId.get();
    }

    public DimensionValueBean toBean() {
        DimensionValueBean bean = new DimensionValueBean();
        bean.setId(this.getValueId());
        bean.setTransferName(this.getTransferName());
        // Converts each select value through its own getSelectValue and keeps list order; an empty
        // value list gives an empty list, not null. For example, a single value of 3 followed by a
        // double value of 2 and 5 becomes a single-value bean and then a double-value bean.
        List<DimensionGroupValueBean> values = new LinkedList<DimensionGroupValueBean>();
        for (DimensionSelectValueConf value : this.getValue()) {
            values.add(value.getSelectValue());
        }
        bean.setValue(values);
        bean.setUsed(this.getUsed());
        bean.setFieldType(this.getFieldType());
        bean.setName(this.getName());
        // The source field is wrapped in a new DimensionSrcValue even when both name and id are
        // still null.
        DimensionSrcValue value = new DimensionSrcValue();
        value.setFieldName(this.getFieldName());
        value.setFieldId(this.getFieldId());
        bean.setSrc(value);
        return bean;
    }
}
