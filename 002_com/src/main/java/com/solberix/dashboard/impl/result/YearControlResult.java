/*
 * Wraps the list of years for a year control, returns it as given, and reports its result type as
 * YEAR.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.control.time.BIYearControlResult;

import java.util.List;

public class YearControlResult implements BIYearControlResult {
    private List<Integer> years;

    public YearControlResult(List<Integer> years) {
        this.years = years;
    }

    @Override
    public List<Integer> getYears() {
        return years;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.YEAR;
    }
}
