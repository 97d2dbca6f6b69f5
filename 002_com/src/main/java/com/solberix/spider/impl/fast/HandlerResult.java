/*
 * Carries the outcome of one compute call: the resulting frame, a success or error message and the
 * elapsed time. Each setter returns this, so all values can be set in one chained expression.
 */
package com.solberix.spider.impl.fast;

import com.solberix.spider.impl.fast.datamodel.DataFrame;

public class HandlerResult {
    private DataFrame dataFrame;
    private String successMsg;
    private String errorMsg;
    /**
     * Stays 0 until costTime is called.
     */
    private long costTime;

    public DataFrame getDataFrame() {
        return dataFrame;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getCostTime() {
        return costTime;
    }

    public HandlerResult dataFrame(DataFrame dataFrame) {
        this.dataFrame = dataFrame;
        return this;
    }

    public HandlerResult successMsg(String successMsg) {
        this.successMsg = successMsg;
        return this;
    }

    public HandlerResult errorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public HandlerResult costTime(long costTime) {
        this.costTime = costTime;
        return this;
    }
}
