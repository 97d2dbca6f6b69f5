/*
 * Holds the pair of valid statuses, common and analysis, that the analysis table refresh computes
 * for one table before saving each half to its own store; createValid sets both to VALID.
 */
package com.solberix.update.core.impl.status;

import com.solberix.spider.common.api.structure.extra.ValidStatus;

class CommonAndAnalysisStatus {

    private ValidStatus common;

    private ValidStatus analysis;

    public CommonAndAnalysisStatus(ValidStatus common, ValidStatus analysis) {
        this.common = common;
        this.analysis = analysis;
    }

    public static CommonAndAnalysisStatus createValid() {
        return new CommonAndAnalysisStatus(ValidStatus.VALID, ValidStatus.VALID);
    }

    public ValidStatus getCommon() {
        return common;
    }

    public ValidStatus getAnalysis() {
        return analysis;
    }
}
