/*
 * Produces scheduled exports of one dashboard report as an xlsx workbook, a PDF or a PNG written
 * to the caller's stream. Each public method runs its work on the ScheduleExportService executor
 * and blocks until it ends, so task failures surface to the caller as wrapped exceptions. All
 * three paths parse the schedule filter JSON into an ExportParameter, resolve the user and attach
 * it to that parameter, load the report, build a ScheduleExportBean and open a
 * TemplateExportGenerator. The Excel path fills widget and picture sheets, while the PDF and PNG
 * paths render one BufferedImage from the generator.
 */
package com.solberix.dashboard.impl.service;

import com.solberix.burger.api.bean.configuration.auth.filter.AuthFilterBean;
import com.solberix.common.authority.api.FineUserUtils;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.service.FineScheduleService;
import com.solberix.dashboard.api.structure.BIScheduleExportContext;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.helper.FineReportPoolBean;
import com.solberix.dashboard.impl.helper.FineReportPoolBeanCreator;
import com.solberix.dashboard.impl.helper.FineReportPoolFactory;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.ScheduleExportService;
import com.solberix.dashboard.impl.service.export.creator.FineReportExportManager;
import com.solberix.dashboard.impl.service.export.graphics.builder.DashboardImageBuilder;
import com.solberix.dashboard.impl.service.export.graphics.builder.DashboardImageBuilderImpl;
import com.solberix.dashboard.impl.service.export.graphics.builder.PdfBuilder;
import com.solberix.dashboard.impl.service.export.graphics.builder.ScheduleExportBean;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGenerator;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGeneratorFactory;
import com.solberix.dashboard.impl.service.export.utils.ExportI18nHelper;
import com.solberix.dashboard.impl.service.report.update.ReportUpdateHelper;
import com.solberix.utils.StringUtils;
import com.fr.decision.authority.data.User;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.core.type.TypeReference;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.third.springframework.stereotype.Service;
import com.fr.third.v2.org.apache.poi.util.TempFile;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;
import com.fr.third.v2.org.apache.xmlbeans.impl.common.IOUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;

@Service
public class FineScheduleServiceImpl implements FineScheduleService {


    /**
     * One mapper shared by all export tasks, used for the widget map round trip in
     * createScheduleExcel.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    @Override
    public void buildExcel(OutputStream out, BIScheduleExportContext context) throws Exception {
        // The export runs on the ScheduleExportService executor while the caller blocks in
        // f.get(). Exceptions inside the task are logged and rethrown, so f.get() fails with an
        // ExecutionException.
        Future<?> f = ScheduleExportService.INSTANCE.submit(() -> {
            try {
                build(out, context);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage(), new Object[0]);
                throw e;
            }
            return null;
        });
        f.get();
    }


    /**
     * Order matters: getUser stores the user on the parameter before the pool and export bean are
     * built from it, and the generator is closed before the workbook is checked and written out.
     */
    private void build(OutputStream out, BIScheduleExportContext context) throws Exception {
        FineReportExportManager exportManager = new FineReportExportManager();

        ReportBean reportBean = getReportBean(context.getReportId());

        // Streaming workbook that keeps a window of 100 rows per sheet in memory and flushes older
        // rows to temporary files.
        SXSSFWorkbook workBook = new SXSSFWorkbook(100);
        ExportParameter parameter = getExportParameter(context.getScheduleFilter(), context.getUserName(), context.getWidgetId());
        User user = getUser(context.getUserName(), parameter);
        ScheduleExportBean bean = createScheduleExportBean(exportManager, reportBean, parameter, user);
        try (TemplateExportGenerator generator = TemplateExportGeneratorFactory.create(bean)) {
            createScheduleExcel(exportManager, workBook, parameter, generator);

            exportManager.createPictureSheet(generator, workBook);
        }
        checkExcelSheet(workBook);
        deleteTempFile(out, workBook);
    }

    /**
     * The pool bean comes from the report and user, the export pool is created from it together
     * with the parameter, and the manager combines all of them into the export bean.
     */
    private ScheduleExportBean createScheduleExportBean(FineReportExportManager exportManager, ReportBean reportBean, ExportParameter parameter, User user) throws Exception {
        FineReportPoolBean poolBean = FineReportPoolBeanCreator.create(reportBean, user);

        FineReportPool pool = FineReportPoolFactory.createExportPool(poolBean, parameter);

        return exportManager.getScheduleExportBean(user, parameter, reportBean, pool);
    }

    /**
     * Besides returning the user, sets it on the parameter so the parameter passed on carries it.
     */
    private User getUser(String userName, ExportParameter parameter) throws Exception {
        User user = FineUserUtils.getUserByUserName(userName);
        parameter.setUser(user);
        return user;
    }

    /**
     * Serialises the generator's widgets to JSON and reads them back, converting them into a
     * string-keyed Map of WidgetBean whatever their runtime type.
     */
    private void createScheduleExcel(FineReportExportManager exportManager, SXSSFWorkbook workBook, ExportParameter parameter, TemplateExportGenerator generator) throws IOException {
        String widgetMapJson = mapper.writeValueAsString(generator.getWidgets());
        Map<String, WidgetBean> widgetBeanMap = mapper.readValue(widgetMapJson, new TypeReference<Map<String, WidgetBean>>() {
        });
        exportManager.createScheduleExcelSheet(parameter, widgetBeanMap, workBook);
    }

