/*
 * Request body with two string lists: table names from the JSON key "tables" and package ids from
 * "packs". The getters and setters hand over the list objects themselves, so changing a list
 * obtained from a getter changes this bean. clone instead passes each list through
 * BeanCloneUtils.clone.
 */
package com.solberix.burger.api.request.configuration.pack;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PackageIdTableNameListRequestBean implements Bean {
    @JsonProperty("tables")
    private List<String> tableNameList;
    /**
     * The JSON key "packs" maps to packIdList; "tables" above maps to tableNameList.
     */
    @JsonProperty("packs")
    private List<String> packIdList;

    public List<String> getPackIdList() {
        return packIdList;
    }

    public void setPackIdList(List<String> packIdList) {
        this.packIdList = packIdList;
    }

    public List<String> getTableNameList() {
        return tableNameList;
    }

    public void setTableNameList(List<String> tableNameList) {
        this.tableNameList = tableNameList;
    }

    @Override
    public boolean equals(Object o) {
        // Both lists must match for equality, and hashCode combines the same two lists, which
        // keeps the two methods consistent.
        return (o instanceof PackageIdTableNameListRequestBean && AssistUtils.equals(this.tableNameList, ((PackageIdTableNameListRequestBean) o).tableNameList) && AssistUtils.equals(this.packIdList, ((PackageIdTableNameListRequestBean) o).packIdList));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableNameList, packIdList);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageIdTableNameListRequestBean clone() {
        PackageIdTableNameListRequestBean clone = new PackageIdTableNameListRequestBean();
        // Each list is passed through BeanCloneUtils.clone instead of being handed to the clone as
        // the same field reference.
        clone.setTableNameList(BeanCloneUtils.clone(tableNameList));
        clone.setPackIdList(BeanCloneUtils.clone(packIdList));
        return clone;
    }
}
