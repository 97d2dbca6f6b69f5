/*
 * Keeps the live state of report editing in four named stores taken from the state store provider:
 * which user's socket belongs to a session, which clients wait on a key, the ReportStatus of each
 * session and report, and the list of report ids being edited. Each store is fetched by name on
 * every call, so the enum itself holds no mutable fields. List values are read as copies, changed,
 * and written back whole. Locking runs through putReportStatus, updateReportStatus and
 * removeReportStatus. Socket open and close go through reportSocketOn and reportSocketOff, and
 * closing a session sends "reportShutdown" to the clients that wait on it.
 */
package com.solberix.dashboard.api.notify;

import com.solberix.common.api.notify.Notifier;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.provider.StateStoreProvider;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The single constant is the one shared instance that callers use to reach these stores.
 */
public enum ReportEditNotifier implements Notifier<String, Boolean> {
    INSTANCE;

    /**
     * 45 * 1000 = 45000 is passed as the expiry argument on every status put; an entry lasts only
     * as long as putReportStatus keeps writing it again.
     */
    private static final int REPORT_SETTING_TIMEOUT = 45 * 1000;
    /**
     * The one key under which the editing store keeps the whole list of report ids.
     */
    private static final String CURRENT_EDIT_REPORTS = "CURRENT_EDIT_REPORTS";

    /**
     * The user is bound to the session only if a ReportStatus already exists under that session
     * id, so a status must be put before the socket opens; otherwise only a debug line is logged.
     */
    public void reportSocketOn(String userId, String sessionId, String admin) {
        if(StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(sessionId)) {
            FineLoggerFactory.getLogger().info("open report socket {}", userId);
            StateStoreProvider.StatusStore<ReportStatus> reportStatusStatusStore = getReportStatusStore();
            StateStoreProvider.StatusStore<String> reportSocketStore = getReportSocketStore();
            ReportStatus reportStatus = reportStatusStatusStore.get(sessionId);
            if(null != reportStatus) {
                reportSocketStore.put(sessionId, userId);
            } else {
                FineLoggerFactory.getLogger().debug("session not open for no report status: " + sessionId);
            }
            // This runs whether or not the socket was bound, as long as userId and sessionId are
            // both non-empty.
            updateWaitingClients(userId, admin);
        }
    }

    /**
     * Appends userId to the list kept under admin without removing duplicates, so two opens by one
     * user add it twice; an empty admin changes nothing.
     */
    private void updateWaitingClients(String userId, String admin) {
        if(StringUtils.isNotEmpty(admin)) {
            ArrayList<String> waitingClientIds = getWaitingClientIds(admin);
            // getWaitingClientIds returns a copy, so the put below is what saves the added id.
            waitingClientIds.add(userId);
            getWaitingClientStore().put(admin, waitingClientIds);
        }
    }

    /**
     * The socket binding is dropped before waiting clients are told, so a notify for this session
     * after this point finds no user.
     */
    public void reportSocketOff(String sessionId) {
        if(StringUtils.isNotEmpty(sessionId)) {
            StateStoreProvider.StatusStore<String> reportSocketStore = getReportSocketStore();
            reportSocketStore.remove(sessionId);
            notifyWaitingClients(sessionId);
        }
    }

    /**
     * Sends "reportShutdown" to each client listed under sessionId, drops that entry, then sweeps
     * every other waiting entry whose key no longer has a ReportStatus, for example one whose
     * status has expired.
     */
    private void notifyWaitingClients(String sessionId) {
        ArrayList<String> waitingClientIds = getWaitingClientIds(sessionId);
        for(String client : waitingClientIds) {
            FineLoggerFactory.getLogger().debug("send report close notify to client {}", client);
            ProviderFactory.INSTANCE.getSocketToolProvider().sendEvent(client, "reportShutdown");
        }
        getWaitingClientStore().remove(sessionId);
        Map<String, ArrayList<String>> allWaiting = getWaitingClientStore().getAll();
        if(CollectionUtils.isNotEmptyMap(allWaiting)) {
            // Iterates a HashSet copy of the keys so the loop never walks the set that the
            // removals inside it change.
            for(String session : new HashSet<String>(allWaiting.keySet())) {
                if(null == getReportStatus(session)) {
                    getWaitingClientStore().remove(session);
                }
            }
        }
    }

    /**
     * Looks up the user bound to the session and sends "dashboardDataSourceChange" with the
     * message; it returns true whatever the send does.
     */
    @Override
    public Boolean notify(String sessionId, Object message) {
        String userId = getReportSocketStore().get(sessionId);
        FineLoggerFactory.getLogger().debug("send msg to client {}, message: {}, sessionId is {}", userId, message, sessionId);
        ProviderFactory.INSTANCE.getSocketToolProvider().sendEvent(userId,"dashboardDataSourceChange", message);
        return true;
    }

