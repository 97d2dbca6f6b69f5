/*
 * Wraps a list of TableLastTimeResultBean entries. create stores the list as given. clone hands it
 * to BeanCloneUtils.cloneBeans, whereas the String lists in other beans here go through
 * BeanCloneUtils.clone.
 */
package com.solberix.burger.api.response.configuration.update;

import com.solberix.burger.api.bean.configuration.update.setting.TableLastTimeResultBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * The last update times of tables.
 */
public class UpdateLogResponseBean implements Bean {
    /**
     * Stored as given, so null is allowed and the caller's later changes to the list show through
     * this bean.
     */
    private List<TableLastTimeResultBean> tables;

    public List<TableLastTimeResultBean> getTables() {
        return tables;
    }

    public void setTables(List<TableLastTimeResultBean> tables) {
        this.tables = tables;
    }

    /**
     * No copy is made. The returned bean holds the same list object that was passed in.
     */
    public static UpdateLogResponseBean create(List<TableLastTimeResultBean> tables) {
        UpdateLogResponseBean bean = new UpdateLogResponseBean();
        bean.setTables(tables);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpdateLogResponseBean
                && AssistUtils.equals(tables, ((UpdateLogResponseBean) o).tables);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tables);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdateLogResponseBean clone() {
        UpdateLogResponseBean bean = new UpdateLogResponseBean();
        // This is the only field, so the clone's state is just what BeanCloneUtils.cloneBeans
        // returns for this bean's list.
        bean.setTables(BeanCloneUtils.cloneBeans(tables));
        return bean;
    }
}
