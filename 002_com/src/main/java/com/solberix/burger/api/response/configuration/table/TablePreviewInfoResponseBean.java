/*
 * Returns a table preview as fields, rows of data and field labels, each under its JSON key. All
 * three fields start null, and create assigns them as given, so a null argument stays null.
 * TablePagePreviewInfoResponseBean builds on this class: its equals calls into this one, and its
 * clone mirrors this one.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TablePreviewInfoResponseBean implements Bean {

    /**
     * 字段信息
     */
    @JsonProperty("fields")
    private List<FineBusinessField> fields;
    /**
     * 数据
     */
    @JsonProperty("data")
    private List<List<Object>> data;

    /**
     * 字段标签
     */
    @JsonProperty("fieldsLabel")
    private List<FieldLabelBean> fieldLabels;

    /**
     * Stores the caller's lists directly, so later changes the caller makes to them show in the
     * response.
     */
    public static TablePreviewInfoResponseBean create(List<FineBusinessField> fineBusinessFields, List<List<Object>> data, List<FieldLabelBean> fieldLabels) {
        TablePreviewInfoResponseBean result = new TablePreviewInfoResponseBean();
        result.setFields(fineBusinessFields);
        result.setData(data);
        result.setFieldLabels(fieldLabels);
        return result;
    }

    public List<List<Object>> getData() {
        return data;
    }

    public void setData(List<List<Object>> data) {
        this.data = data;
    }

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    public List<FieldLabelBean> getFieldLabels() {
        return fieldLabels;
    }

    public void setFieldLabels(List<FieldLabelBean> fieldLabels) {
        this.fieldLabels = fieldLabels;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the three lists through AssistUtils; the subclass calls this to check its
        // inherited part.
        return o instanceof TablePreviewInfoResponseBean &&
                AssistUtils.equals(this.fields, ((TablePreviewInfoResponseBean) o).fields) &&
                AssistUtils.equals(this.data, ((TablePreviewInfoResponseBean) o).data) &&
                AssistUtils.equals(this.fieldLabels, ((TablePreviewInfoResponseBean) o).fieldLabels);
    }

    @Override
    public int hashCode() {
        // The subclass passes this value into its own hash.
        return AssistUtils.hashCode(fields, data, fieldLabels);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TablePreviewInfoResponseBean clone() {
        TablePreviewInfoResponseBean clone = new TablePreviewInfoResponseBean();
        clone.setFields(BeanCloneUtils.cloneBeans(fields));
        clone.setData(BeanCloneUtils.cloneListLists(data));
        clone.setFieldLabels(BeanCloneUtils.cloneBeans(fieldLabels));
        return clone;
    }
}
