/*
 * Holds three string lists bound to the JSON keys "10000", "20000" and "30000", the same keys
 * ViewAttrBean uses, and compares instances by those three lists through AssistUtils.
 */
package com.solberix.dashboard.api.bean.widget.setting;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WidgetView {

    /**
     * Each list starts empty, so a missing key reads back as an empty list. Only a JSON null or a
     * setter call with null makes a list null, and NON_NULL then leaves it out of the output.
     */
    @JsonProperty("10000")
    private List<String> dimension = new ArrayList<>();

    @JsonProperty("20000")
    private List<String> cols = new ArrayList<>();

    @JsonProperty("30000")
    private List<String> views = new ArrayList<>();


    public WidgetView() {
    }

    /**
     * The list is stored as given and is not copied, so later changes by the caller show up here
     * and in equals and hashCode.
     */
    public void setDimension(List<String> dimension) {
        this.dimension = dimension;
    }


    public void setViews(List<String> views) {
        this.views = views;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    public List<String> getDimension() {
        return dimension;
    }

    public List<String> getViews() {
        return views;
    }

    public List<String> getCols() {
        return cols;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WidgetView
                && AssistUtils.equals(dimension, ((WidgetView) o).dimension)
                && AssistUtils.equals(cols, ((WidgetView) o).cols)
                && AssistUtils.equals(views, ((WidgetView) o).views);
    }

    /**
     * Built from the same three fields as equals, so equal views give equal hashes.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimension, cols, views);
    }
}
