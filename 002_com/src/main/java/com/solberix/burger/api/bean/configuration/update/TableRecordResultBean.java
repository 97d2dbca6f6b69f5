/*
 * Pairs a table name with an insertion-ordered map of update settings keyed by string. equals and
 * hashCode use both fields. clone builds a new instance whose map goes through
 * BeanCloneUtils.cloneBeans and whose name is the same String.
 */
package com.solberix.burger.api.bean.configuration.update;

import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateInfoBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class TableRecordResultBean implements Bean {
    private String tableName;
    /**
     * A LinkedHashMap keeps settings in insertion order; the getter exposes it only as a Map,
     * while the setter demands a LinkedHashMap, so a replacement must keep that type.
     */
    private LinkedHashMap<String, TableUpdateInfoBean> settings;

    public String getTableName() {
        return tableName;
    }

    public void setSettings(LinkedHashMap<String, TableUpdateInfoBean> settings) {
        this.settings = settings;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Map<String, TableUpdateInfoBean> getSettings() {
        return settings;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TableRecordResultBean &&
                AssistUtils.equals(tableName, ((TableRecordResultBean) o).tableName) &&
                AssistUtils.equals(settings, ((TableRecordResultBean) o).settings);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, settings);
    }

    @Override
    public TableRecordResultBean clone() {
        TableRecordResultBean bean = new TableRecordResultBean();
        bean.setSettings(BeanCloneUtils.cloneBeans(settings));
        bean.setTableName(tableName);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
