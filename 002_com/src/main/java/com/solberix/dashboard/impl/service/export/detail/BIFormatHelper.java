/*
 * Three overloads chain into each other. The dimension-aware one sends numbers to the
 * settings-based one and other values to the plain one, which writes text in the General format.
 */
package com.solberix.dashboard.impl.service.export.detail;

import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.impl.transform.FineDataTransformUtils;

/**
 * 导出时单元格的值与Excel格式. Numbers keep their value (scaled by the number level) and get an Excel
 * number format from the settings, so Excel still sees numbers; everything else is written as text
 * in the General format.
 */
public class BIFormatHelper {

    private static final int PERCENT_STYLE = 3;
    private static final int PERCENT_LEVEL = 5;

    public ExcelCellData format(Object value) {
        // Null becomes an empty string, so the value in the result is never null here.
        return ExcelCellData.createCellData(value == null ? "" : value, ExcelCellData.GENERAL_FORMAT);
    }

    /**
     * A number of a target is formatted by the target's settings; a dimension value is formatted as
     * the dimension shows it (dates by their group and style).
     */
    public ExcelCellData format(Object value, FineDimensionAndTarget dimension) {
        // Any Number is formatted by the settings, even for a dimension. A non-number of a target
        // falls through to plain text.
        if (value instanceof Number && dimension != null) {
            return format((Number) value, dimension.getDimensionSettingsBean());
        }
        if (dimension instanceof FineDimension) {
            return format(FineDataTransformUtils.dimensionDataFormat((FineDimension) dimension, value));
        }
        return format(value);
    }

    public ExcelCellData format(Number value, DimensionSettingsBean settings) {
        if (value == null) {
            return format("");
        }
        double number = value.doubleValue();
        // Without settings, the number keeps its value in the General format. NaN and the
        // infinities become the text "NaN", "Infinity" or "-Infinity".
        if (settings == null || Double.isNaN(number) || Double.isInfinite(number)) {
            return format(Double.isNaN(number) || Double.isInfinite(number) ? (Object) String.valueOf(number) : value);
        }
        int level = settings.getNumLevel();
        // Format style 1 passes -1 to the pattern builder in place of the configured decimal
        // count.
        int decimals = settings.getFormatStyle() == 1 ? -1 : settings.getFormatDecimal();
        String pattern = FineDataTransformUtils.formatExcelNumberLevelAndSeparators(decimals, settings.isNumSeparators());
        // A percent style replaces the configured level with PERCENT_LEVEL and appends a literal %
        // sign in quotes.
        if (settings.getFormatStyle() == PERCENT_STYLE) {
            level = PERCENT_LEVEL;
            pattern = pattern + "\"%\"";
        }
        if (settings.getUnit() != null && !settings.getUnit().isEmpty()) {
            // Double quotes are stripped so the unit cannot close the quoted literal. For example,
            // the unit a"b is appended as "ab".
            pattern = pattern + "\"" + settings.getUnit().replace("\"", "") + "\"";
        }
        double scaled = FineDataTransformUtils.getExcelMagnifiedNumber(value, level);
        return ExcelCellData.createCellData(scaled, pattern);
    }
}
