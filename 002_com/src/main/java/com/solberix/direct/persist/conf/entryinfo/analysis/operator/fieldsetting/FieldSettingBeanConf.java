/*
 * Holds a stored list of field-setting items and turns it into an operator bean. getOperatorBean
 * creates a fresh FieldSettingBean and lets the parent class fill the shared operator properties
 * through setCommonProperties. It then converts each stored item with toItem and sets the
 * resulting list, in the same order, as the bean's value.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.fieldsetting;

import com.solberix.burger.api.bean.configuration.table.etl.operator.FieldSettingBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class FieldSettingBeanConf extends AbstractOperatorBeanConf {
    /**
     * Starts as an empty ArrayList, so getOperatorBean yields an empty value list rather than
     * failing when nothing was set.
     */
    @Identifier("value")
    private ObjectColConf<Collection<FieldSettingBeanItemConf>> value = Holders.objCollection(new ArrayList<>(), FieldSettingBeanItemConf.class, true);

    @Override
    public OperatorBean getOperatorBean(){
        FieldSettingBean fieldSettingBean = new FieldSettingBean();
        setCommonProperties(fieldSettingBean);
        fieldSettingBean.setValue(getValue()
                .stream()
                .map(FieldSettingBeanItemConf::toItem)
                .collect(Collectors.toList()));
        return fieldSettingBean;
    }

    public void setValue(List<FieldSettingBeanItemConf> value) {
        this.value.set(value);
    }

    /**
     * The raw cast assumes the stored collection is a List; the default ArrayList and setValue
     * both supply one.
     */
    public List<FieldSettingBeanItemConf> getValue() {
        return (List) this.value.get();
    }
}
