/*
 * Picks and caches the Excel cell style for every cell an export writes, and counts the cells and
 * the time spent on them. setCell writes the value and asks getStyle for a style keyed by the
 * column kind and the data format. getStyle builds that style on the workbook on first use and
 * reuses it afterward. Subclasses fill targetSettingBeanMap in initFormatMap, and callers read it
 * back through getDimensionSettingsBean.
 */
package com.solberix.dashboard.impl.service.export;

import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.impl.service.export.detail.ExcelCellData;
import com.solberix.dashboard.impl.service.export.utils.ExcelColumnType;
import com.fr.third.v2.org.apache.poi.ss.usermodel.BorderStyle;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Cell;
import com.fr.third.v2.org.apache.poi.ss.usermodel.CellStyle;
import com.fr.third.v2.org.apache.poi.ss.usermodel.FillPatternType;
import com.fr.third.v2.org.apache.poi.ss.usermodel.Font;
import com.fr.third.v2.org.apache.poi.ss.usermodel.HorizontalAlignment;
import com.fr.third.v2.org.apache.poi.ss.usermodel.IndexedColors;
import com.fr.third.v2.org.apache.poi.ss.usermodel.VerticalAlignment;
import com.fr.third.v2.org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.util.HashMap;
import java.util.Map;

/**
 * 导出单元格的样式: headers bold on grey, summaries bold, data plain, all with thin borders. Styles
 * are made once per (kind, data format) and shared, since a workbook holds a limited number of
 * them. The settings of each target (number formats) are kept by target id.
 */
public abstract class AbstractExcelStyleGenerator {

    protected final XSSFWorkbook xssfWorkbook;
    protected final AbstractTableWidget widget;
    protected final Map<String, DimensionSettingsBean> targetSettingBeanMap = new HashMap<String, DimensionSettingsBean>();
    /**
     * Keyed by "KIND|format", e.g. "HEAD|0.00"; there is one entry per workbook style made.
     */
    private final Map<String, CellStyle> styleCache = new HashMap<String, CellStyle>();
    /**
     * cellCount and costTime only grow: setCell adds to them and nothing resets them.
     */
    private long cellCount;
    private long costTime;

    public AbstractExcelStyleGenerator(XSSFWorkbook xssfWorkbook, AbstractTableWidget widget) {
        this.xssfWorkbook = xssfWorkbook;
        this.widget = widget;
    }

    /**
     * Fills targetSettingBeanMap.
     */
    abstract void initFormatMap();

    /**
     * @return the settings of the target, or null for an unknown id
     */
    public DimensionSettingsBean getDimensionSettingsBean(String targetId) {
        return targetSettingBeanMap.get(targetId);
    }

    public void setCell(Cell cell, Object value, int type, int rowIndex, int colIndex) {
        // Same as the full setCell, with the general data format.
        setCell(cell, value, type, rowIndex, colIndex, ExcelCellData.GENERAL_FORMAT);
    }

    /**
     * Writes the value (numbers as numbers, anything else as text, null as an empty cell) with the
     * style of its kind and the data format.
     */
    public void setCell(Cell cell, Object value, int type, int rowIndex, int colIndex, String format) {
        // Timing covers writing the value and finding the style, including building the style on a
        // cache miss.
        long start = System.nanoTime();
        // Any Number, an Integer or a BigDecimal alike, is stored as a double, so very large or
        // very precise values take double precision.
        if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value != null) {
            cell.setCellValue(value.toString());
        }
        // The style is set even when the value is null, so empty cells keep their borders.
        cell.setCellStyle(getStyle(ExcelColumnType.parse(type), format));
        cellCount++;
        costTime += System.nanoTime() - start;
    }

    public long getCellCount() {
        return cellCount;
    }

    /**
     * @return the time spent writing cells, in milliseconds
     */
    public long getCostTime() {
        // Converts nanoseconds to whole milliseconds, rounded down: 2,500,900 ns gives 2 ms.
        return costTime / 1000000L;
    }

    private CellStyle getStyle(ExcelColumnType type, String format) {
        String key = type.name() + "|" + format;
        CellStyle style = styleCache.get(key);
        if (style == null) {
            style = xssfWorkbook.createCellStyle();
            style.setBorderTop(BorderStyle.THIN);
            style.setBorderBottom(BorderStyle.THIN);
            style.setBorderLeft(BorderStyle.THIN);
            style.setBorderRight(BorderStyle.THIN);
            style.setVerticalAlignment(VerticalAlignment.CENTER);
            // Every kind other than BODY gets a bold font, and each such style gets its own font
            // object.
            if (type != ExcelColumnType.BODY) {
                Font font = xssfWorkbook.createFont();
                font.setBold(true);
                style.setFont(font);
            }
            if (type == ExcelColumnType.HEAD) {
                style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
                style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                style.setAlignment(HorizontalAlignment.CENTER);
            }
            // A null format is cached under its own key but gets the general data format.
            style.setDataFormat(xssfWorkbook.createDataFormat().getFormat(format == null ? ExcelCellData.GENERAL_FORMAT : format));
            styleCache.put(key, style);
        }
        return style;
    }
}
