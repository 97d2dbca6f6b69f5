/*
 * Immutable carrier handed to FineReportStatusListener. The stage, data and status are fixed at
 * construction, and any of them may be null.
 */
package com.solberix.dashboard.impl.service.report.lifecircle;

import com.solberix.dashboard.api.bean.report.ReportStatusBean;

/**
 * 生命周期事件: the stage reached, optional data that goes with it, and the status of the report
 * session concerned.
 */
public class FineLifecycleEvent {

    private final FineReportLifecycle lifecycle;
    private final Object data;
    private final ReportStatusBean status;

    public FineLifecycleEvent(FineReportLifecycle lifecycle, Object data, ReportStatusBean status) {
        this.lifecycle = lifecycle;
        this.data = data;
        this.status = status;
    }

    public FineReportLifecycle getLifecycle() {
        return lifecycle;
    }

    public FineLifecycleState getState() {
        // An event built without a stage reports a null state instead of throwing, so a listener's
        // state comparison just finds no match.
        return lifecycle == null ? null : lifecycle.getState();
    }

    public Object getData() {
        return data;
    }

    public ReportStatusBean getStatus() {
        return status;
    }
}
