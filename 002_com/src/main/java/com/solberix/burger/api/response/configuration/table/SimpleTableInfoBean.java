/*
 * Holds a table's fields, row data, paging info and field labels for a response, plus a flag named
 * needShowTotalRowSize. The three list fields start as empty ArrayLists and the flag starts false.
 * So the shorter create overloads leave data or labels empty rather than null, while pageInfo
 * stays null unless it is set. equals, hashCode and clone all cover the same five fields.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class SimpleTableInfoBean implements Bean {
    private List<FineBusinessField> fields = new ArrayList<>();
    private List<List<Object>> data = new ArrayList<>();
    private SimplePageInfoBean pageInfo;
    /**
     * Serialized as fieldsLabel, which differs from the field and getter name fieldLabels.
     */
    @JsonProperty("fieldsLabel")
    private List<FieldLabelBean> fieldLabels = new ArrayList<>();
    private boolean needShowTotalRowSize;

    /**
     * Fills fields, data and page info; the field labels stay the empty list from the initializer.
     * A null argument replaces the matching empty default with null.
     */
    public static SimpleTableInfoBean create(List<FineBusinessField> fields, List<List<Object>> data,
                                             SimplePageInfoBean pageInfo) {
        SimpleTableInfoBean bean = new SimpleTableInfoBean();
        bean.setFields(fields);
        bean.setData(data);
        bean.setPageInfo(pageInfo);
        return bean;
    }

    /**
     * Sets only the fields; data and labels stay empty lists and pageInfo stays null.
     */
    public static SimpleTableInfoBean create(List<FineBusinessField> fields) {
        SimpleTableInfoBean bean = new SimpleTableInfoBean();
        bean.setFields(fields);
        return bean;
    }

    /**
     * Sets fields and labels; data stays an empty list and pageInfo stays null.
     */
    public static SimpleTableInfoBean create(List<FineBusinessField> fields, List<FieldLabelBean> fieldLabels) {
        SimpleTableInfoBean bean = new SimpleTableInfoBean();
        bean.setFields(fields);
        bean.setFieldLabels(fieldLabels);
        return bean;
    }

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    public SimplePageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(SimplePageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<List<Object>> getData() {
        return data;
    }

    public void setData(List<List<Object>> data) {
        this.data = data;
    }

    public List<FieldLabelBean> getFieldLabels() {
        return fieldLabels;
    }

    public void setFieldLabels(List<FieldLabelBean> fieldLabels) {
        this.fieldLabels = fieldLabels;
    }

    public boolean isNeedShowTotalRowSize() {
        return needShowTotalRowSize;
    }

    public void setNeedShowTotalRowSize(boolean needShowTotalRowSize) {
        this.needShowTotalRowSize = needShowTotalRowSize;
    }

    @Override
    public boolean equals(Object o) {
        // The boolean flag also goes through AssistUtils.equals, boxed to Boolean, so all five
        // fields are compared the same way.
        return o instanceof SimpleTableInfoBean &&
                AssistUtils.equals(this.fields, ((SimpleTableInfoBean) o).fields) &&
                AssistUtils.equals(this.data, ((SimpleTableInfoBean) o).data) &&
                AssistUtils.equals(this.pageInfo, ((SimpleTableInfoBean) o).pageInfo) &&
                AssistUtils.equals(this.fieldLabels, ((SimpleTableInfoBean) o).fieldLabels) &&
                AssistUtils.equals(needShowTotalRowSize, ((SimpleTableInfoBean) o).needShowTotalRowSize);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fields, data, pageInfo, fieldLabels, needShowTotalRowSize);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SimpleTableInfoBean clone() {
        SimpleTableInfoBean clone = new SimpleTableInfoBean();
        clone.setData(BeanCloneUtils.cloneListLists(data));
        clone.setPageInfo(BeanCloneUtils.cloneBean(pageInfo));
        clone.setFields(BeanCloneUtils.cloneBeans(fields));
        clone.setFieldLabels(BeanCloneUtils.cloneBeans(fieldLabels));
        clone.setNeedShowTotalRowSize(needShowTotalRowSize);
        return clone;
    }
}
