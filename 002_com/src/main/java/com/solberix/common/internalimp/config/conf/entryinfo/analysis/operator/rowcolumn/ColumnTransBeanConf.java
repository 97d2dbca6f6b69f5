/*
 * Stores the settings of a column transform operator and turns them into a ColumnRowTransBean for
 * the operator layer. The settings are two identifier strings (fieldId and accordingField), an
 * all-select number and two lists of ColumnInitalItemConf items. Getters and setters pass straight
 * through to Conf holders that start as empty strings, zero or empty lists. getOperatorBean reads
 * every setting back and builds a new bean on each call, taking the shared operator properties
 * from AbstractOperatorBeanConf through setCommonProperties.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.rowcolumn;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnTransValue;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class ColumnTransBeanConf extends AbstractOperatorBeanConf {
    @Identifier("accordingField")
    private Conf<String> accordingField = Holders.simple("");
    @Identifier("fieldId")
    private Conf<String> fieldId = Holders.simple("");
    /**
     * Both item lists use the same holder setup, typed to ColumnInitalItemConf, so each element
     * carries its own stored new value, old value and selected flag.
     */
    @Identifier("initialFields")
    private ObjectColConf<Collection<ColumnInitalItemConf>> initialFields = Holders.objCollection(new ArrayList<>(), ColumnInitalItemConf.class, true);
    /**
     * allSelect is kept as an integer, not a boolean, defaults to 0 and reaches the bean
     * unchanged.
     */
    @Identifier("allSelect")
    private Conf<Integer> allSelect = Holders.simple(0);
    @Identifier("values")
    private ObjectColConf<Collection<ColumnInitalItemConf>> values = Holders.objCollection(new ArrayList<>(), ColumnInitalItemConf.class, true);

    public void setAccordingField(String accordingField) {
        this.accordingField.set(accordingField);
    }

    public String getAccordingField() {
        return accordingField.get();
    }

    public void setFieldId(String fieldId) {
        this.fieldId.set(fieldId);
    }

    public String getFieldId() {
        return fieldId.get();
    }

    /**
     * Replaces the whole stored list rather than adding to it; the same holds for setValues.
     */
    public void setInitialFields(List<ColumnInitalItemConf> initialFields) {
        this.initialFields.set(initialFields);
    }

    public List<ColumnInitalItemConf> getInitialFields() {
        return (List<ColumnInitalItemConf>) initialFields.get();
    }

    public void setAllSelect(int allSelect) {
        this.allSelect.set(allSelect);
    }

    public int getAllSelect() {
        return allSelect.get();
    }

    public void setValues(List<ColumnInitalItemConf> values) {
        this.values.set(values);
    }

    public List<ColumnInitalItemConf> getValues() {
        return (List<ColumnInitalItemConf>) values.get();
    }

    /**
     * The common operator properties go onto the bean and the transform's own settings onto one
     * ColumnTransValue wrapped in it. Both item lists keep their stored order, and an empty stored
     * list gives an empty list, not null.
     */
    @Override
    public OperatorBean getOperatorBean() {
        ColumnRowTransBean bean = new ColumnRowTransBean();
        // Fills the fields shared by all operators on the bean before the transform value is
        // attached.
        setCommonProperties(bean);
        ColumnTransValue value = new ColumnTransValue();
        value.setAllSelect(getAllSelect());
        value.setFieldId(getFieldId());
        value.setAccordingField(getAccordingField());
        // Each item is converted with toItem, so the bean receives plain ColumnInitalItem objects;
        // stored items [A, B] become [A.toItem(), B.toItem()], and the values list below is
        // converted the same way.
        value.setInitialFields(getInitialFields().stream().map(ColumnInitalItemConf::toItem).collect(Collectors.toList()));
        value.setValues(getValues().stream().map(ColumnInitalItemConf::toItem).collect(Collectors.toList()));
        bean.setValue(value);
        return bean;
    }
}
