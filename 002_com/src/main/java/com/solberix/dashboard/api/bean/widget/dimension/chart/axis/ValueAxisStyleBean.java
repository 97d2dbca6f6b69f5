/*
 * Extends the category axis style with value-axis settings: a shared-axis string, an optional
 * custom scale, and reversed and log flags. It inherits the label and title parts.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.axis;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ValueAxisStyleBean extends CategoryAxisStyleBean {
    /**
     * Has no NON_NULL rule, unlike customScale, so an unset value is written as an explicit null.
     */
    private String sharedAxis;

    /**
     * Left out of the written JSON while null. Readers of this bean must therefore treat a missing
     * scale and a null scale the same.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private AxisScaleStyleBean customScale;

    /**
     * Primitive flags, so they start false, are always written, and default to false when the JSON
     * omits them.
     */
    private boolean reversed;
    private boolean log;


    public AxisScaleStyleBean getCustomScale() {
        return customScale;
    }

    public void setCustomScale(AxisScaleStyleBean customScale) {
        this.customScale = customScale;
    }

    public boolean isReversed() {
        return reversed;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public String getSharedAxis() {
        return sharedAxis;
    }

    public void setSharedAxis(String sharedAxis) {
        this.sharedAxis = sharedAxis;
    }
}
