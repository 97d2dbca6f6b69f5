/*
 * Reports space information for packages and tables as two maps from a String key to a
 * SpaceResultBean. The create factory fills both maps in one call. The maps appear in JSON as
 * "packs" and "tables" rather than under their field names. equals and hashCode cover both maps,
 * and clone passes each map to BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.response.configuration.update;

import com.solberix.burger.api.bean.configuration.update.SpaceResultBean;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class UpdateSpaceInfoResponseBean implements Bean {
    /**
     * Assigns the two maps exactly as passed, with no null check, so a null argument leaves that
     * field null; the local variable named clone is just the new instance.
     */
    public static UpdateSpaceInfoResponseBean create(Map<String, SpaceResultBean> packageSpaceInfo, Map<String, SpaceResultBean> tableSpaceInfo) {
        UpdateSpaceInfoResponseBean clone = new UpdateSpaceInfoResponseBean();
        clone.setPackageSpaceInfo(packageSpaceInfo);
        clone.setTableSpaceInfo(tableSpaceInfo);
        return clone;
    }

    @JsonProperty("packs")
    private Map<String, SpaceResultBean> packageSpaceInfo;
    @JsonProperty("tables")
    private Map<String, SpaceResultBean> tableSpaceInfo;

    public Map<String, SpaceResultBean> getPackageSpaceInfo() {
        return packageSpaceInfo;
    }

    public void setPackageSpaceInfo(Map<String, SpaceResultBean> packageSpaceInfo) {
        this.packageSpaceInfo = packageSpaceInfo;
    }

    public Map<String, SpaceResultBean> getTableSpaceInfo() {
        return tableSpaceInfo;
    }

    public void setTableSpaceInfo(Map<String, SpaceResultBean> tableSpaceInfo) {
        this.tableSpaceInfo = tableSpaceInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpdateSpaceInfoResponseBean
                && AssistUtils.equals(packageSpaceInfo, ((UpdateSpaceInfoResponseBean) o).packageSpaceInfo)
                && AssistUtils.equals(tableSpaceInfo, ((UpdateSpaceInfoResponseBean) o).tableSpaceInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(packageSpaceInfo, tableSpaceInfo);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdateSpaceInfoResponseBean clone() {
        UpdateSpaceInfoResponseBean clone = new UpdateSpaceInfoResponseBean();
        // cloneBeans is called with a Map here, so BeanCloneUtils must provide a Map overload
        // alongside the List one the other beans use.
        clone.setPackageSpaceInfo(BeanCloneUtils.cloneBeans(packageSpaceInfo));
        clone.setTableSpaceInfo(BeanCloneUtils.cloneBeans(tableSpaceInfo));
        return clone;
    }
}
