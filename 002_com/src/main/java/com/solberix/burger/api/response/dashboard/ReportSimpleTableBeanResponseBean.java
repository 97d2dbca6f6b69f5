/*
 * Wraps a list of SimpleTableBean entries for one report. create stores the list, equals and
 * hashCode depend on it alone, and clone passes it through BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.response.dashboard;

import com.solberix.burger.api.bean.configuration.table.SimpleTableBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * The tables of a report.
 */
public class ReportSimpleTableBeanResponseBean implements Bean {
    /**
     * Stored as given, not copied. Null is allowed, and the caller's later edits to the list are
     * visible through getTables.
     */
    private List<SimpleTableBean> tables;

    public List<SimpleTableBean> getTables() {
        return tables;
    }

    public void setTables(List<SimpleTableBean> tables) {
        this.tables = tables;
    }

    /**
     * Static factory that sets the list without copying it, so the bean and the caller hold the
     * same list object.
     */
    public static ReportSimpleTableBeanResponseBean create(List<SimpleTableBean> tables) {
        ReportSimpleTableBeanResponseBean bean = new ReportSimpleTableBeanResponseBean();
        bean.setTables(tables);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ReportSimpleTableBeanResponseBean
                && AssistUtils.equals(tables, ((ReportSimpleTableBeanResponseBean) o).tables);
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
    public ReportSimpleTableBeanResponseBean clone() {
        ReportSimpleTableBeanResponseBean bean = new ReportSimpleTableBeanResponseBean();
        // This is the only field, so the clone's state is just what BeanCloneUtils.cloneBeans
        // returns for this bean's list.
        bean.setTables(BeanCloneUtils.cloneBeans(tables));
        return bean;
    }
}
