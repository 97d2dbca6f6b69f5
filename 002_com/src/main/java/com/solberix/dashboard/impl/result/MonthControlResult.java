/*
 * Carries the years and months a year-month control found, as a MONTH result. The two lists are
 * independent: nothing here pairs a month with a year or checks their lengths or ranges.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.control.time.BIMonthControlResult;

import java.util.List;

/**
 * Result of a year-month control: the years and the months found. Both lists are kept by
 * reference.
 */
public class MonthControlResult implements BIMonthControlResult {
    private List<Integer> years;
    private List<Integer> months;

    public MonthControlResult(List<Integer> years, List<Integer> months) {
        this.years = years;
        this.months = months;
    }

    /**
     * The years; the name is the one the result interface gives it.
     */
    @Override
    public List<Integer> getYeas() {
        // Returns the same years list the constructor received.
        return years;
    }

    @Override
    public List<Integer> getMonths() {
        return months;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.MONTH;
    }
}
