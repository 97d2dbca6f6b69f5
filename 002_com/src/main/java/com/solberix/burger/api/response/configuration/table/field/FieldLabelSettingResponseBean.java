/*
 * Returns a table's business fields together with their label settings in one response. Both lists
 * start as empty ArrayLists, so a freshly constructed bean serializes as two empty arrays rather
 * than nulls until a setter replaces them. The setters accept any list, null included. equals,
 * hashCode and clone all work over the same two lists.
 */
package com.solberix.burger.api.response.configuration.table.field;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class FieldLabelSettingResponseBean implements Bean {
    private List<FineBusinessField> fields = new ArrayList<>();

    /**
     * Serialized under the JSON key "fieldsLabel", the same key DashboardTableInfoResponseBean
     * uses for its label list.
     */
    @JsonProperty("fieldsLabel")
    private List<FieldLabelBean> labels = new ArrayList<>();

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    public List<FieldLabelBean> getLabels() {
        return labels;
    }

    public void setLabels(List<FieldLabelBean> labels) {
        this.labels = labels;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldLabelSettingResponseBean &&
                AssistUtils.equals(fields, ((FieldLabelSettingResponseBean) o).fields) &&
                AssistUtils.equals(labels, ((FieldLabelSettingResponseBean) o).labels);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fields, labels);
    }

    @Override
    public FieldLabelSettingResponseBean clone() {
        FieldLabelSettingResponseBean clone = new FieldLabelSettingResponseBean();
        // The order of the two setter calls does not matter, because each list is handed to
        // BeanCloneUtils.cloneBeans on its own.
        clone.setLabels(BeanCloneUtils.cloneBeans(labels));
        clone.setFields(BeanCloneUtils.cloneBeans(fields));
        return clone;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
