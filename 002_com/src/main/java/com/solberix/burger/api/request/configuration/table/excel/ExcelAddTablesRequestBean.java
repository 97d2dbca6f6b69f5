/*
 * Request wrapping a list of ExcelAddTableItemRequestBean entries. Equality, hashing and cloning
 * are all based on that single list.
 */
package com.solberix.burger.api.request.configuration.table.excel;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelAddTablesRequestBean implements Bean {
    private List<ExcelAddTableItemRequestBean> excelAddTables;

    public List<ExcelAddTableItemRequestBean> getExcelAddTables() {
        return excelAddTables;
    }

    /**
     * Keeps the given list reference, so the bean and the caller share one list.
     */
    public void setExcelAddTables(List<ExcelAddTableItemRequestBean> excelAddTables) {
        this.excelAddTables = excelAddTables;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelAddTablesRequestBean
                && AssistUtils.equals(excelAddTables, ((ExcelAddTablesRequestBean) o).excelAddTables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(excelAddTables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExcelAddTablesRequestBean clone() {
        ExcelAddTablesRequestBean clone = new ExcelAddTablesRequestBean();
        // Uses cloneBeans, the list form, rather than cloneBean because the field holds a list of
        // beans; a null list is passed straight to it.
        clone.setExcelAddTables(BeanCloneUtils.cloneBeans(excelAddTables));
        return clone;
    }
}
