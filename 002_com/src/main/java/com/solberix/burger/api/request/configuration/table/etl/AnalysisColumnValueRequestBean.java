/*
 * Abstract base for column value requests, holding the table bean and field id that its subclasses
 * compare, hash and copy when they clone. Subclasses extend equality by calling super.equals and
 * feed super.hashCode into their own hash, so these two fields always take part.
 */
package com.solberix.burger.api.request.configuration.table.etl;

import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public abstract class AnalysisColumnValueRequestBean implements Bean {
    /**
     * Jackson reads and writes this field under the JSON key "table" rather than under the field
     * name.
     */
    @JsonProperty("table")
    private AnalysisTableBean tableBean;
    private String fieldId;

    @Override
    public boolean equals(Object o) {
        return o instanceof AnalysisColumnValueRequestBean && AssistUtils.equals(tableBean, ((AnalysisColumnValueRequestBean) o).tableBean)
                && AssistUtils.equals(fieldId, ((AnalysisColumnValueRequestBean) o).fieldId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableBean, fieldId);
    }

    /**
     * Declared abstract so each concrete subclass must build its own copy; the subclasses narrow
     * the return type to themselves.
     */
    @Override
    public abstract Bean clone();

    public AnalysisTableBean getTableBean() {
        return tableBean;
    }

    public void setTableBean(AnalysisTableBean tableBean) {
        this.tableBean = tableBean;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
