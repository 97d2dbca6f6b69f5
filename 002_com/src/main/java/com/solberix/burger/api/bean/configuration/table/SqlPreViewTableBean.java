/*
 * Extends the SQL table bean with a field list and a sqlEditable flag, exposing the list through
 * WithFieldsTableBean. Its clone re-creates the parent's properties itself. Equality and hashing
 * extend the parent's results with both new members.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SqlPreViewTableBean extends SqlTableBean implements WithFieldsTableBean {

    private List<FineBusinessField> fields;
    private boolean sqlEditable;

    /**
     * Connection name, SQL and parameter settings are copied here by hand rather than through
     * SqlTableBean.clone, so a property added to the parent has to be copied here too.
     */
    @Override
    public SqlPreViewTableBean clone() {
        SqlPreViewTableBean bean = new SqlPreViewTableBean();
        this.cloneValueTo(bean);
        bean.setConnectionName(this.getConnectionName());
        bean.setSql(this.getSql());
        bean.setParamSetting(BeanCloneUtils.cloneBeans(this.getParamSetting()));
        bean.setFields(BeanCloneUtils.cloneBeans(this.fields));
        bean.setSqlEditable(sqlEditable);
        return bean;
    }

    @Override
    public List<FineBusinessField> getFields() {
        return fields;
    }

    @Override
    public void setFields(List<FineBusinessField> fields) {
        this.fields = fields;
    }

    public boolean isSqlEditable() {
        return sqlEditable;
    }

    public void setSqlEditable(boolean sqlEditable) {
        this.sqlEditable = sqlEditable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SqlPreViewTableBean
                && super.equals(o)
                && AssistUtils.equals(sqlEditable, ((SqlPreViewTableBean) o).sqlEditable)
                && AssistUtils.equals(fields, ((SqlPreViewTableBean) o).fields);
    }

    /**
     * Mixes in the same two members that equals checks, so equal previews get equal hash codes as
     * long as the parent keeps that rule.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), fields, sqlEditable);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
