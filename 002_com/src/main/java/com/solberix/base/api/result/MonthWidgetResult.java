/*
 * Holds two integer lists, years and months, stored by reference as passed; it does not implement
 * WidgetResult.
 */
package com.solberix.base.api.result;

import java.util.List;

public class MonthWidgetResult {
    private List<Integer> years;
    private List<Integer> months;

    public MonthWidgetResult(List<Integer> years, List<Integer> months) {
        this.years = years;
        this.months = months;
    }

    public List<Integer> getYears() {
        return years;
    }

    public List<Integer> getMonths() {
        return months;
    }
}
