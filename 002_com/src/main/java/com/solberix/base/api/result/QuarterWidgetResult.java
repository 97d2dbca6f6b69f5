/*
 * Holds two integer lists, years and quarters, by reference as passed; it does not implement
 * WidgetResult, so it cannot be used where that type is required.
 */
package com.solberix.base.api.result;

import java.util.List;

public class QuarterWidgetResult {
    private List<Integer> years;
    private List<Integer> quarters;

    public QuarterWidgetResult(List<Integer> years, List<Integer> quarters) {
        this.years = years;
        this.quarters = quarters;
    }

    public List<Integer> getYears() {
        return years;
    }

    public List<Integer> getQuarters() {
        return quarters;
    }
}
