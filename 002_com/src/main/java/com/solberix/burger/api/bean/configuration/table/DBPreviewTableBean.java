/*
 * Adds a business field list to the database table bean, with its own clone, equals and hashCode
 * so copies and comparisons keep the preview type. Type id and visitor dispatch are inherited from
 * DBTableBean.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class DBPreviewTableBean extends DBTableBean implements WithFieldsTableBean {

    private List<FineBusinessField> fields;

    @Override
    public DBPreviewTableBean clone() {
        // Repeats the steps of DBTableBean.clone instead of calling it, since that would build a
        // plain DBTableBean. Fields added to DBTableBean must be copied here as well.
        DBPreviewTableBean dbPreviewTableBean = new DBPreviewTableBean();
        this.cloneValueTo(dbPreviewTableBean);
        dbPreviewTableBean.setTableName(getTableName());
        dbPreviewTableBean.setConnectionName(getConnectionName());
        // The field list is copied with BeanCloneUtils.clone, whereas the analysis preview uses
        // cloneBeans.
        dbPreviewTableBean.setFields(BeanCloneUtils.clone(fields));
        return dbPreviewTableBean;
    }

    @Override
    public List<FineBusinessField> getFields() {
        return fields;
    }

    @Override
    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DBPreviewTableBean &&
                super.equals(obj) &&
                AssistUtils.equals(fields, ((DBPreviewTableBean) obj).fields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), fields);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
