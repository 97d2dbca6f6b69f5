/*
 * Exports a chart widget by reusing the table exporter's row writing, one sheet per geom. Only
 * geoms that are their own data source are exported. Each gets a sheet named from the file name,
 * numbered when several exist, checked through the alias checker, and filled with its dimensions,
 * its non-extra targets and its result node. After the geom sheets, filter and picture content is
 * added.
 */
package com.solberix.dashboard.impl.service.export.chart;

import com.solberix.dashboard.api.bean.widget.export.ExportWidgetBean;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.VanChartWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.CalculateWidgetUtils;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.helper.FineExportUtils;
import com.solberix.dashboard.impl.service.export.ExportParameter;
import com.solberix.dashboard.impl.service.export.creator.sheet.ExcelWorkbookRowCreator;
import com.solberix.dashboard.impl.service.export.table.TableWidgetExportExecutor;
import com.solberix.foundation.api.structure.result.BIComplexGroupResult;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.fr.third.v2.org.apache.poi.xssf.streaming.SXSSFWorkbook;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VanChartWidgetExportExecutor extends TableWidgetExportExecutor {

    /**
     * Sheet numbering starts at 1, giving suffixes --1, --2 and so on.
     */
    private static final int INIT_INDEX = 1;

    private VanChartWidget widget;


    /**
     * Builds its workbook with the no-argument initWorkbook and keeps the inherited alias checker;
     * the other constructor writes into the caller's workbook and shares its checker.
     */
    public VanChartWidgetExportExecutor(VanChartWidget widget) {
        super(widget);
        initWorkbook();
        init(widget);
    }

    public VanChartWidgetExportExecutor(VanChartWidget widget, AliasChecker aliasChecker, SXSSFWorkbook workbook) {
        super(widget);
        super.setAliasChecker(aliasChecker);
        initWorkbook(workbook);
        init(widget);
    }

    public SXSSFWorkbook getSXSSFWorkbook(BIComplexGroupResult engineResult, ExportParameter parameter) {
        // Fills this executor's own workbook, then prints the export timings kept by the style
        // generator.
        createExcel(workbook, engineResult, parameter.getExportWidgetBean());
        //print the cost time
        FineExportUtils.printExportTime(cellStyleGenerator);
        return workbook;
    }

    @Override
    public String getExcelFileName() {
        // Uses the widget's own name and falls back to the table name when that is null.
        return CollectionUtils.firstNotNull(widget.getValue().getName(), widget.getTableName());
    }

    /**
     * 处理多个Geom的情况,每个Geom导出为一个sheet
     *
     * @param workBook
     * @param engineResult
     * @param exportWidgetBean
     */
    public void createExcel(SXSSFWorkbook workBook, BIComplexGroupResult engineResult, ExportWidgetBean exportWidgetBean) {
        Map<String, GeomWidget> widgetMap = widget.getAttrWidgetMap();
        List<String> measureIds = CalculateWidgetUtils.getGeomIds(widget.getValue(), widget);
        //获取真正计算了的
        measureIds = judgeExportWidget(widgetMap, measureIds);
        int len = measureIds.size();
        for (int index = 0; index < len; index++) {
            String geomId = measureIds.get(index);
            GeomWidget geomWidget = widgetMap.get(geomId);
            ChartCalculateWidget calWidget = geomWidget.getCalWidget();
            String sheetName = getSheetName(getFileName());
            // With three kept geoms the suffixes are --1, --2 and --3; a single geom gets no
            // suffix.
            String suffix = len > 1 ? "--" + (INIT_INDEX + index) : "";
            // Each iteration opens a new sheet through its own row creator.
            ExcelWorkbookRowCreator rowCreator = new ExcelWorkbookRowCreator(workBook, getSheetNameWithSuffix(sheetName, suffix));
            setResultCoverService(resultCoverService);
            // The engine result holds one node per calculated widget, looked up by that widget's
            // dimension ID.
            createSheetExcel(rowCreator, calWidget.getDimensionList(), getExportTargets(calWidget), engineResult.getNode(calWidget.getDimensionId()));
        }
        createExportWidgetFilter(workbook,exportWidgetBean);
        createExportWidgetPic(workBook, exportWidgetBean);
    }

    //判断是否是真正计算了的geom
    private List<String> judgeExportWidget(Map<String, GeomWidget> widgetMap, List<String> geomIds) {
        List<String> effectGeomIds = new ArrayList<>();
        for (String geomId : geomIds) {
            GeomWidget geomWidget = widgetMap.get(geomId);
            GeomWidget dataSourceWidget = geomWidget.getDataSourceWidget();
            // This is reference equality: a geom passes only when its data source widget is the
            // same object as itself.
            if (geomWidget == dataSourceWidget) {
                effectGeomIds.add(geomId);
            }
        }
        return effectGeomIds;
    }

    private List<FineTarget> getExportTargets(ChartCalculateWidget calWidget) {
        List<FineTarget> targetList = calWidget.getTargetList();
        Map<String, Integer> extraTarget = calWidget.getExtraTarget();
        // Extra targets are taken to sit at the end of the list. For example, 5 targets with 2
        // extra export the first 3. If there are at least as many extras as targets, the loop
        // never runs and no targets are exported.
        int targetLenWithoutExtraTarget = targetList.size() - extraTarget.size();
        List<FineTarget> exportTarget = new ArrayList<>();
        for (int i = 0; i < targetLenWithoutExtraTarget; i++) {
            exportTarget.add(targetList.get(i));
        }
        return exportTarget;
    }

    private void init(VanChartWidget widget) {
        this.widget = widget;
        // The chart widget must also be an AbstractTableWidget, otherwise the cast throws
        // ClassCastException.
        resultCoverService.setWidget((AbstractTableWidget) widget);
    }

    private String getSheetNameWithSuffix(String sheetName, String suffix) {
        // The suffixed name goes through the shared alias checker, so repeated names across sheets
        // are resolved there.
        return aliasChecker.getAlias(sheetName + suffix);
    }

    @Override
    protected String getSheetName(String fileName) {
        // Uses the chart-specific helper to turn the file name into a sheet name.
        return FineExportUtils.createVanChartSafeSheetName(fileName);
    }

    @Override
    protected String getFileName() {
        return getFileName((AbstractTableWidget) widget);
    }
}
