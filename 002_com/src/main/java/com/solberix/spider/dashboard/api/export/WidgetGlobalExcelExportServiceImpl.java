/*
 * Excel export of the widgets that the client sends in the request as a global export bean.
 * getWorkBook reads that bean, builds a workbook from it with a fresh export parameter, then
 * creates a template generator over a deep copy of its widgets to add a picture sheet, and closes
 * the generator. export checks the export right, builds or reuses the workbook, writes it through
 * an Excel result adapter, and passes any failure to a handler container holding one
 * ExcelOutOfMaxCellHandler.
 */
package com.solberix.spider.dashboard.api.export;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.DefaultExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.exception.ExcelOutOfMaxCellHandler;
import com.solberix.dashboard.impl.service.export.exception.ExportExceptionHandler;
import com.solberix.dashboard.impl.service.export.exception.ExportExceptionHandlerContainer;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGenerator;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGeneratorFactory;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.utils.CollectionUtils;
import com.fr.general.IOUtils;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WidgetGlobalExcelExportServiceImpl extends AbstractDirectExportService {
    /**
     * Field initializers run after the base constructor returns, so req and res are already set
     * when the container is built.
     */
    private final ExportExceptionHandlerContainer<Exception> handler =
            new ExportExceptionHandlerContainer<>(req, res, CollectionUtils
                    .list(new ExportExceptionHandler[]{new ExcelOutOfMaxCellHandler()}));

    private SXSSFWorkbook workbook;
    private ExcelResultAdapter adapter;
    private TemplateExportGenerator generator;

    public WidgetGlobalExcelExportServiceImpl(HttpServletRequest req, HttpServletResponse res, String reportId,
                                              BaseContext baseContext) throws Exception {
        super(req, res, reportId, baseContext);
    }

    @Override
    public void export() throws Exception {
        // The right is checked against the user resolved in the base constructor; without it the
        // response gets status 401.
        if (FineExportUtils.hasExportAuth(req, this.user.getId())) {
            try {
                if (workbook == null) {
                    this.workbook = getWorkBook();
                }
                String excelName = CollectionUtils.firstNotNull(this.reportBean.getReportName(), "export");
                adapter = new DefaultExcelResultAdapter(workbook, excelName);
                adapter.export(this.req, this.res);
            } catch (Exception e) {
                // Every exception from building or writing is caught here and given to the
                // container, not only cell-limit failures.
                handler.handle(e);
            }
        } else {
            this.res.setStatus(401);
        }
    }


    @Override
    public SXSSFWorkbook getWorkBook() throws Exception {
        try {
            // The widget set comes from the request rather than from the stored report, so each
            // export reflects what the client sent.
            GlobalExportWidgetBean exportWidgetBean = FineExportUtils.getGlobalExportWidgetBean(this.req);
            Map<String, WidgetBean> cloneWidgetBeanMap = getCloneWidgetBeanMap(exportWidgetBean.getWidgets());
            // A new parameter is used instead of the base class's cached one; it carries only the
            // user and request parameters, so no widget ID is set.
            ExportParameter exportParameter = new ExportParameter();
            exportParameter.setUser(this.user);
            exportParameter.setParameters(FineDashBoardUtils.getParameterFromRequest(req));
            SXSSFWorkbook workbook = exportManager.buildGlobalWorkBook(exportWidgetBean, exportParameter);
            // The generator gets the cloned widgets, keeping picture rendering apart from the
            // beans used to build the sheets.
            generator = TemplateExportGeneratorFactory.create(scheduleExportBean, cloneWidgetBeanMap);
            exportManager.createPictureSheet(generator, workbook);
            return workbook;
        } finally {
            IOUtils.close(generator);
        }
    }

    @Override
    public void setWorkBook(SXSSFWorkbook workBook) throws Exception {
        this.workbook = workBook;
    }


}
