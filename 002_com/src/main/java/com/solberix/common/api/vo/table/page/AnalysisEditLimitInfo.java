/*
 * Holds two row caps applied while an analysis table is being edited: one for the calculation step
 * and one for the rows shown to the user.
 */
package com.solberix.common.api.vo.table.page;

import com.solberix.common.api.vo.VO;

/**
 * Row limits used while an analysis table is edited: for the calculation and for the shown result.
 */
public class AnalysisEditLimitInfo implements VO {
    /**
     * Maximum number of rows the calculation works on during editing.
     */
    private int calculateLimit;
    /**
     * Maximum number of rows shown in the edit result.
     */
    private int resultLimit;

    public AnalysisEditLimitInfo(int calculateLimit, int resultLimit) {
        this.calculateLimit = calculateLimit;
        this.resultLimit = resultLimit;
    }

    public int getCalculateLimit() {
        return calculateLimit;
    }

    public void setCalculateLimit(int calculateLimit) {
        this.calculateLimit = calculateLimit;
    }

    public int getResultLimit() {
        return resultLimit;
    }

    public void setResultLimit(int resultLimit) {
        this.resultLimit = resultLimit;
    }
}
