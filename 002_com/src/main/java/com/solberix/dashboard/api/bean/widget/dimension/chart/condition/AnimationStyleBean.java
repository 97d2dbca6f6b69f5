/*
 * Adds a time interval to the condition style's filter. The class repeats the parent's JSON rules.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.condition;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AnimationStyleBean extends AbstractConditionStyleBean {
    /**
     * Primitive double, so NON_NULL never drops it; when unset it is written as 0.0.
     */
    private double timeInterval;

    public double getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(double timeInterval) {
        this.timeInterval = timeInterval;
    }
}
