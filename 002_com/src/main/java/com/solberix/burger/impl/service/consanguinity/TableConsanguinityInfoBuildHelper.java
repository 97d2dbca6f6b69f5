/*
 * Turns the reports that use a table into SimpleUsageReport rows, and resolves a table's group
 * path. Report rows come from three steps: the provider's report ids, their index entries, and a
 * folder path found by walking parent ids upward. Failures are logged or swallowed, so a lineage
 * view still gets built when single lookups fail.
 */
package com.solberix.burger.impl.service.consanguinity;

import com.solberix.burger.api.bean.configuration.consanguinity.SimpleUsageReport;
import com.solberix.burger.impl.service.helper.group.GroupPathNamesProvider;
import com.solberix.utils.CompareUtils;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class TableConsanguinityInfoBuildHelper {

    /**
     * Fetches the report ids, resolves them to index entries, then converts them. Any Throwable
     * along the way is logged and the empty list is returned, which is the same result as for a
     * table no report uses.
     */
    static List<SimpleUsageReport> getSingleTableUsageReports(TableConsanguinityConfigProvider configProvider,
                                                              String tableName, String userId) {
        try {
            Set<String> reportIds = configProvider.getTableUsageReportIds(tableName);
            Map<String, ReportIndex> reportIndexById = configProvider.getReportIndexById(reportIds);
            return convert2SimpleUsageReport(configProvider, reportIndexById.values(), userId);

        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }

        return Collections.emptyList();
    }

    private static List<SimpleUsageReport> convert2SimpleUsageReport(TableConsanguinityConfigProvider configProvider,
                                                                     Collection<ReportIndex> reportIndex, String currentUserId) {
        List<SimpleUsageReport> result = new ArrayList<>();
        for (ReportIndex index : reportIndex) {
            // Null values in the index map are skipped.
            if (null != index) {
                String reportPath;
                try {
                    reportPath = getReportPath(configProvider, index);
                } catch (Throwable e) {
                    FineLoggerFactory.getLogger().warn(e, "report get path errors: {}, cause: {}", index, e.getMessage());
                    continue;
                }
                String reportName = index.getName();
                String createBy = configProvider.getUsernameByUserId(index.getCreateBy());
                // For example, a report in folder A, which sits in top-level folder B, has the
                // path "/B/A" and the position "BI-Menu_Dashboard/B/A".
                String position = "BI-Menu_Dashboard" + reportPath;

                result.add(new SimpleUsageReport(reportName, createBy, position, configProvider.isReportIndexAvailable(index, currentUserId)));
            }
        }
        return result;
    }

    /**
     * Recursion stops at an empty parent id, at an unknown parent, or at a parent that is not a
     * folder. In that last case nothing above that parent is added either, and the path is empty.
     */
    private static String getReportPath(TableConsanguinityConfigProvider configProvider, ReportIndex index) {
        StringBuffer pathBuffer = new StringBuffer();
        String pId = index.getpId();
        if (CompareUtils.isEqual(pId, "")) {
            return pathBuffer.toString();
        }
        Optional<ReportIndex> parentReportIndex = configProvider.getReportIndexById(pId);

        if (!parentReportIndex.isPresent()) {
            return pathBuffer.toString();
        }
        ReportIndex reportIndex = parentReportIndex.get();
        if (reportIndex.isFolder()) {
            pathBuffer.append(getReportPath(configProvider, reportIndex));
            pathBuffer.append("/");
            pathBuffer.append(reportIndex.getName());
        }
        return pathBuffer.toString();
    }

    /**
     * Any Throwable from the path provider leaves the empty string as the position.
     */
    static String getPathNameByTableName(String tableName, GroupPathNamesProvider pathNamesProvider) {
        String pathName = "";
        try {
            pathName = pathNamesProvider.getPathNamesByTableName(tableName);
        } catch (Throwable ignore) {
        }
        return pathName;
    }
}
