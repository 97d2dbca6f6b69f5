/*
 * Holds a list of years, stored by reference as passed; it does not implement WidgetResult.
 */
package com.solberix.base.api.result;

import java.util.List;

public class YearWidgetResult {
    private List<Integer> years;

    public YearWidgetResult(List<Integer> years) {
        this.years = years;
    }

    public List<Integer> getYears() {
        return years;
    }
}
