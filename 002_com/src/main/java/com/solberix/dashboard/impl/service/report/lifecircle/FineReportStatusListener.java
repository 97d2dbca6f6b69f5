/*
 * Callback contract for lifecycle events; each implementation filters states itself.
 */
package com.solberix.dashboard.impl.service.report.lifecircle;

/**
 * 监听模板会话的生命周期
 */
public interface FineReportStatusListener {

    void lifecycleEvent(FineLifecycleEvent event);
}
