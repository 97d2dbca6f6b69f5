/*
 * PDF export of a dashboard report. export checks the user's export right, reloads the report
 * bean, rebuilds the report pool and ScheduleExportBean, renders the widgets taken from the
 * request's global export bean into one image through a template generator, and writes that image
 * as a PDF to the response. getOutputStream sets the PDF download headers from the report name
 * before handing back the stream, and the workbook methods do nothing, since no spreadsheet is
 * produced.
 */
package com.solberix.spider.dashboard.api.export;

import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.helper.FineReportPoolBeanCreator;
import com.solberix.dashboard.impl.helper.FineReportPoolFactory;
import com.solberix.dashboard.impl.service.export.ExportHandleUtils;
import com.solberix.dashboard.excel.utils.ExportType;
import com.solberix.dashboard.impl.service.export.graphics.builder.DashboardImageBuilder;
import com.solberix.dashboard.impl.service.export.graphics.builder.DashboardImageBuilderImpl;
import com.solberix.dashboard.impl.service.export.graphics.builder.PdfBuilder;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGenerator;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGeneratorFactory;
import com.solberix.exception.EngineException;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.utils.CollectionUtils;
import com.fr.decision.authority.data.User;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirectPDFExportServiceImpl extends AbstractDirectExportService {

    /**
     * Read from the request only after the base constructor has returned, so it is not available
     * while init runs.
     */
    private final GlobalExportWidgetBean exportWidgetBean;

    /**
     * Hides the base class's reportBean; export sets this field and getOutputStream reads it.
     */
    private ReportBean reportBean;


    public DirectPDFExportServiceImpl(HttpServletRequest req, HttpServletResponse res, String reportId,
                                      BaseContext baseContext) throws Exception {
        super(req, res, reportId, baseContext);
        this.exportWidgetBean = FineExportUtils.getGlobalExportWidgetBean(this.req);
    }

    @Override
    public SXSSFWorkbook getWorkBook() {
        return null;
    }

    @Override
    public void setWorkBook(SXSSFWorkbook workBook) {
    }

    @Override
    public void export() throws Exception {
        // Checks against the user resolved during construction; a caller without export rights
        // gets status 401.
        if (FineExportUtils.hasExportAuth(req, this.user.getId())) {
            DashboardImageBuilder dashboardImageBuilder = new DashboardImageBuilderImpl();
            User user = getUser();
            // Loads the report by ID again rather than reusing the bean cached by the base class;
            // the pool and ScheduleExportBean built from it replace the ones made in init.
            this.reportBean = getReportBean(reportId);
            FineReportPool reportPool
                    = FineReportPoolFactory.create(FineReportPoolBeanCreator.create(req, this.reportBean, user));
            this.scheduleExportBean = this.exportManager
                    .getScheduleExportBean(getUser(), getExportParameter(), this.reportBean, reportPool);

            // try-with-resources closes the generator once the PDF is written, or when rendering
            // throws.
            try (TemplateExportGenerator generator = TemplateExportGeneratorFactory
                    .create(scheduleExportBean, exportWidgetBean.getWidgets())) {
                BufferedImage bufferedImage = dashboardImageBuilder.build(generator);
                PdfBuilder pdfBuilder = new PdfBuilder();
                // getOutputStream reads this.reportBean, so it can only run after export has set
                // that field above.
                pdfBuilder.build(bufferedImage, getOutputStream());
            }

        } else {
            this.res.setStatus(401);
        }
    }

    @Override
    protected OutputStream getOutputStream() {
        try {
            String pdfName = CollectionUtils.firstNotNull(reportBean.getReportName(), "export");
            // The name is encoded for this request and the headers are set before the stream is
            // taken, since a committed servlet response ignores later header changes.
            pdfName = FineExportUtils.getEncodedFileName(pdfName, req);
            FineExportUtils.setPDFContent(res, pdfName, false);
            return ExportHandleUtils.handleOutputStream(res.getOutputStream(), ExportType.GLOBAL_PDF);
        } catch (UnsupportedEncodingException e) {
            throw new EngineException("UnsupportedEncodingException ", e);
        } catch (IOException e) {
            throw new EngineException("IOException", e);
        }
    }


}
