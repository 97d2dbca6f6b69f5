/*
 * Describes a numeric range filter whose bounds default to the two infinities, so a fresh bean
 * spans every double with both ends open. The bound fields are written and read through the
 * CustomDouble serializer classes named on them rather than through Jackson's plain double
 * handling, while the closed flags use the defaults. equals, hashCode and clone cover all four
 * fields, and clone needs no deep copy because every field is a primitive.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.number;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.dashboard.api.bean.widget.filter.value.CustomDoubleJsonSerializer;
import com.solberix.dashboard.api.bean.widget.filter.value.CustomDoubleMaxDeserialize;
import com.solberix.dashboard.api.bean.widget.filter.value.CustomDoubleMinDeserialize;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Objects;

/**
 * 数值区间: min and max with whether each end is closed. A missing bound is an infinity, written
 * as an empty string.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberValue implements Bean {

    @JsonSerialize(using = CustomDoubleJsonSerializer.class)
    @JsonDeserialize(using = CustomDoubleMinDeserialize.class)
    private double min = Double.NEGATIVE_INFINITY;
    @JsonSerialize(using = CustomDoubleJsonSerializer.class)
    @JsonDeserialize(using = CustomDoubleMaxDeserialize.class)
    private double max = Double.POSITIVE_INFINITY;
    /**
     * Both flags default to false, so each end stays open unless the JSON sets it.
     */
    private boolean closemin;
    private boolean closemax;

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public boolean isClosemin() {
        return closemin;
    }

    public void setClosemin(boolean closemin) {
        this.closemin = closemin;
    }

    public boolean isClosemax() {
        return closemax;
    }

    public void setClosemax(boolean closemax) {
        this.closemax = closemax;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NumberValue)) {
            return false;
        }
        NumberValue that = (NumberValue) o;
        // The bounds are compared with Double.compare rather than ==. As a result NaN equals NaN
        // and 0.0 differs from -0.0, which matches how the boxed Doubles in hashCode behave, so
        // equal ranges always hash alike.
        return Double.compare(min, that.min) == 0 && Double.compare(max, that.max) == 0
                && closemin == that.closemin && closemax == that.closemax;
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max, closemin, closemax);
    }

    @Override
    public NumberValue clone() {
        try {
            // All four fields are primitives, so this shallow copy is fully independent of the
            // original.
            return (NumberValue) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
