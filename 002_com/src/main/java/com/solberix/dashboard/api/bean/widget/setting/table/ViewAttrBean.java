/*
 * Maps the JSON keys "10000", "20000" and "30000", the keys WidgetView uses for its string lists,
 * to one ViewAttrSettingBean each. All three stay null until set and are omitted from output while
 * null; the field-level NON_NULL on cols matches the class rule. Unknown keys are ignored.
 */
package com.solberix.dashboard.api.bean.widget.setting.table;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ViewAttrBean {
    @JsonProperty("10000")
    private ViewAttrSettingBean dimension;

    @JsonProperty("20000")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ViewAttrSettingBean cols;

    @JsonProperty("30000")
    private ViewAttrSettingBean views;

    public ViewAttrSettingBean getDimension() {
        return dimension;
    }

    public void setDimension(ViewAttrSettingBean dimension) {
        this.dimension = dimension;
    }

    public ViewAttrSettingBean getCols() {
        return cols;
    }

    public void setCols(ViewAttrSettingBean cols) {
        this.cols = cols;
    }

    public ViewAttrSettingBean getViews() {
        return views;
    }

    public void setViews(ViewAttrSettingBean views) {
        this.views = views;
    }
}
