/*
 * Pairs two ExpanderBean values, read and written under the JSON keys "x" and "y". Unknown keys
 * are skipped on read, and equality and hashing cover both values.
 */
package com.solberix.dashboard.api.bean.widget.expander;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ComplexExpanderBean {

    /**
     * The JSON name comes from this annotation, not from the Java field name.
     */
    @JsonProperty("x")
    private ExpanderBean xExpander;
    @JsonProperty("y")
    private ExpanderBean yExpander;

    public ComplexExpanderBean() {
    }

    public void setxExpander(ExpanderBean xExpander) {
        this.xExpander = xExpander;
    }

    public void setyExpander(ExpanderBean yExpander) {
        this.yExpander = yExpander;
    }

    public ExpanderBean getxExpander() {
        return xExpander;
    }

    public ExpanderBean getyExpander() {
        return yExpander;
    }

    /**
     * Equal only when both expanders match; hashCode uses the same pair.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ComplexExpanderBean
                && AssistUtils.equals(xExpander, ((ComplexExpanderBean) obj).xExpander)
                && AssistUtils.equals(yExpander, ((ComplexExpanderBean) obj).yExpander);

    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(xExpander, yExpander);
    }
}
