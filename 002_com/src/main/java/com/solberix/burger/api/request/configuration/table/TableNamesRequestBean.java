/*
 * Holds a plain list of table names under Jackson's default key, tableNames. Its equals, hashCode
 * and clone are all based on that list.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class TableNamesRequestBean implements Bean {
    private List<String> tableNames;

    public List<String> getTableNames() {
        return tableNames;
    }

    public void setTableNames(List<String> tableNames) {
        this.tableNames = tableNames;
    }


    @Override
    public boolean equals(Object obj) {
        return obj instanceof TableNamesRequestBean &&
                AssistUtils.equals(this.tableNames, ((TableNamesRequestBean) obj).tableNames);
    }

    /**
     * Hashes the one list that equals compares, so equal beans get equal hashes.
     */
    @Override
    public int hashCode() {

        return AssistUtils.hashCode(tableNames);
    }

    /**
     * The list goes through BeanCloneUtils.clone instead of being assigned directly. This differs
     * from TableNameListRequestBean, which copies its list with new ArrayList.
     */
    @Override
    public TableNamesRequestBean clone() {
        TableNamesRequestBean tableNamesRequestBean = new TableNamesRequestBean();
        tableNamesRequestBean.setTableNames(BeanCloneUtils.clone(this.tableNames));
        return tableNamesRequestBean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
