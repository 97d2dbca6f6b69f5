/*
 * Holds a table's list of field label beans as one value object, with equality, hashing and
 * cloning all working on that single list. Two settings are equal when their label lists compare
 * equal through AssistUtils.equals, and hashCode is built from the same list, so the two stay
 * consistent.
 */
package com.solberix.burger.api.bean.configuration.table.field.label;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * The field labels of a table.
 */
public class FieldLabelSettingBean implements Bean {
    private List<FieldLabelBean> labels;

    public List<FieldLabelBean> getLabels() {
        return labels;
    }

    public void setLabels(List<FieldLabelBean> labels) {
        this.labels = labels;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldLabelSettingBean
                && AssistUtils.equals(labels, ((FieldLabelSettingBean) o).labels);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(labels);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FieldLabelSettingBean clone() {
        FieldLabelSettingBean bean = new FieldLabelSettingBean();
        // The new instance gets its list from BeanCloneUtils.cloneBeans rather than from the field
        // reference.
        bean.setLabels(BeanCloneUtils.cloneBeans(labels));
        return bean;
    }
}
