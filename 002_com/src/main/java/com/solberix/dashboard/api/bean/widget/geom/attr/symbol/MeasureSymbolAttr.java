/*
 * Pairs an auto-interval switch and a count with an optional nested CustomSymbolAttr, bound by
 * Jackson with unknown keys skipped. NON_NULL can only omit custom, the single reference field.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.symbol;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MeasureSymbolAttr {
    private boolean autoInterval;
    /**
     * Typed as double, so fractional JSON values are stored as given; missing means 0.0.
     */
    private double count;
    /**
     * Null when the JSON lacks it; callers must check before reading from it.
     */
    private CustomSymbolAttr custom;

    public boolean isAutoInterval() {
        return autoInterval;
    }

    public void setAutoInterval(boolean autoInterval) {
        this.autoInterval = autoInterval;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public CustomSymbolAttr getCustom() {
        return custom;
    }

    public void setCustom(CustomSymbolAttr custom) {
        this.custom = custom;
    }
}
