/*
 * Builds the Excel workbook of a whole dashboard. Each widget bean is turned into a table widget
 * for the export's user and URL parameters, then written as a sheet by one shared
 * GlobalExportExecutor. A rendered picture of the dashboard can be added as a further sheet. It
 * also packs the user, parameter, report and pool into a ScheduleExportBean for the picture
 * renderer, and looks up the stored report of an exported widget. A widget that fails does not
 * stop the others.
 */
package com.solberix.dashboard.impl.service.export.creator;

import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.dashboard.FineReportAbsentException;
import com.solberix.dashboard.api.bean.report.FineReportPool;
import com.solberix.dashboard.api.bean.report.ReportBean;
import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.export.GlobalExportWidgetBean;
import com.solberix.dashboard.api.cell.DashboardCellCreator;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.helper.DefaultBeanToWidget;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.FinePictureToSheetProcessor;
import com.solberix.dashboard.impl.service.export.GlobalExportExecutor;
import com.solberix.dashboard.impl.service.export.graphics.builder.DashboardImageBuilderImpl;
import com.solberix.dashboard.impl.service.export.graphics.builder.ScheduleExportBean;
import com.solberix.dashboard.impl.service.export.graphics.builder.TemplateExportGenerator;
import com.solberix.dashboard.impl.service.export.utils.ExportI18nHelper;
import com.solberix.dashboard.impl.widget.processor.UrlParameterProcessor;
import com.solberix.dashboard.impl.widget.visitor.WidgetBeanToFineWidgetVisitor;
import com.fr.decision.authority.data.User;
import com.fr.log.FineLoggerFactory;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFSheet;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.UUID;

/**
 * 整张仪表板的导出: the data of its widgets as sheets of one workbook, and its picture as a sheet.
 */
public class FineReportExportManager {

    /**
     * The streaming workbook keeps this many rows of a sheet in memory and flushes older rows to
     * temporary files, which is why the POI files directory must exist first.
     */
    private static final int ROWS_IN_MEMORY = 100;

    /**
     * @return a workbook with a sheet for each table, cross table, detail table and chart of the
     * request; a widget that fails is logged and left out
     */
    public SXSSFWorkbook buildGlobalWorkBook(GlobalExportWidgetBean exportWidgetBean, ExportParameter parameter) {
        // Creates the directory that the streaming workbook writes its temporary files to. It runs
        // before any sheet is filled.
        FineExportUtils.createPOIFilesDirectory();
        SXSSFWorkbook workbook = new SXSSFWorkbook(ROWS_IN_MEMORY);
        createScheduleExcelSheet(parameter, exportWidgetBean.getWidgets(), workbook);
        return workbook;
    }

    /**
     * Adds a sheet for each widget that has data to export, for the parameter's user and with its
     * parameters; a widget that fails is logged and left out.
     */
    public void createScheduleExcelSheet(ExportParameter parameter, Map<String, WidgetBean> widgets, SXSSFWorkbook workbook) {
        // A null map adds no sheet and leaves the workbook as it was.
        if (widgets == null) {
            return;
        }
        // A null parameter means no user and no URL parameters, not a failure.
        User user = parameter == null ? null : parameter.getUser();
        // One executor serves all widgets, so every sheet goes into the same workbook, in the
        // map's iteration order.
        GlobalExportExecutor executor = new GlobalExportExecutor(workbook);
        for (Map.Entry<String, WidgetBean> entry : widgets.entrySet()) {
            try {
                // Each widget is translated afresh, with the user's visitor and a processor that
                // applies the URL parameters. A translation that yields null adds nothing.
                AbstractTableWidget widget = new DefaultBeanToWidget(new WidgetBeanToFineWidgetVisitor(user))
                        .addProcess(new UrlParameterProcessor(parameter == null ? null : parameter.getParameters()))
                        .translate(entry.getValue());
                if (widget != null) {
                    widget.accept(executor);
                }
            } catch (Exception e) {
                // The error is logged with the widget's key instead of rethrown, so the remaining
                // widgets are still exported.
                FineLoggerFactory.getLogger().error("export widget " + entry.getKey() + " failed: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Adds the picture of the dashboard the generator draws as a sheet.
     */
    public void createPictureSheet(TemplateExportGenerator generator, SXSSFWorkbook workbook) throws Exception {
        // Rendering computes the data of every widget first. If it throws, the call ends before
        // any sheet is created.
        BufferedImage image = new DashboardImageBuilderImpl().build(generator);
        SXSSFSheet sheet = workbook.createSheet(ExportI18nHelper.getExportDashboardPictureName());
        new FinePictureToSheetProcessor(workbook, sheet).addSheetPicture(image);
    }

    public ScheduleExportBean getScheduleExportBean(User user, ExportParameter parameter, ReportBean reportBean, FineReportPool pool) {
        ScheduleExportBean bean = new ScheduleExportBean();
        bean.setUser(user);
        bean.setParameter(parameter);
        bean.setReportBean(reportBean);
        bean.setPool(pool);
        // Each bean gets a fresh random id, so no two beans share a stamp id.
        bean.setStampId(UUID.randomUUID().toString());
        return bean;
    }

    /**
     * @return the stored dashboard the exported widget belongs to
     */
    public ReportBean getExportReportBeanByReportId(String reportId, String widgetId) throws Exception {
        // An empty lookup becomes a FineReportAbsentException whose message names both the report
        // id and the widget id.
        return DashboardCellCreator.reportBean().getReportBeanByReportId(reportId)
                .orElseThrow(() -> new FineReportAbsentException("report {} of widget {} is absent", reportId, widgetId));
    }
}
