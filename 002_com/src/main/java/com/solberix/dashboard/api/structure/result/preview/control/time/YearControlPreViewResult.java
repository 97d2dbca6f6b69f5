/*
 * Preview result of a year time control, holding the year values as a list of integers and
 * compared by that list alone.
 */
package com.solberix.dashboard.api.structure.result.preview.control.time;

import com.fr.stable.AssistUtils;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import java.util.List;

/**
 * @Description: 年份的时间控件返回
 */
public class YearControlPreViewResult implements BIPreViewResult {

    private List<Integer> value;

    public List<Integer> getValue() {
        return value;
    }

    public void setValue(List<Integer> value) {
        this.value = value;
    }

    /**
     * YEAR is the id the resolver maps to this class.
     */
    @Override
    public BIResult.ResultType getResultType() {
        return BIResult.ResultType.YEAR;
    }

    @Override
    public boolean equals(Object obj) {
        // Two results are equal when AssistUtils finds their lists equal; instanceof rejects null
        // and other result types.
        return obj instanceof YearControlPreViewResult && AssistUtils.equals(value, ((YearControlPreViewResult) obj).value);
    }

    @Override
    public int hashCode() {
        // Hashes the same list that equals compares, so equal results share a hash.
        return AssistUtils.hashCode(value);
    }

}
