/*
 * Describes a business table that holds SQL text, a connection name and a list of parameter
 * settings, on top of the shared base bean. Clone, equals and hashCode start from the base class
 * and then cover these three properties. accept dispatches to the visitor's overload for
 * SqlTableBean.
 */
package com.solberix.burger.api.bean.configuration.table;

import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SqlTableBean extends AbstractBasicBusinessTableBean {

    private String connectionName;
    private List<ParameterBean> paramSetting;
    private String sql;

    /**
     * Strings are shared; only the parameter list passes through BeanCloneUtils.cloneBeans.
     */
    @Override
    public SqlTableBean clone() {
        SqlTableBean bean = new SqlTableBean();
        cloneValueTo(bean);
        bean.setConnectionName(connectionName);
        bean.setSql(sql);
        bean.setParamSetting(BeanCloneUtils.cloneBeans(paramSetting));
        return bean;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public List<ParameterBean> getParamSetting() {
        return paramSetting;
    }

    public void setParamSetting(List<ParameterBean> paramSetting) {
        this.paramSetting = paramSetting;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }


    /**
     * Type code 2, inherited unchanged by SqlPreViewTableBean.
     */
    @Override
    public int getType() {
        return 2;
    }

    /**
     * Here this has static type SqlTableBean, so the SqlTableBean overload of visit is chosen.
     * That includes SqlPreViewTableBean, which does not override accept.
     */
    @Override
    public <T> T accept(BusinessTableBeanVisitor<T> visitor) throws Exception {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SqlTableBean
                && super.equals(o)
                && AssistUtils.equals(connectionName, ((SqlTableBean) o).connectionName)
                && AssistUtils.equals(paramSetting, ((SqlTableBean) o).paramSetting)
                && AssistUtils.equals(sql, ((SqlTableBean) o).sql);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), connectionName, paramSetting, sql);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
