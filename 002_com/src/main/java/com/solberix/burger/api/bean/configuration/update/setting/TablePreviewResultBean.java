/*
 * Packs a preview answer of field entries, row data and the SQL text. Each value is held exactly
 * as the setters receive it, with no copying on get or set. Equality and hashing go through
 * AssistUtils over all three fields.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Preview of an update SQL: the fields, the rows and the SQL run.
 */
public class TablePreviewResultBean implements Bean {
    /**
     * Elements are typed only as Object, so what a field entry or a row holds is decided by
     * whoever fills the bean.
     */
    private Object[] fields;
    private Object[] data;
    private String sql;

    public Object[] getFields() {
        return fields;
    }

    public void setFields(Object[] fields) {
        this.fields = fields;
    }

    public Object[] getData() {
        return data;
    }

    public void setData(Object[] data) {
        this.data = data;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TablePreviewResultBean
                && AssistUtils.equals(fields, ((TablePreviewResultBean) o).fields)
                && AssistUtils.equals(data, ((TablePreviewResultBean) o).data)
                && AssistUtils.equals(sql, ((TablePreviewResultBean) o).sql);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fields, data, sql);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TablePreviewResultBean clone() {
        TablePreviewResultBean bean = new TablePreviewResultBean();
        // Cloning the array gives the copy its own array, so replacing an entry in one bean does
        // not touch the other, though the elements themselves are still shared; a null array stays
        // null.
        bean.setFields(fields == null ? null : fields.clone());
        bean.setData(data == null ? null : data.clone());
        bean.setSql(sql);
        return bean;
    }
}
