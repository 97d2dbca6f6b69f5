/*
 * Request pairing an analysis table bean with a ConfLimitBean. It stands alone rather than
 * extending AnalysisColumnValueRequestBean, so it declares its own table field with the same JSON
 * key. Equality, hashing and cloning each cover both fields.
 */
package com.solberix.burger.api.request.configuration.table.etl;

import com.solberix.burger.api.bean.configuration.table.AnalysisTableBean;
import com.solberix.burger.api.bean.configuration.table.limit.ConfLimitBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class AnalysisTablePreviewRequestBean implements Bean {
    /**
     * Serialized as "table", the same key the column value requests use, so both request kinds
     * name the table the same way in JSON.
     */
    @JsonProperty("table")
    private AnalysisTableBean tableBean;
    private ConfLimitBean limit;

    public AnalysisTableBean getTableBean() {
        return tableBean;
    }

    public void setTableBean(AnalysisTableBean tableBean) {
        this.tableBean = tableBean;
    }

    public ConfLimitBean getLimit() {
        return limit;
    }

    public void setLimit(ConfLimitBean limit) {
        this.limit = limit;
    }

    @Override
    public AnalysisTablePreviewRequestBean clone() {
        AnalysisTablePreviewRequestBean item = new AnalysisTablePreviewRequestBean();
        // Both fields go through BeanCloneUtils.cloneBean. The order of the two setters does not
        // matter because each touches a separate field.
        item.setLimit(BeanCloneUtils.cloneBean(limit));
        item.setTableBean(BeanCloneUtils.cloneBean(tableBean));
        return item;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnalysisTablePreviewRequestBean && AssistUtils.equals(tableBean, ((AnalysisTablePreviewRequestBean) o).tableBean)
                && AssistUtils.equals(limit, ((AnalysisTablePreviewRequestBean) o).limit);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableBean, limit);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
