/*
 * Settings of a custom number grouping: the list of group nodes, the useOther setting kept as a
 * string, and overall min and max.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.number.custom;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberCustomGroupValueBean {
    /**
     * Bound to the JSON key "nodes". A missing key leaves the list null.
     */
    @JsonProperty(value = "nodes")
    private List<NumberCustomGroupNodeBean> groupNodes;
    private String useOther;
    /**
     * Unlike the node and auto beans, these bounds use Jackson's default double handling and
     * default to 0.0 when absent.
     */
    private double max;
    private double min;

    public void setGroupNodes(List<NumberCustomGroupNodeBean> groupNodes) {
        this.groupNodes = groupNodes;
    }

    public void setUseOther(String useOther) {
        this.useOther = useOther;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public List<NumberCustomGroupNodeBean> getGroupNodes() {
        return groupNodes;
    }

    public String getUseOther() {
        return useOther;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }
}
