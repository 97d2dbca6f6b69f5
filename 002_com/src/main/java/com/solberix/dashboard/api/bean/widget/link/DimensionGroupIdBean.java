/*
 * A group id together with the ids of the dimensions in it, bound from JSON with unknown
 * properties ignored.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * 维度组: the group id and the ids of the dimensions in it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DimensionGroupIdBean {

    private String group;
    /**
     * Kept in JSON order as given; null when absent, so code iterating it must check first.
     */
    private List<String> dimensionIds;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<String> getDimensionIds() {
        return dimensionIds;
    }

    public void setDimensionIds(List<String> dimensionIds) {
        this.dimensionIds = dimensionIds;
    }

}
