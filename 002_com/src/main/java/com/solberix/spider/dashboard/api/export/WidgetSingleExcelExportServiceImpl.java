/*
 * Exports one dashboard widget to an Excel response. The constructor reads the widget export bean
 * from the request and sets up an exception handler. export() either builds a workbook through
 * getWorkBook() or, when one was supplied with setWorkBook(), wraps that workbook in a default
 * adapter, and then streams it through the adapter. getWorkBook() gets the widget's data adapter
 * and workbook from the widget executor service. When the widget is set to export a dashboard
 * picture, it also adds a picture sheet rendered from the report.
 */
package com.solberix.spider.dashboard.api.export;

import com.solberix.common.api.vo.table.parameter.Parameters;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.impl.helper.FineDashBoardUtils;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.helper.FineReportPoolBeanCreator;
import com.solberix.dashboard.impl.helper.FineReportPoolFactory;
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
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WidgetSingleExcelExportServiceImpl extends AbstractDirectExportService {
    /**
     * Receives any exception thrown while export() builds or writes the workbook; it is built with
     * a single ExcelOutOfMaxCellHandler.
     */
    private final ExportExceptionHandlerContainer<Exception> handler;


    private final ExportWidgetBean exportWidgetBean;
    private final WidgetBean widgetBean;
    /**
     * Null until getWorkBook() builds it or setWorkBook() injects it; export() checks it to choose
     * between building and wrapping.
     */
    private SXSSFWorkbook workbook;
    /**
     * Set by getWorkBook() to the executor's data adapter, or by export() to a
     * DefaultExcelResultAdapter around an injected workbook.
     */
    private ExcelResultAdapter adapter;

    public WidgetSingleExcelExportServiceImpl(HttpServletRequest req, HttpServletResponse res, String reportId, BaseContext baseContext) throws Exception {
        super(req, res, reportId, baseContext);
        this.handler = new ExportExceptionHandlerContainer<>(this.req, this.res,
            CollectionUtils.list(
                new ExportExceptionHandler[]{new ExcelOutOfMaxCellHandler()}
            )
        );
        // The widget id from the request's export bean goes into the inherited widgetId field,
        // which getWorkBook() later uses to look up and patch the report.
        exportWidgetBean = FineExportUtils.getExportWidgetBean(req);
        this.widgetId = exportWidgetBean.getWidget().getWid();
        widgetBean = exportWidgetBean.getWidget();
    }

    @Override
    public void export() throws Exception {
        // Without export permission for the current user, the response gets status 401 and nothing
        // is written.
        if (FineExportUtils.hasExportAuth(req, user.getId())) {
            try {
                // A null workbook means none was injected, so the full build runs; it also sets
                // adapter as a side effect, which the adapter.export call below depends on.
                if (workbook == null) {
                    workbook = getWorkBook();
                } else {
                    // An injected workbook is exported as it is, named after the report, or
                    // "export" when the report name is null.
                    String excelName = CollectionUtils.firstNotNull(reportBean.getReportName(), "export");
                    adapter = new DefaultExcelResultAdapter(workbook, excelName);
                }
                adapter.export(req, res);
            } catch (Exception e) {
                // Any failure while building or writing goes to the handler container instead of
                // propagating to the caller.
                handler.handle(e);
            }

        } else {
            res.setStatus(401);
        }

    }

    @Override
    public ExportParameter getExportParameter() throws Exception {
        // Each call builds a fresh parameter object from the widget export bean, the current user
        // and the parameters parsed from the request; getWorkBook() calls it twice.
        ExportParameter exportParameter = new ExportParameter(exportWidgetBean);
        Parameters parameters = FineDashBoardUtils.getParameterFromRequest(req);
        exportParameter.setUser(user);
        exportParameter.setParameters(parameters);
        return exportParameter;
    }


    @Override
    public SXSSFWorkbook getWorkBook() throws Exception {
        if (FineExportUtils.hasExportAuth(req, user.getId())) {
            ExportParameter exportParameter = getExportParameter();
            adapter = widgetExecutorService.getExcelWidgetDataAdapter(exportParameter);
            workbook = adapter.getSXSSFWorkbook();
            // The picture sheet is added only when the widget is marked for dashboard picture
            // export; otherwise the data workbook is returned as built.
            if (FineDashBoardUtils.isExportDashboardPicture(widgetBean)) {
                ReportBean reportBean = exportManager.getExportReportBeanByReportId(reportId, widgetId);
                Map<String, WidgetBean> widgetBeanMap = new HashMap<>();
                // The requested widget replaces the report's stored copy under the same id, so the
                // picture uses the widget definition sent in this request; the merged map is then
                // cloned before rendering.
                reportBean.getWidgets().put(widgetId, widgetBean);
                widgetBeanMap.putAll(reportBean.getWidgets());
                Map<String, WidgetBean> cloneWidgetMap = getCloneWidgetBeanMap(widgetBeanMap);

                FineReportPool reportPool = FineReportPoolFactory.create(FineReportPoolBeanCreator.create(req, reportBean, user));
                reportPool.getConfPool().put("widgetId", widgetId);
                scheduleExportBean = exportManager.getScheduleExportBean(getUser(), getExportParameter(), reportBean, reportPool);
                // try-with-resources closes the generator once the picture sheet is written into
                // the workbook, even if createPictureSheet throws.
                try (TemplateExportGenerator generator = TemplateExportGeneratorFactory.create(scheduleExportBean, cloneWidgetMap)) {
                    exportManager.createPictureSheet(generator, workbook);
                }
            }
            return workbook;
        }
        // Null is returned when the user lacks export permission.
        return null;
    }

    @Override
    public void setWorkBook(SXSSFWorkbook workBook) throws Exception {
        this.workbook = workBook;
    }
}
