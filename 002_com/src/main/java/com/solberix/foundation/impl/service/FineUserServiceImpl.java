/*
 * Gathers the creator ids recorded by dashboard reports and by widget tables into one set, then
 * passes that set to UserService.getInvalid and returns whatever ids it hands back. Report ids
 * come from the report index, and only those that also appear in the "dashboards" listing are
 * kept. Table ids come from every registered widget cell provider, and a failing provider is
 * logged and skipped.
 */
package com.solberix.foundation.impl.service;

import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.foundation.api.service.FineUserService;
import com.solberix.widget.api.cell.WidgetCellCreator;
import com.solberix.widget.api.cell.WidgetCellProvider;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.decision.webservice.v10.user.UserService;
import com.fr.log.FineLoggerFactory;
import com.fr.third.springframework.stereotype.Service;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@Service
public class FineUserServiceImpl implements FineUserService {
    /**
     * Name passed to the report bean's list call; the entries it returns are the set that report
     * creator ids must match.
     */
    private static final String DASHBOARDS = "dashboards";

    @Override
    public Set<String> getAllResourceInvalidOwnerId() throws Exception {
        // Both sources feed one HashSet, so an id that owns both a report and a table is sent only
        // once.
        Set<String> allUserIds = new HashSet<>();
        allUserIds.addAll(getHistoryUserIdsByReport());
        allUserIds.addAll(getHistoryUserIdsByTable());
        return UserService.getInstance().getInvalid(allUserIds);
    }

    private Set<String> getHistoryUserIdsByReport() throws Exception {
        //报表文件下所有文件夹id
        String[] dashboards = DashboardCellCreator.
                reportBean().list(DASHBOARDS);
        // A creator id from the report index survives the filter below only if it is also one of
        // these listed names, so an empty listing yields no report ids at all.
        Set<String> userIDs = Arrays.stream(dashboards)
                .collect(Collectors.toSet());
        //报表索引表中记录的用户id
        return DashboardCellCreator.reportIndex().findAll()
                .stream().map(ReportIndex::getCreateBy)
                .distinct().filter(userIDs::contains)
                .collect(Collectors.toSet());
    }

    private Set<String> getHistoryUserIdsByTable() {
        List<WidgetCellProvider> cellProviders = WidgetCellCreator.getCellProviders();
        Set<String> userIds = new HashSet<>();
        for (WidgetCellProvider provider : cellProviders) {
            // Each provider is tried on its own: a failure is logged with the provider's class
            // name and the loop moves on, so ids from the other providers are still returned.
            try {
                // The always-true predicate keeps every table, so each table's creator id is
                // collected.
                userIds.addAll(provider
                        .tableCell()
                        .filterSimpleTableInfoWithoutAuth(table -> true)
                        .stream()
                        .map(HandOverTableInfoVO::getCreatorUserId)
                        .collect(Collectors.toList())
                );
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, "{} is error ! ", provider.getClass().getName());
            }
        }
        return userIds;
    }

}
