/*
 * Wraps a single AbstractDimensionGroupBean and serves as the value type of the drillFields map in
 * FieldGroupMeasuresValue; unknown JSON keys are ignored on read.
 */
package com.solberix.dashboard.api.bean.widget.field;

import com.solberix.dashboard.api.bean.widget.dimension.group.AbstractDimensionGroupBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwitchFieldBean {
    private AbstractDimensionGroupBean group;

    public AbstractDimensionGroupBean getGroup() {
        return group;
    }

    public void setGroup(AbstractDimensionGroupBean group) {
        this.group = group;
    }
}
