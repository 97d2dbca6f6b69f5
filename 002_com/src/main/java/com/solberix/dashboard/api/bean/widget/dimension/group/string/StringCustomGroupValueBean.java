/*
 * Settings of a custom string grouping: the list of detail entries and the useOther setting as a
 * string, bound from JSON with unknown keys ignored.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.string;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StringCustomGroupValueBean {
    /**
     * Either field stays null if its key is absent.
     */
    private List<StringCustomDetailsBean> details;
    private String useOther;

    public void setDetails(List<StringCustomDetailsBean> details) {
        this.details = details;
    }

    public void setUseOther(String useOther) {
        this.useOther = useOther;
    }

    public List<StringCustomDetailsBean> getDetails() {
        return details;
    }

    public String getUseOther() {
        return useOther;
    }
}
