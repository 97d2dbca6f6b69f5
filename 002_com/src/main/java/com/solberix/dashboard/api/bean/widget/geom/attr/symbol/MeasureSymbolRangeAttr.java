/*
 * Pairs a range start with a shape name, for use as an element of the list in CustomSymbolAttr.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.symbol;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One custom range: the shape used from value on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeasureSymbolRangeAttr {

    /**
     * Boxed, so an unset start reads as null rather than 0.
     */
    private Double value;
    private String symbol;

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

}
