/*
 * Carries the years and quarters a year-quarter control found, as a QUARTER result. The
 * constructor stores both lists as given, without checking range or length, and the getters return
 * those same lists.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.foundation.api.structure.result.control.time.BIQuarterResult;

import java.util.List;

/**
 * Result of a year-quarter control: the years and the quarters found. Both lists are kept by
 * reference.
 */
public class QuarterResult implements BIQuarterResult {
    private List<Integer> years;
    private List<Integer> quarters;

    public QuarterResult(List<Integer> years, List<Integer> quarters) {
        this.years = years;
        this.quarters = quarters;
    }

    @Override
    public List<Integer> getYears() {
        return years;
    }

    @Override
    public List<Integer> getQuarters() {
        return quarters;
    }

    @Override
    public ResultType getResultType() {
        return ResultType.QUARTER;
    }
}
