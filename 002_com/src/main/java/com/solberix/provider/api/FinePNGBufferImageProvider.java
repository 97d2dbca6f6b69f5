/*
 * Renders a dashboard report as a PNG image for a given widget id. exportPNG reads the report id,
 * user and widget id from an HTTP request, calls buildBufferImage, and writes the result to the
 * response as a download. buildBufferImage looks up the report bean and updates it if needed, then
 * builds a report pool for the user. From the bean and the pool it derives a schedule export bean
 * and renders the image through a template export generator that is closed after use. An unknown
 * report id fails with FineReportAbsentException before any rendering starts.
 */
package com.solberix.provider.api;

import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.helper.FineReportPoolBeanCreator;
import com.solberix.dashboard.impl.helper.FineReportPoolFactory;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.creator.FineReportExportManager;
import com.solberix.dashboard.impl.service.export.graphics.builder.DashboardImageBuilder;
import com.solberix.dashboard.impl.service.export.graphics.builder.DashboardImageBuilderImpl;
import com.solberix.dashboard.impl.service.export.graphics.builder.ScheduleExportBean;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGenerator;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGeneratorFactory;
import com.solberix.dashboard.impl.service.report.update.ReportUpdateHelper;
import com.fr.decision.authority.data.User;
import com.fr.locale.InterProviderFactory;

import java.awt.image.BufferedImage;
import java.util.Optional;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FinePNGBufferImageProvider {

    /**
     * Each call creates its own builder and export manager, so no state is shared between calls.
     */
    public static BufferedImage buildBufferImage(String reportId, User user, String widgetId) throws Exception {
        DashboardImageBuilder dashboardImageBuilder = new DashboardImageBuilderImpl();
        FineReportExportManager exportManager = new FineReportExportManager();
        ReportBean reportBean = getReportBean(reportId);
        FineReportPool reportPool = FineReportPoolFactory.create(FineReportPoolBeanCreator.create(reportBean, user));
        ExportParameter parameter = new ExportParameter();
        parameter.setWidgetId(widgetId);
        // The widget id reaches the export only through this parameter object.
        ScheduleExportBean scheduleExportBean = exportManager.getScheduleExportBean(user, parameter, reportBean, reportPool);
        // try-with-resources closes the generator once the image is built, and also when building
        // throws.
        try (TemplateExportGenerator generator = getTemplateExportGenerator(scheduleExportBean)) {
            return dashboardImageBuilder.build(generator);
        }
    }

    private static TemplateExportGenerator getTemplateExportGenerator(ScheduleExportBean scheduleExportBean) {
        return TemplateExportGeneratorFactory.create(scheduleExportBean);
    }

    private static ReportBean getReportBean(String reportId) throws Exception {
        Optional<ReportBean> reportBeanByReportId = DashboardCellCreator.reportBean().getReportBeanByReportId(reportId);
        if (reportBeanByReportId.isPresent()) {
            ReportUpdateHelper updateHelper = new ReportUpdateHelper();
            ReportBean reportBean = reportBeanByReportId.get();
            // updateIfNeed may return a different object, so its result replaces the looked-up
            // bean.
            reportBean = updateHelper.updateIfNeed(reportBean);
            return reportBean;
        } else {
            // The message is the localized absent-report text followed by ": " and the id, for
            // example "<text>: r42".
            throw new FineReportAbsentException(InterProviderFactory.getProvider()
                    .getLocText("BI-Foundation_Report_Absent_Without_ReportID") + ": " + reportId);
        }
    }

    public static void exportPNG(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String reportId = FineDashBoardUtils.getDashboardRequestReportId(req);
        User user = FineUserUtils.getUserByRequestSafe(req);
        // Read from the request parameter named widgetId.
        String widgetId = FineDashBoardUtils.getHttpRequestParameterByKey(req, "widgetId");

        BufferedImage image = FinePNGBufferImageProvider.buildBufferImage(reportId, user, widgetId);
        String fileName = FineExportUtils.getEncodedFileName(reportId, req);
        // Marks the response as a file download and appends .png to the encoded report name.
        res.setHeader("Content-disposition", "attachment; filename=" + fileName + ".png");
        // Streams the PNG bytes straight to the response output stream.
        ImageIO.write(image, "png", res.getOutputStream());
    }

}
