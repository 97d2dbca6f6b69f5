/*
 * Groups the label and title styles of an axis. ValueAxisStyleBean extends it to add value-axis
 * settings.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.axis;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryAxisStyleBean {
    /**
     * NON_NULL on this field and on title leaves either part out of the written JSON when it is
     * unset, so the output only carries parts that were given.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private AxisLabelStyleBean label;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    private AxisTitleStyleBean title;


    public AxisLabelStyleBean getLabel() {
        return label;
    }

    public void setLabel(AxisLabelStyleBean label) {
        this.label = label;
    }

    public AxisTitleStyleBean getTitle() {
        return title;
    }

    public void setTitle(AxisTitleStyleBean title) {
        this.title = title;
    }
}
