/*
 * Reacts only to DESTROY events that carry a status. OPEN events and events lacking a stage or
 * status are ignored. The session id goes to ReportEditNotifier.
 */
package com.solberix.dashboard.impl.service.report.lifecircle;

import com.solberix.dashboard.api.notify.ReportEditNotifier;

/**
 * When a report session is destroyed, its socket entry is dropped and the clients waiting for the
 * report are told it was closed.
 */
public class FineReportShutdownListener implements FineReportStatusListener {

    @Override
    public void lifecycleEvent(FineLifecycleEvent event) {
        if (event.getState() == FineLifecycleState.DESTROY && event.getStatus() != null) {
            ReportEditNotifier.INSTANCE.reportSocketOff(event.getStatus().getSessionId());
        }
    }
}
