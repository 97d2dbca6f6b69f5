/*
 * Excel export of a dashboard report, either whole or limited to one widget. getWorkBook creates a
 * template generator from the ScheduleExportBean built by the base class, fills a streaming
 * workbook with the chosen widgets' sheets, adds a picture sheet and closes the generator. export
 * checks the user's export right, builds the workbook unless one was supplied through setWorkBook,
 * and writes it to the response through an Excel result adapter.
 */
package com.solberix.spider.dashboard.api.export;

import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.DefaultExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.ExcelResultAdapter;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGenerator;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGeneratorFactory;
import com.solberix.foundation.api.service.context.BaseContext;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.general.IOUtils;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.io.IOException;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DirectExcelExportServiceImpl extends AbstractDirectExportService {
    private SXSSFWorkbook workbook;
    private TemplateExportGenerator generator;


    public DirectExcelExportServiceImpl(HttpServletRequest req, HttpServletResponse res, String reportId,
                                        BaseContext baseContext) throws Exception {
        super(req, res, reportId, baseContext);
    }

    public DirectExcelExportServiceImpl(HttpServletRequest req, HttpServletResponse res, String reportId,
                                        String widgetId, BaseContext baseContext) throws Exception {
        super(req, res, reportId, widgetId, baseContext);
    }

    @Override
    public SXSSFWorkbook getWorkBook() throws Exception {
        try {
            // generator is kept in a field because buildWorkBook and buildPicture both read it;
            // the finally block closes it whether or not building succeeds.
            this.generator = TemplateExportGeneratorFactory.create(scheduleExportBean);
            this.workbook = buildWorkBook();
            // The picture sheet goes into the same workbook field that buildWorkBook has just set,
            // after the widget sheets.
            buildPicture();
            return workbook;
        } finally {
            IOUtils.close(generator);
        }
    }

    @Override
    public void setWorkBook(SXSSFWorkbook workbook) throws Exception {
        this.workbook = workbook;
    }

    @Override
    public void export() throws Exception {
        String userId = FineExportUtils.getUserId(req);
        // Without export rights the response only gets status 401 and no body is written.
        if (FineExportUtils.hasExportAuth(req, userId)) {
            // A workbook given through setWorkBook is exported as is, and no generator is created.
            if (workbook == null) {
                this.workbook = getWorkBook();
            }
            // The report name becomes the file name, with "export" used when the name is null.
            String excelName = CollectionUtils.firstNotNull(getReportBean().getReportName(), "export");
            ExcelResultAdapter adapter = new DefaultExcelResultAdapter(workbook, excelName);
            adapter.export(this.req, this.res);
        } else {
            this.res.setStatus(401);
        }
    }

    @Override
    protected ReportBean getReportBean() throws Exception {
        return super.getReportBean();
    }

    private SXSSFWorkbook buildWorkBook() throws IOException {
        // SXSSF keeps only a window of 100 rows per sheet in memory and flushes older rows to
        // temporary files, so large exports never hold every row at once.
        SXSSFWorkbook workBook = new SXSSFWorkbook(100);
        Map<String, WidgetBean> widgetBeanMap;
        // With no widget ID set, every widget from the generator is exported.
        if (StringUtils.isEmpty(widgetId)) {
            widgetBeanMap = generator.getWidgets();
        } else {
            // keep the requested widget plus all controller widgets
            widgetBeanMap = generator.getWidgets()
                    .entrySet()
                    .stream()
                    .filter(x -> CompareUtils.isEqual(x.getKey(), widgetId)
                            || isController(x.getValue().getType()))
                    .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
        }
        // Sheets are built from a deep copy, so whatever createScheduleExcelSheet does to the
        // beans leaves the generator's own map untouched.
        Map<String, WidgetBean> stringWidgetBeanMap = getCloneWidgetBeanMap(widgetBeanMap);
        exportManager.createScheduleExcelSheet(exportParameter, stringWidgetBeanMap, workBook);
        return workBook;
    }

    /**
     * True only for the ten listed type codes; in a single-widget export, a widget with any other
     * type is dropped unless its key is the requested widget ID.
     */
    private boolean isController(int type) {
        return CompareUtils.isEqual(type, 32)
                || CompareUtils.isEqual(type, 33)
                || CompareUtils.isEqual(type, 34)
                || CompareUtils.isEqual(type, 35)
                || CompareUtils.isEqual(type, 36)
                || CompareUtils.isEqual(type, 37)
                || CompareUtils.isEqual(type, 38)
                || CompareUtils.isEqual(type, 59)
                || CompareUtils.isEqual(type, 60)
                || CompareUtils.isEqual(type, 61);
    }




    private void buildPicture() throws Exception {
        exportManager.createPictureSheet(generator, workbook);
    }

}
