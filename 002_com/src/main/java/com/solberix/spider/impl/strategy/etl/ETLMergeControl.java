/*
 * Chooses between an ETLInfo and its merged form; the original is returned unless setFailed(false)
 * has been called.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.spider.impl.etl.ETLInfo;

public class ETLMergeControl {

    private ETLInfo etlInfo;
    /**
     * Defaults to true. Passing a null Boolean to setFailed throws on unboxing.
     */
    private boolean failedMerge = true;

    public void setFailed(Boolean failedMerge) {
        this.failedMerge = failedMerge;
    }

    private Boolean isFailed() {
        return failedMerge;
    }

    public ETLInfo getMergeETLInfo() {
        ETLMergeInfo etlMergeInfo = new ETLMergeInfo(etlInfo);
        return isFailed() ? etlInfo : etlMergeInfo.getETLInfo();
    }

    public void setEtlInfo(ETLInfo etlInfo) {
        this.etlInfo = etlInfo;
    }
}
