/*
 * Plain holder of groupInterval, min and max for the auto grouping value, read from JSON with
 * unknown keys ignored.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.number.auto;

import com.solberix.dashboard.api.bean.widget.filter.value.CustomDoubleJsonSerializer;
import com.solberix.dashboard.api.bean.widget.filter.value.CustomDoubleMaxDeserialize;
import com.solberix.dashboard.api.bean.widget.filter.value.CustomDoubleMinDeserialize;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberAutoGroupValueBean {
    /**
     * Each double defaults to 0.0 when its key is missing from the JSON.
     */
    private double groupInterval;
    private double min;
    private double max;

    public void setGroupInterval(double groupInterval) {
        this.groupInterval = groupInterval;
    }

    /**
     * On output both bounds go through the custom double serializer, and on input max and min each
     * use their own deserializer. groupInterval uses Jackson's default handling.
     */
    @JsonSerialize(using = CustomDoubleJsonSerializer.class)
    public double getMax() {
        return this.max;
    }

    @JsonDeserialize(using = CustomDoubleMaxDeserialize.class)
    public void setMax(double max) {
        this.max = max;
    }

    @JsonSerialize(using = CustomDoubleJsonSerializer.class)
    public double getMin() {
        return this.min;
    }

    @JsonDeserialize(using = CustomDoubleMinDeserialize.class)
    public void setMin(double min) {
        this.min = min;
    }

    public double getGroupInterval() {
        return this.groupInterval;
    }
}
