/*
 * Carries an array of clicked legend entries as a bean property, which is stored and returned
 * exactly as given.
 */
package com.solberix.dashboard.api.bean.chart.data.filter;

public class LegendIconFilter {
    private String[] clicked;

    public String[] getClicked() {
        return this.clicked;
    }

    public void setClicked(String[] clicked) {
        this.clicked = clicked;
    }
}
