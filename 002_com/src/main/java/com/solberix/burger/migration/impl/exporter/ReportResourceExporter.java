/*
 * Exports one report, identified by id, as a ReportResource for migration. export looks up the
 * report index and reads the report's persisted share info, then converts both into a
 * ReportMigrationBean. It also resolves the report's relative path and gathers its attachment ids
 * through ReportAttachmentAccessor; those three results feed a SpiderReportResource. An exception
 * on that path is logged and rethrown as a FineResourceExportException carrying the report id, and
 * a missing index also ends in that exception.
 */
package com.solberix.burger.migration.impl.exporter;

import com.solberix.burger.api.bean.configuration.migration.ReportMigrationBean;
import com.solberix.burger.migration.api.exporter.ResourceMigrationExporter;
import com.solberix.burger.migration.impl.attachment.ReportAttachmentAccessor;
import com.solberix.burger.migration.impl.resource.SpiderReportResource;
import com.solberix.burger.migration.impl.utils.ReportMigrationUtils;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.common.exception.conf.migrate.FineResourceExportException;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.service.FineDashBoardService;
import com.solberix.dashboard.api.service.FineReportIndexService;
import com.solberix.dashboard.share.ShareContext;
import com.solberix.dashboard.share.ShareIndex;
import com.solberix.dashboard.share.SharerFactory;
import com.solberix.migration.api.resource.ReportResource;
import com.fr.decision.solberix.data.report.ReportIndex;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ReportResourceExporter implements ResourceMigrationExporter<ReportResource> {

    private String reportId;
    private FineReportIndexService reportIndexService;
    private FineDashBoardService dashBoardService;

    /**
     * Package-private; ResourceMigrationExporterManager creates instances and supplies both
     * services from a context.
     */
    ReportResourceExporter(String reportId, FineReportIndexService reportIndexService, FineDashBoardService dashBoardService) {
        this.reportId = reportId;
        this.reportIndexService = reportIndexService;
        this.dashBoardService = dashBoardService;
    }

    @Override
    public ReportResource export() throws FineResourceExportException {
        try {
            Optional<ReportIndex> optional = reportIndexService.getReportIndexById(reportId);
            if (optional.isPresent()) {
                ReportIndex reportIndex = optional.get();
                // The report id also keys the share context, so the share info read here belongs
                // to the same report as the index.
                ShareIndex shareIndex = SharerFactory.getSharer().getShareInfoPersisted(new ShareContext(reportId));
                ReportMigrationBean reportMigrationBean = ReportMigrationUtils.convertReportIndexToReportMigrationBean(reportIndex, shareIndex, reportIndexService);
                String reportPath = dashBoardService.getRelativePathByIndex(reportIndex);
                List<String> attachmentIds = getReportAttachmentIds(dashBoardService);
                return new SpiderReportResource(reportMigrationBean, reportPath,attachmentIds);
            }
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineResourceExportException("export report failed, reportId:" + reportId + ", error message:" + e.getMessage());
        }
        // Reached only when no index exists for the id; failures inside the try are rethrown from
        // the catch block and never get here.
        throw new FineResourceExportException("export report failed, reportId:" + reportId + ", error message: can't find reportIndex");
    }

    /**
     * A report bean that cannot be found is logged at info level and gives an empty list, so the
     * export still succeeds without attachments. Any other exception propagates to export and
     * fails it.
     */
    private List<String> getReportAttachmentIds(FineDashBoardService dashBoardService) throws Exception {
        try {
            ReportBean report = dashBoardService.getReportById(reportId);
            return new ReportAttachmentAccessor(report).getAttachmentIds();
        } catch (FineReportAbsentException e) {
            FineLoggerFactory.getLogger().info("can not find report {}", reportId);
            return new ArrayList<>();
        }
    }
}
