/*
 * Holds a widget's mobile layout settings, an ordering list and a layout ratio, as a
 * Jackson-mapped bean that skips unknown JSON properties when it is read.
 */
package com.solberix.dashboard.api.bean.widget.mobileconfig;

import com.solberix.dashboard.api.bean.report.style.LayoutRatioBean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MobileWidgetConfig {
    private List<Object> sequence;
    private LayoutRatioBean layoutRatio;

    public LayoutRatioBean getLayoutRatio() {

        return layoutRatio;
    }

    public void setLayoutRatio(LayoutRatioBean layoutRatio) {
        this.layoutRatio = layoutRatio;
    }

    public void setSequence(List<Object> sequence) {
        this.sequence = sequence;
    }

    public List<Object> getSequence() {

        return sequence;
    }

    /**
     * Equality looks only at sequence, so two configs that differ only in layoutRatio compare
     * equal; hashCode below uses the same single field so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MobileWidgetConfig &&
                AssistUtils.equals(sequence, ((MobileWidgetConfig) o).sequence);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(sequence);
    }
}
