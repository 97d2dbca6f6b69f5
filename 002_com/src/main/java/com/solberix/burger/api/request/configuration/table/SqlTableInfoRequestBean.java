/*
 * Carries an SQL-based table request: a pack value, the SQL text, the connection name and
 * parameter settings. The SQL arrives under the JSON key sql but is held in encryptSql. This bean
 * stores that string exactly as given and does no processing of its own. equals, hashCode and
 * clone all cover the same four fields.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.burger.api.bean.configuration.table.parameter.ParameterBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SqlTableInfoRequestBean  implements Bean {
    private String pack;
    /**
     * Jackson maps the JSON key sql to this field, so clients send sql while Java code calls
     * getEncryptSql and setEncryptSql.
     */
    @JsonProperty("sql")
    private String encryptSql;
    private String connectionName;
    /**
     * The setter stores this list by reference; only clone copies it.
     */
    private List<ParameterBean> paramSetting;

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getEncryptSql() {
        return encryptSql;
    }

    public void setEncryptSql(String encryptSql) {
        this.encryptSql = encryptSql;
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

    /**
     * Each of the four fields must match, the SQL string included, before two requests count as
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof SqlTableInfoRequestBean &&
                AssistUtils.equals(this.pack, ((SqlTableInfoRequestBean) obj).pack) &&
                AssistUtils.equals(this.encryptSql, ((SqlTableInfoRequestBean) obj).encryptSql) &&
                AssistUtils.equals(this.connectionName, ((SqlTableInfoRequestBean) obj).connectionName) &&
                AssistUtils.equals(this.paramSetting, ((SqlTableInfoRequestBean) obj).paramSetting);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(pack, encryptSql, connectionName, paramSetting);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The strings are shared, which is harmless because String is immutable, and the parameter
     * list goes through BeanCloneUtils.cloneBeans. The setter order differs from the field order
     * and has no effect.
     */
    @Override
    public SqlTableInfoRequestBean clone() {
        SqlTableInfoRequestBean sqlTableInfoRequestBean = new SqlTableInfoRequestBean();
        sqlTableInfoRequestBean.setConnectionName(this.connectionName);
        sqlTableInfoRequestBean.setEncryptSql(this.encryptSql);
        sqlTableInfoRequestBean.setPack(this.pack);
        sqlTableInfoRequestBean.setParamSetting(BeanCloneUtils.cloneBeans(this.paramSetting));
        return sqlTableInfoRequestBean;
    }
}
