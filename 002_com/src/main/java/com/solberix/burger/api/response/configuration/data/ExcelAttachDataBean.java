/*
 * Gathers one attachment bean with its business fields, nested data lists, a table name and a
 * second list of highlight fields. Setters store references as given; equals and hashCode cover
 * all five fields, and clone copies each one according to its shape.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelAttachDataBean implements Bean {
    /**
     * 基础信息
     */
    private FineAttachment baseAttach;
    /**
     * 字段信息
     */
    private List<FineBusinessField> fields;
    /**
     * 数据信息
     */
    private List<List<Object>> data;
    /**
     * 表名
     */
    private String tableName;
    /**
     * 高亮字段
     */
    private List<FineBusinessField> highlightFields;

    /**
     * highlightFields is a list separate from fields; nothing here requires its entries to also
     * appear in fields.
     */
    public List<FineBusinessField> getHighlightFields() {
        return highlightFields;
    }

    public void setHighlightFields(List<FineBusinessField> highlightFields) {
        this.highlightFields = highlightFields;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public FineAttachment getBaseAttach() {
        return baseAttach;
    }

    public void setBaseAttach(FineAttachment baseAttach) {
        this.baseAttach = baseAttach;
    }

    public List<FineBusinessField> getFields() {
        return fields;
    }

    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    public List<List<Object>> getData() {
        return data;
    }

    public void setData(List<List<Object>> data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        // All five fields must match, so two beans with the same attachment and fields but
        // different data are unequal.
        return o instanceof ExcelAttachDataBean
                && AssistUtils.equals(this.baseAttach, ((ExcelAttachDataBean) o).baseAttach)
                && AssistUtils.equals(this.fields, ((ExcelAttachDataBean) o).fields)
                && AssistUtils.equals(this.data, ((ExcelAttachDataBean) o).data)
                && AssistUtils.equals(this.tableName, ((ExcelAttachDataBean) o).tableName)
                && AssistUtils.equals(this.highlightFields, ((ExcelAttachDataBean) o).highlightFields);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, keeping the two consistent.
        return AssistUtils.hashCode(baseAttach, fields, data, tableName, highlightFields);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExcelAttachDataBean clone() {
        // Nested data goes through cloneListLists, the two field lists through cloneBeans and the
        // attachment through cloneBean.
        ExcelAttachDataBean bean = new ExcelAttachDataBean();
        bean.setData(BeanCloneUtils.cloneListLists(data));
        bean.setFields(BeanCloneUtils.cloneBeans(fields));
        bean.setBaseAttach(BeanCloneUtils.cloneBean(baseAttach));
        bean.setHighlightFields(BeanCloneUtils.cloneBeans(highlightFields));
        // tableName is a String, immutable, so the copy can share it.
        bean.setTableName(tableName);
        return bean;
    }
}
