/*
 * Collects several table items into one add-table request. Its equals, hashCode and clone all work
 * on the single tables list.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class DataBaseAddTableRequestBean implements Bean {
    private List<DataBaseAddTableItemRequestBean> tables;


    public List<DataBaseAddTableItemRequestBean> getTables() {
        return tables;
    }

    public void setTables(List<DataBaseAddTableItemRequestBean> tables) {
        this.tables = tables;
    }

    /**
     * Equality rests entirely on the tables list, and through it on each item's own equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DataBaseAddTableRequestBean &&
                AssistUtils.equals(this.tables, ((DataBaseAddTableRequestBean) obj).tables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The list goes through BeanCloneUtils.cloneBeans instead of being shared by reference with
     * the copy.
     */
    @Override
    public DataBaseAddTableRequestBean clone() {
        DataBaseAddTableRequestBean dataBaseAddTableRequestBean = new DataBaseAddTableRequestBean();
        dataBaseAddTableRequestBean.setTables(BeanCloneUtils.cloneBeans(this.tables));
        return dataBaseAddTableRequestBean;
    }

}
