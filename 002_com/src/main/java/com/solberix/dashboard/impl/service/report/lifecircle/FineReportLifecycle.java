/*
 * Immutable holder of one FineLifecycleState that events read through; toString shows it as, for
 * example, FineReportLifecycle[OPEN].
 */
package com.solberix.dashboard.impl.service.report.lifecircle;

/**
 * 模板会话生命周期中的一个阶段
 */
public class FineReportLifecycle {

    private final FineLifecycleState state;

    public FineReportLifecycle(FineLifecycleState state) {
        this.state = state;
    }

    public FineLifecycleState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "FineReportLifecycle[" + state + "]";
    }
}
