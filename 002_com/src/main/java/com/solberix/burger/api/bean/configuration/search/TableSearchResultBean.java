/*
 * Pairs the list of tables a search returned with a second list of tables recorded as errors,
 * serialized as tables and errorTable. Equality and hashing use both lists, and clone hands each
 * to BeanCloneUtils; TableFieldsSearchResultBean calls this clone directly when it copies its
 * table results.
 */
package com.solberix.burger.api.bean.configuration.search;

import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TableSearchResultBean implements Bean {
    @JsonProperty(value = "tables")
    private List<BusinessTableBean> tables;
    /**
     * The JSON key is the singular errorTable while the field is errorTables; clients read the
     * annotated name.
     */
    @JsonProperty(value = "errorTable")
    private List<BusinessTableBean> errorTables;

    public List<BusinessTableBean> getTables() {
        return tables;
    }

    public void setTables(List<BusinessTableBean> tables) {
        this.tables = tables;
    }

    public List<BusinessTableBean> getErrorTables() {
        return errorTables;
    }

    public void setErrorTables(List<BusinessTableBean> errorTables) {
        this.errorTables = errorTables;
    }

    @Override
    public boolean equals(Object o) {
        // The order of the two checks does not change the result; both lists must match for two
        // beans to be equal.
        return o instanceof TableSearchResultBean
                &&AssistUtils.equals(tables, ((TableSearchResultBean) o).tables)
                &&AssistUtils.equals(errorTables, ((TableSearchResultBean) o).errorTables)
                ;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tables, errorTables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TableSearchResultBean clone() {
        TableSearchResultBean clone = new TableSearchResultBean();
        clone.setTables(BeanCloneUtils.cloneBeans(this.tables));
        clone.setErrorTables(BeanCloneUtils.cloneBeans(this.errorTables));
        return clone;
    }
}