    public ReportStatus getReportStatus(String id) {
        return getReportStatusStore().get(id);
    }

    /**
     * True for any stored status, including one from createUnlocked with edit false, since only
     * presence is checked.
     */
    public boolean isReportLock(String id) {
        return getReportStatusStore().get(id) != null;
    }

    /**
     * Stores the same object twice, under its session id and under its report id, each with its
     * own expiry; an empty id is skipped. Example: session "s1", report "r1" gives two entries.
     */
    public void putReportStatus(ReportStatus reportStatus) {
        if(StringUtils.isNotEmpty(reportStatus.getSessionId())) {
            getReportStatusStore().put(reportStatus.getSessionId(), reportStatus, REPORT_SETTING_TIMEOUT);
        }
        if(StringUtils.isNotEmpty(reportStatus.getReportId())) {
            getReportStatusStore().put(reportStatus.getReportId(), reportStatus, REPORT_SETTING_TIMEOUT);
        }
    }

    /**
     * Replaces the status only if the one under the same session id has an equal lockedBy. The old
     * entry is removed under both of its keys first, so with current {s1, r1} and new {s1, r2},
     * keys s1 and r1 go and s1 and r2 are written.
     */
    public void updateReportStatus(ReportStatus status) {
        ReportStatus current = getReportStatus(status.getSessionId());

        if(current != null && CompareUtils.isEqual(status.getLockedBy(), current.getLockedBy())) {
            removeReportStatus(current);
            putReportStatus(status);
        }

    }

    public void removeReportStatus(ReportStatus reportStatus) {
        if(StringUtils.isNotEmpty(reportStatus.getSessionId())) {
            getReportStatusStore().remove(reportStatus.getSessionId());
        }
        if(StringUtils.isNotEmpty(reportStatus.getReportId())) {
            getReportStatusStore().remove(reportStatus.getReportId());
        }
    }

    /**
     * Follows the order of the edit list and skips ids whose status is gone, so expired locks drop
     * out; an id added twice yields its status twice.
     */
    public List<ReportStatus> getAllReportStatus() {
        List<ReportStatus> statusList = new ArrayList<ReportStatus>();
        List<String> editReportIds = getEditReportIds();
        if(CollectionUtils.isNotEmpty(editReportIds)) {
            for(String report : editReportIds) {
                ReportStatus reportStatus = getReportStatus(report);
                CollectionUtils.putIfNotNull(statusList, reportStatus);
            }
        }
        return statusList;
    }

    /**
     * Appends without checking for duplicates and writes the full list back.
     */
    public void addEditingReport(String id) {
        ArrayList<String> reportIds = getEditReportIds();
        reportIds.add(id);
        getReportEditingStore().put(CURRENT_EDIT_REPORTS, reportIds);
    }

    /**
     * Keeps only the ids that still have a status and writes the list back even when nothing was
     * dropped.
     */
    public void clearEditingReport() {
        ArrayList<String> reportIds = getEditReportIds();
        ArrayList<String> cleared = new ArrayList<String>();
        for(String id : reportIds) {
            if(isReportLock(id)) {
                cleared.add(id);
            }
        }
        getReportEditingStore().put(CURRENT_EDIT_REPORTS, cleared);
    }

    public List<String> getEditReports() {
        return getEditReportIds();
    }

    /**
     * A missing list reads as a new empty list, and a present one is copied before it is returned.
     */
    private ArrayList<String> getEditReportIds() {
        ArrayList<String> editReportIds = getReportEditingStore().get(CURRENT_EDIT_REPORTS);
        if(null == editReportIds) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(editReportIds);
    }

    /**
     * Maps session id to the user id bound by reportSocketOn.
     */
    private StateStoreProvider.StatusStore<String> getReportSocketStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore("report_socket_service");
    }

    private StateStoreProvider.StatusStore<ArrayList<String>> getWaitingClientStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore("bi_report_waiting_status");
    }

    /**
     * Never returns null; callers get a copy they may change before putting it back.
     */
    @NotNull
    private ArrayList<String> getWaitingClientIds(String sessionId) {
        ArrayList<String> waitingClientIds = getWaitingClientStore().get(sessionId);
        if(null == waitingClientIds) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(waitingClientIds);
    }

    /**
     * Holds ReportStatus entries keyed by both session id and report id.
     */
    private StateStoreProvider.StatusStore<ReportStatus> getReportStatusStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore("bi_report_status");
    }

    private StateStoreProvider.StatusStore<ArrayList<String>> getReportEditingStore() {
        return ProviderFactory.INSTANCE.getStateStoreProvider().getStore("bi_report_editing_status");
    }
}
