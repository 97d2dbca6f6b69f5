/*
 * Holds the years and months of a year-month time control preview as two lists of integers, tagged
 * MONTH for the resolver's year-month branch.
 */
package com.solberix.dashboard.api.structure.result.preview.control.time;

import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * @Description: 年月的时间返回
 */
public class YearMonthControlPreViewResult implements BIPreViewResult {
    /**
     * The setters keep the caller's lists themselves, so later changes to those lists also change
     * what the getters, equals and hashCode see.
     */
    private List<Integer> month;
    private List<Integer> year;

    public void setMonth(List<Integer> month) {
        this.month = month;
    }

    public void setYear(List<Integer> year) {
        this.year = year;
    }

    public List<Integer> getMonth() {
        return month;
    }

    public List<Integer> getYear() {
        return year;
    }


    @Override
    public ResultType getResultType() {
        return BIResult.ResultType.MONTH;
    }

    /**
     * Equal only when both month and year match. hashCode covers the same two fields in the same
     * order.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof YearMonthControlPreViewResult
                && AssistUtils.equals(month, ((YearMonthControlPreViewResult) obj).month)
                && AssistUtils.equals(year, ((YearMonthControlPreViewResult) obj).year);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(month, year);
    }
}
