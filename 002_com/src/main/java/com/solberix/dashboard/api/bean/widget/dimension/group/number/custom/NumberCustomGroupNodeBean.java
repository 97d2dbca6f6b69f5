/*
 * One range in a custom number grouping. It holds lower and upper bounds, a flag for whether each
 * end is closed, an id, a group name and a validity flag, all bound from JSON with unknown keys
 * ignored.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group.number.custom;

import com.solberix.dashboard.api.bean.widget.filter.value.CustomDoubleJsonSerializer;
import com.solberix.dashboard.api.bean.widget.filter.value.CustomDoubleMaxDeserialize;
import com.solberix.dashboard.api.bean.widget.filter.value.CustomDoubleMinDeserialize;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberCustomGroupNodeBean {
    /**
     * closeMax and closeMin only record the flags. This bean does no comparison against min or
     * max.
     */
    private boolean closeMax;
    private boolean closeMin;
    private String groupName;
    private String id;
    /**
     * valid and both close flags default to false when the JSON omits them, and both bounds
     * default to 0.0.
     */
    private boolean valid;
    private double max;
    private double min;

    public void setCloseMax(boolean closeMax) {
        this.closeMax = closeMax;
    }

    public void setCloseMin(boolean closeMin) {
        this.closeMin = closeMin;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isCloseMax() {
        return closeMax;
    }

    public boolean isCloseMin() {
        return closeMin;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Only max and min pass through the custom double serializer and the separate max and min
     * deserializers. The strings and flags use Jackson's default handling.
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
}
