/*
 * Describes one table to add through a database connection: the connection name, the table name,
 * an id and a list of parameter settings. Jackson reads and writes the table name under the JSON
 * key tableName, while Java code uses dbTableName. The equals, hashCode and clone methods cover
 * all four fields. When cloning, only the parameter list passes through BeanCloneUtils.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 添加表
 */
public class DataBaseAddTableItemRequestBean implements Bean {
    private String connectionName;
    /**
     * Renaming the Java field leaves the JSON key as tableName; changing this annotation changes
     * the key that clients must send.
     */
    @JsonProperty("tableName")
    private String dbTableName;
    private String id;
    /**
     * The setter stores the caller's list as it is, so later changes to that list show through
     * this bean.
     */
    private List<ParameterBean> paramSetting;

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getDbTableName() {
        return dbTableName;
    }

    public void setDbTableName(String dbTableName) {
        this.dbTableName = dbTableName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ParameterBean> getParamSetting() {
        return paramSetting;
    }

    public void setParamSetting(List<ParameterBean> paramSetting) {
        this.paramSetting = paramSetting;
    }

    /**
     * All four fields must match, id included, so two items with the same connection and table but
     * different ids are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DataBaseAddTableItemRequestBean &&
                AssistUtils.equals(this.connectionName, ((DataBaseAddTableItemRequestBean) obj).connectionName) &&
                AssistUtils.equals(this.dbTableName, ((DataBaseAddTableItemRequestBean) obj).dbTableName) &&
                AssistUtils.equals(this.id, ((DataBaseAddTableItemRequestBean) obj).id) &&
                AssistUtils.equals(this.paramSetting, ((DataBaseAddTableItemRequestBean) obj).paramSetting);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(connectionName, dbTableName, id, paramSetting);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Sets the parameter list before the id. The order has no effect, because each setter only
     * assigns its own field.
     */
    @Override
    public DataBaseAddTableItemRequestBean clone() {
        DataBaseAddTableItemRequestBean dataBaseAddTableItemRequestBean = new DataBaseAddTableItemRequestBean();
        dataBaseAddTableItemRequestBean.setConnectionName(this.connectionName);
        dataBaseAddTableItemRequestBean.setDbTableName(this.dbTableName);
        dataBaseAddTableItemRequestBean.setParamSetting(BeanCloneUtils.cloneBeans(this.paramSetting));
        dataBaseAddTableItemRequestBean.setId(this.id);
        return dataBaseAddTableItemRequestBean;
    }
}
