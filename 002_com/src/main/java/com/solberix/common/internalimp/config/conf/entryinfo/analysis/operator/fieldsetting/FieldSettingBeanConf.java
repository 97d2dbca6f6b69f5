/*
 * Stores a list of field-setting items and turns it into a FieldSettingBean operator.
 * getOperatorBean first fills the shared operator properties through the inherited
 * setCommonProperties. It then converts each stored item with toItem and keeps the list order.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.fieldsetting;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class FieldSettingBeanConf extends AbstractOperatorBeanConf {
    /**
     * Kept under the key "value" and starts as an empty list, so a new instance yields an operator
     * with no items.
     */
    @Identifier("value")
    private ObjectColConf<Collection<FieldSettingBeanItemConf>> value = Holders.objCollection(new ArrayList<>(), FieldSettingBeanItemConf.class, true);

    @Override
    public OperatorBean getOperatorBean() {
        FieldSettingBean fieldSettingBean = new FieldSettingBean();
        setCommonProperties(fieldSettingBean);
        // Each call builds new items from the stored configuration. A null entry in the list would
        // fail inside toItem.
        fieldSettingBean.setValue(getValue().stream().map(FieldSettingBeanItemConf::toItem).collect(Collectors.toList()));
        return fieldSettingBean;
    }

    public void setValue(List<FieldSettingBeanItemConf> value){
        this.value.set(value);
    }

    /**
     * The cast relies on the held collection being a List, which the initial ArrayList and the
     * List parameter of setValue provide.
     */
    public List<FieldSettingBeanItemConf> getValue(){
        return (List<FieldSettingBeanItemConf>) value.get();
    }
}
