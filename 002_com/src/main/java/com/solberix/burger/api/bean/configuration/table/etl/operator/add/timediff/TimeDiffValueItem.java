/*
 * Holds the two operands of a date subtraction, minuend and minus, as text, plus the integer unit
 * of the result. Equality, hashing and clone cover all three fields.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.timediff;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The two date fields (or the system time) subtracted and the unit of the difference.
 */
public class TimeDiffValueItem implements Bean {
    /**
     * Minuend and minus are not interchangeable. equals compares minuend with minuend and minus
     * with minus, so swapping two different values gives an item that is not equal to the
     * original.
     */
    private String minuend;
    private String minus;
    /**
     * No check is made on unit here, and an unset unit stays 0.
     */
    private int unit;

    public String getMinuend() {
        return minuend;
    }

    public void setMinuend(String minuend) {
        this.minuend = minuend;
    }

    public String getMinus() {
        return minus;
    }

    public void setMinus(String minus) {
        this.minus = minus;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TimeDiffValueItem
                && AssistUtils.equals(minuend, ((TimeDiffValueItem) o).minuend)
                && AssistUtils.equals(minus, ((TimeDiffValueItem) o).minus)
                && AssistUtils.equals(unit, ((TimeDiffValueItem) o).unit);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(minuend, minus, unit);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public TimeDiffValueItem clone() {
        TimeDiffValueItem bean = new TimeDiffValueItem();
        bean.setMinuend(minuend);
        bean.setMinus(minus);
        bean.setUnit(unit);
        return bean;
    }
}