    /**
     * Guarantees at least one sheet, named with the localized dashboard picture name, before the
     * workbook is written.
     */
    private void checkExcelSheet(SXSSFWorkbook workBook) {
        if (workBook.getNumberOfSheets() == 0) {
            workBook.createSheet(ExportI18nHelper.getExportDashboardPictureName());
        }
    }

    /**
     * Writes the workbook to a temporary .xlsx via FineExportUtils.doExport, then copies that file
     * into out. Errors while writing or copying are logged and not rethrown; the finally block
     * deletes the temporary file and turns a failed delete into an IOException.
     */
    private void deleteTempFile(OutputStream out, SXSSFWorkbook workBook) throws IOException {
        File tmplFile = null;
        try {
            tmplFile = TempFile.createTempFile("poi-sxssf-template-temp", ".xlsx");
            FileOutputStream outputStream = new FileOutputStream(tmplFile);
            FineExportUtils.doExport(workBook, outputStream);
            FileInputStream inputStream = new FileInputStream(tmplFile);
            IOUtil.copyCompletely(inputStream, out);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage(), new Object[0]);
        } finally {
            if (!tmplFile.delete()) {
                throw new IOException("Could not delete temporary file after processing: " + tmplFile);
            }
        }
    }

    /**
     * The stored report is passed through ReportUpdateHelper.updateIfNeed and the bean it returns
     * is the one used; a missing id throws FineReportAbsentException with a localized message
     * followed by the id.
     */
    private ReportBean getReportBean(String reportId) throws Exception {
        Optional<ReportBean> reportBeanByReportId = DashboardCellCreator.reportBean().getReportBeanByReportId(reportId);
        if (reportBeanByReportId.isPresent()) {
            ReportUpdateHelper reportUpdateHelper = new ReportUpdateHelper();
            ReportBean reportBean = reportBeanByReportId.get();
            reportBean = reportUpdateHelper.updateIfNeed(reportBean);
            return reportBean;
        }
        throw new FineReportAbsentException(InterProviderFactory.getProvider().getLocText("BI-Foundation_Report_Absent_Without_ReportID") + ": " + reportId);
    }

    /**
     * Same executor pattern as buildExcel: a failure is logged, rethrown and reported to the
     * caller through f.get().
     */
    @Override
    public void buildPdf(OutputStream out, BIScheduleExportContext context) throws Exception {
        Future<?> f = ScheduleExportService.INSTANCE.submit(() -> {
            try {
                buildPdfTask(out, context);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage(), new Object[0]);
                throw e;
            }
            return null;
        });
        f.get();
    }

    @Override
    public void buildPNG(OutputStream out, BIScheduleExportContext context) throws Exception {
        Future<?> f = ScheduleExportService.INSTANCE.submit(() -> {
            try {
                // Both rendering and PNG encoding happen on the executor thread, so out is written
                // there while the caller waits.
                BufferedImage bi = buildImage(context);
                ImageIO.write(bi, "png", out);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e, e.getMessage(), new Object[0]);
                throw e;
            }
            return null;
        });
        f.get();
    }

    /**
     * The PDF is built from the single rendered dashboard image rather than from workbook data.
     */
    private void buildPdfTask(OutputStream out, BIScheduleExportContext context) throws Exception {
        BufferedImage bufferedImage = buildImage(context);


        PdfBuilder pdfBuilder = new PdfBuilder();
        pdfBuilder.build(bufferedImage, out);
    }

    /**
     * Same preparation as build, with the parameter and user resolved before the report; the
     * generator is closed once the image is built, and the image is returned after closing.
     */
    private BufferedImage buildImage(BIScheduleExportContext context) throws Exception {

        ExportParameter parameter = getExportParameter(context.getScheduleFilter(), context.getUserName(), context.getWidgetId());
        User user = getUser(context.getUserName(), parameter);
        FineReportExportManager exportManager = new FineReportExportManager();
        ReportBean reportBean = getReportBean(context.getReportId());
        ScheduleExportBean bean = createScheduleExportBean(exportManager, reportBean, parameter, user);
        try (TemplateExportGenerator generator = getTemplateExportGenerator(bean)) {
            DashboardImageBuilder dashboardImageBuilder = new DashboardImageBuilderImpl();
            return dashboardImageBuilder.build(generator);
        }
    }

    private static TemplateExportGenerator getTemplateExportGenerator(ScheduleExportBean scheduleExportBean) {
        return TemplateExportGeneratorFactory.create(scheduleExportBean);
    }

    /**
     * Null or empty input gives null; malformed JSON is logged and also gives null, so the export
     * then goes ahead with no filter bean.
     */
    private AuthFilterBean getExportAuth(String param) {
        AuthFilterBean authFilterBean = null;
        if (StringUtils.isNotEmpty(param)) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                authFilterBean = mapper.readValue(param, AuthFilterBean.class);
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
        return authFilterBean;
    }

    private ExportParameter getExportParameter(String param, String userName, String widgetId) {
        AuthFilterBean authFilterBean = getExportAuth(param);
        ExportParameter parameter = new ExportParameter();
        parameter.setUserName(userName);
        parameter.setAuthFilterBean(authFilterBean);
        parameter.setWidgetId(widgetId);
        return parameter;
    }

}
