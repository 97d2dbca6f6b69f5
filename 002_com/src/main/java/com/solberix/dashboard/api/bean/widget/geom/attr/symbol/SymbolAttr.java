/*
 * Holds a point geometry's shape settings on top of the bound ids and auto switch from AesAttr.
 * All three shape fields are null until set.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.symbol;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;

/**
 * 点的形状设置: symbol is the single shape, symbols the shapes per dimension value, measure the shapes per target range.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SymbolAttr extends AesAttr {

    private String symbol;
    /**
     * This is an array, not a list. The getter returns the same array, so changes made through it
     * alter this bean.
     */
    private String[] symbols;
    private MeasureSymbolAttr measure;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String[] getSymbols() {
        return symbols;
    }

    public void setSymbols(String[] symbols) {
        this.symbols = symbols;
    }

    public MeasureSymbolAttr getMeasure() {
        return measure;
    }

    public void setMeasure(MeasureSymbolAttr measure) {
        this.measure = measure;
    }

}
