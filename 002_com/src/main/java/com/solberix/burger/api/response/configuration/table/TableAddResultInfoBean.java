/*
 * Reports one table-add attempt: an origin name, whether it succeeded, the resulting table name
 * and the TableAddInfoBean it came from. Because info is typed as the interface, its JSON carries
 * the type property that TableAddInfoBeanResolver uses to rebuild the matching class.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

public class TableAddResultInfoBean implements Bean {
    private String originName;
    private boolean success;
    private String tableName;
    /**
     * May hold any TableAddInfoBean, but DBTableAddInfoBean is the only class the resolver can
     * rebuild from JSON.
     */
    private TableAddInfoBean info;

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public TableAddInfoBean getInfo() {
        return info;
    }

    public void setInfo(TableAddInfoBean info) {
        this.info = info;
    }

    @Override
    public boolean equals(Object o) {
        // The boolean is compared first with ==, before the AssistUtils calls that follow.
        return o instanceof TableAddResultInfoBean &&
                success == ((TableAddResultInfoBean) o).success &&
                AssistUtils.equals(this.originName, ((TableAddResultInfoBean) o).originName) &&
                AssistUtils.equals(this.tableName, ((TableAddResultInfoBean) o).tableName) &&
                AssistUtils.equals(this.info, ((TableAddResultInfoBean) o).info);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(originName, success, tableName, info);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public Bean clone() {
        TableAddResultInfoBean clone = new TableAddResultInfoBean();
        clone.setOriginName(originName);
        clone.setSuccess(success);
        clone.setInfo(BeanCloneUtils.cloneBean(info));
        clone.setTableName(tableName);
        return clone;
    }
}
