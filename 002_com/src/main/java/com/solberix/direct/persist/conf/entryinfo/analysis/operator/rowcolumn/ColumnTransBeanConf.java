/*
 * Persisted configuration for a column-to-row transform operator, holding two strings, an integer
 * flag and two lists of ColumnInitalItemConf. getOperatorBean turns this stored state into a
 * ColumnRowTransBean. It copies the common operator properties first, then wraps the fields in a
 * ColumnTransValue whose two item lists are converted entry by entry with
 * ColumnInitalItemConf.toItem.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.rowcolumn;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.ColumnRowTransBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.trans.ColumnTransValue;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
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
     * Holds nested item configurations, not plain values, so each element is stored as its own
     * keyed ColumnInitalItemConf; values below is built the same way.
     */
    @Identifier("initialFields")
    private ObjectColConf<Collection<ColumnInitalItemConf>> initialFields = Holders.objCollection(new ArrayList(), ColumnInitalItemConf.class, true);

    /**
     * Stored as an int, not a boolean, and defaults to 0; it is copied unchanged into
     * ColumnTransValue.
     */
    @Identifier("allSelect")
    private Conf<Integer> allSelect = Holders.simple(0);

    @Identifier("values")
    private ObjectColConf<Collection<ColumnInitalItemConf>> values = Holders.objCollection(new ArrayList(), ColumnInitalItemConf.class, true);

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

    public void setInitialFields(List<ColumnInitalItemConf> initialFields) {
        this.initialFields.set(initialFields);
    }

    public List<ColumnInitalItemConf> getInitialFields() {
        // The cast to List relies on the held collection being a List, which the default ArrayList
        // and the List-typed setter provide.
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

    @Override
    public OperatorBean getOperatorBean() {
        ColumnRowTransBean bean = new ColumnRowTransBean();
        // Fills the properties shared by all operators before the transform-specific value is
        // attached, so both end up on the same bean.
        setCommonProperties(bean);
        ColumnTransValue value = new ColumnTransValue();
        value.setAllSelect(getAllSelect());
        value.setFieldId(getFieldId());
        value.setAccordingField(getAccordingField());
        // Converts each stored item with toItem in stored order and collects the results into a
        // new list, so the bean holds API items rather than the configuration objects.
        value.setInitialFields(getInitialFields().stream().map(ColumnInitalItemConf::toItem).collect(Collectors.toList()));
        value.setValues(getValues().stream().map(ColumnInitalItemConf::toItem).collect(Collectors.toList()));
        bean.setValue(value);
        return bean;
    }
}
