/*
 * Tells open report sessions which of their report's tables were just updated. For each report
 * status held by ReportEditNotifier, it loads the report's used table names, keeps the updated
 * tables among them, and keys that list by the status's session id. It then sends each session the
 * list of table names through ReportEditNotifier.notify. The steps run in a fixed order: statuses,
 * then the session-to-tables map, then the messages. A failure while resolving one report is
 * logged and skipped, so the other sessions still get their messages.
 */
package com.solberix.dashboard.impl.notify;

import com.solberix.burger.api.bean.configuration.notify.NotifyTableBean;
import com.solberix.common.api.notify.FineSourceChangeListener;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.notify.ReportEditNotifier;
import com.solberix.dashboard.api.notify.ReportStatus;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class FineReportSourceChangeListener implements FineSourceChangeListener {

    @Override
    public void event(List<NotifyTableBean> updatedTables) {
        FineLoggerFactory.getLogger().debug("notify tables {} is update to user report", updatedTables);

        List<ReportStatus> statusList = ReportEditNotifier.INSTANCE.getAllReportStatus();
        Map<String, List<NotifyTableBean>> aliasTableMap = createAliasTableMap(statusList, updatedTables);
        sendSocketMessage(aliasTableMap);

        FineLoggerFactory.getLogger().debug("table notify success: " + updatedTables);
    }

    /**
     * Keys are session ids. A status is left out when its session id is empty or when its report
     * uses none of the updated tables. Any exception for a status, including
     * FineReportAbsentException for a report id with no index, is logged and the loop moves on.
     */
    private Map<String, List<NotifyTableBean>> createAliasTableMap(List<ReportStatus> statusList, List<NotifyTableBean> notifyTables) {
        Map<String, List<NotifyTableBean>> ret = new HashMap<String, List<NotifyTableBean>>();
        for (ReportStatus status : statusList) {
            try {
                List<NotifyTableBean> editedTables = getUsedTablesInReport(status.getReportId(), notifyTables);
                if (StringUtils.isNotEmpty(status.getSessionId()) && CollectionUtils.isNotEmpty(editedTables)) {
                    ret.put(status.getSessionId(), editedTables);
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return ret;
    }

    /**
     * Keeps the input order of notifyTables and skips null entries. For example, if the report
     * uses [A, B] and the updated tables are [A, C, null], the result is [A].
     */
    private List<NotifyTableBean> getUsedTablesInReport(String reportId, List<NotifyTableBean> notifyTables) throws Exception {
        List<NotifyTableBean> ret = new ArrayList<NotifyTableBean>();
        List<String> reportUseTable = getReportUseTableNames(reportId);
        for (NotifyTableBean notify : notifyTables) {
            if (null != notify && reportUseTable.contains(notify.getTableName())) {
                ret.add(notify);
            }
        }
        return ret;
    }

    private void sendSocketMessage(Map<String, List<NotifyTableBean>> aliasTableMap) {
        for (String sessionId : aliasTableMap.keySet()) {
            List<NotifyTableBean> notifyTableBeans = aliasTableMap.get(sessionId);
            // Entries with an empty session id or an empty table list get no message.
            if (StringUtils.isNotEmpty(sessionId) && CollectionUtils.isNotEmpty(notifyTableBeans)) {
                ReportEditNotifier.INSTANCE.notify(sessionId, getMessage(notifyTableBeans));
            }
        }
    }

    /**
     * Null beans and empty table names are dropped. For example, beans named "A" and "", plus a
     * null bean, give ["A"].
     */
    private List<String> getMessage(List<NotifyTableBean> notifyTableBeans) {
        return notifyTableBeans.stream().filter(Objects::nonNull).map(NotifyTableBean::getTableName)
                .filter(StringUtils::isNotEmpty).collect(Collectors.toList());
    }

    /**
     * If the report bean is not found, the result is an empty list, so the report matches no
     * updated table. A report id with no index throws instead of returning empty.
     */
    private List<String> getReportUseTableNames(String reportId) throws Exception {
        Optional<ReportBean> optional = DashboardCellCreator.reportBean().getReportBeanByReportId(reportId);
        if (optional.isPresent()) {
            return DashboardCellCreator.reportTable().getReportUseTables(optional.get());
        }
        return new ArrayList<>();
    }
}
