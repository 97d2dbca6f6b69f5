/*
 * Keeps per-report edit locks in the shared ReportEditNotifier.INSTANCE and answers lock queries
 * against it; the service itself holds only its listener list. openReport grants, refreshes or
 * refuses an edit lock, and the two getReportStatus overloads read it. shutdownReportSession
 * releases the lock when the caller's lockedBy matches, fires a DESTROY lifecycle event at each
 * listener and then closes the session in SessionPoolManager.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.dashboard.api.bean.report.ReportStatusBean;
import com.solberix.dashboard.api.notify.ReportEditNotifier;
import com.solberix.dashboard.api.notify.ReportStatus;
import com.solberix.dashboard.api.service.FineReportSessionService;
import com.solberix.dashboard.impl.service.report.lifecircle.FineLifecycleEvent;
import com.solberix.dashboard.impl.service.report.lifecircle.FineLifecycleState;
import com.solberix.dashboard.impl.service.report.lifecircle.FineReportLifecycle;
import com.solberix.dashboard.impl.service.report.lifecircle.FineReportShutdownListener;
import com.solberix.dashboard.impl.service.report.lifecircle.FineReportStatusListener;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;
import com.fr.web.core.SessionPoolManager;

import java.util.Arrays;
import java.util.List;

@Service
public class FineReportSessionServiceImpl implements FineReportSessionService {
    /**
     * Listeners told when a report session is shut down; they may be injected, otherwise a default
     * is filled in on first use.
     */
    private List<FineReportStatusListener> reportStatusListeners;

    /**
     * Falls back to a single FineReportShutdownListener whenever the list is null or empty; the
     * fallback from Arrays.asList is fixed-size, so it cannot be added to later.
     */
    private List<FineReportStatusListener> getReportStatusListeners() {
        if (CollectionUtils.isEmpty(reportStatusListeners)) {
            reportStatusListeners = Arrays.asList(new FineReportShutdownListener());
        }
        return reportStatusListeners;
    }

    public void setReportStatusListeners(List<FineReportStatusListener> reportStatusListeners) {
        this.reportStatusListeners = reportStatusListeners;
    }

    /**
     * Only edit requests change the store. Example: an entry exists in edit mode locked by A; an
     * edit request from A moves that lock to the request's session id and returns unlocked, while
     * an edit request from B leaves the entry alone and returns locked with A and the old session
     * id. A view request always gets unlocked.
     */
    @Override
    public ReportStatusBean openReport(ReportStatusBean openStatus) {
        ReportStatus old = ReportEditNotifier.INSTANCE.getReportStatus(openStatus.getReportId());
        if (old != null) {
            if (old.isEdit() && openStatus.isEdit() && CompareUtils.isEqual(old.getLockedBy(), openStatus.getLockedBy()))
                ReportEditNotifier.INSTANCE.putReportStatus(new ReportStatus(old.isEdit(), old.getLockedBy(), openStatus.getSessionId(), old.getReportId()));
            if (openStatus.isEdit() && !CompareUtils.isEqual(old.getLockedBy(), openStatus.getLockedBy()))
                return ReportStatusBean.createLocked(old.getLockedBy(), old.getSessionId());
        } else if (openStatus.isEdit()) {
            // With no lock yet, the requester becomes the lock holder and the report is also
            // marked as being edited.
            ReportEditNotifier.INSTANCE.putReportStatus(new ReportStatus(openStatus.isEdit(), openStatus.getLockedBy(), openStatus.getSessionId(), openStatus.getReportId()));
            ReportEditNotifier.INSTANCE.addEditingReport(openStatus.getReportId());
            FineLoggerFactory.getLogger().info("edit report[{}] session id[{}]", openStatus.getReportId(), openStatus.getSessionId());
        }
        return ReportStatusBean.createUnlocked();
    }

    /**
     * The lock is removed only when the caller's lockedBy matches the stored one, but the
     * listeners run whenever an entry was found, matching or not, each with its own DESTROY event;
     * a Throwable from one listener is logged so the others still run.
     */
    @Override
    public void shutdownReportSession(ReportStatusBean status) {
        FineLoggerFactory.getLogger().info("shutdown report session=[{}],report id = {}", status.getSessionId(), status.getReportId());
        String sessionId = status.getSessionId();
        ReportStatus ret = ReportEditNotifier.INSTANCE.getReportStatus(sessionId);
        if (ret != null) {
            if (CompareUtils.isEqual(status.getLockedBy(), ret.getLockedBy())) {
                ReportEditNotifier.INSTANCE.removeReportStatus(ret);
                ReportEditNotifier.INSTANCE.clearEditingReport();
            }

            for (FineReportStatusListener listener : this.getReportStatusListeners()) {
                FineReportLifecycle lifecycle = new FineReportLifecycle(FineLifecycleState.DESTROY);
                FineLifecycleEvent lifecycleEvent = new FineLifecycleEvent(lifecycle, null, status);

                try {
                    listener.lifecycleEvent(lifecycleEvent);
                } catch (Throwable e) {
                    FineLoggerFactory.getLogger().error(String.format("[%s]listener error list ", lifecycle.toString()), e);
                }
            }
        }

        // Runs whether or not an entry was found.
        this.closeSession(sessionId);
    }

    /**
     * Reports locked only when an edit entry exists and belongs to a different session, and the
     * locked result carries the holder but a null session id. Example: with the entry in session
     * s1, a caller in s2 gets locked and a caller in s1 gets unlocked.
     */
    @Override
    public ReportStatusBean getReportStatus(ReportStatusBean status) {
        ReportStatus lock = ReportEditNotifier.INSTANCE.getReportStatus(status.getReportId());
        if (lock != null && lock.isEdit()) {
            return !CompareUtils.isEqual(status.getSessionId(), lock.getSessionId()) ? ReportStatusBean.createLocked(lock.getLockedBy(), null) : ReportStatusBean.createUnlocked();
        } else {
            return ReportStatusBean.createUnlocked();
        }
    }

    /**
     * Unlike the overload above, returns null when nothing is stored and otherwise copies all four
     * fields, including the session id.
     */
    @Override
    public ReportStatusBean getReportStatus(String reportId) {
        ReportStatus reportStatus = ReportEditNotifier.INSTANCE.getReportStatus(reportId);
        return reportStatus == null ? null : new ReportStatusBean(reportStatus.isEdit(), reportStatus.getLockedBy(), reportStatus.getSessionId(), reportStatus.getReportId());
    }

    @Override
    public boolean isReportLock(String reportId) {
        return ReportEditNotifier.INSTANCE.isReportLock(reportId);
    }

    @Override
    public void updateReportStatus(ReportStatusBean status) {
        ReportEditNotifier.INSTANCE.updateReportStatus(new ReportStatus(status.isEdit(), status.getLockedBy(), status.getSessionId(), status.getReportId()));
    }

    /**
     * Failures while closing are logged and swallowed, so shutdown still returns normally.
     */
    private void closeSession(String sessionId) {
        try {
            SessionPoolManager.closeSession(sessionId);
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

    }
}
