/*
 * Holds the years and quarters of a quarter time control preview as two integer lists, tagged
 * QUARTER so the resolver reads it back into this class.
 */
package com.solberix.dashboard.api.structure.result.preview.control.time;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * @Description: 季度的时间控件返回
 */
public class YearQuarterControlPreViewResult implements BIPreViewResult {
    /**
     * Either list stays null until its setter runs. The lists are held by reference, not copied,
     * and their sizes are not checked against each other.
     */
    private List<Integer> year;
    private List<Integer> quarter;

    public void setYear(List<Integer> year) {
        this.year = year;
    }

    public void setQuarter(List<Integer> quarter) {
        this.quarter = quarter;
    }

    public List<Integer> getYear() {
        return year;
    }

    public List<Integer> getQuarter() {
        return quarter;
    }


    @Override
    public ResultType getResultType() {
        return BIResult.ResultType.QUARTER;
    }

    /**
     * Both year and quarter must match for equality, and hashCode draws on the same pair.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof YearQuarterControlPreViewResult
                && AssistUtils.equals(year, ((YearQuarterControlPreViewResult) obj).year)
                && AssistUtils.equals(quarter, ((YearQuarterControlPreViewResult) obj).quarter);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(year, quarter);
    }
}
