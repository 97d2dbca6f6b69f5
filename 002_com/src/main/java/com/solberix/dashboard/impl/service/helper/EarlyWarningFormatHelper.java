/*
 * Turns a cell value into display text according to the column's dimension data type. Strings pass
 * through unchanged, dates and numbers that hold times become date or date-time text, and other
 * numbers go through the shared number formatter. A null value becomes an empty string, and the
 * type can come from either a dimension or result column info.
 */
package com.solberix.dashboard.impl.service.helper;

import com.solberix.common.api.helper.DataTransformUtils;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.impl.helper.result.data.info.ColumnInfo;
import com.solberix.dashboard.impl.helper.result.data.info.DimensionDataType;
import com.solberix.dashboard.impl.helper.result.utils.ResultColumnUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.DateUtils;

import java.util.Date;

public class EarlyWarningFormatHelper {

    private DimensionDataType type;

    public EarlyWarningFormatHelper(DimensionDataType type) {
        this.type = type;
    }

    public static EarlyWarningFormatHelper create(FineDimension dimension){
        return new EarlyWarningFormatHelper(ResultColumnUtils.getType(dimension));
    }

    public static EarlyWarningFormatHelper create(ColumnInfo columnInfo){
        return new EarlyWarningFormatHelper(columnInfo.getType());
    }

    /**
     * Checks run in the order String, Number, Date; any other type falls back to String.valueOf.
     */
    public String format(Object obj){
        if(obj instanceof String){
            return formatString((String) obj);
        }
        if(obj instanceof Number){
            return formatNumber((Number) obj);
        }
        if(obj instanceof Date){
            return formatDate((Date) obj);
        }
        if(obj == null){
            return "";
        }
        return String.valueOf(obj);
    }

    private String formatDate(Date d) {
        // Only TIMESTAMP shows the time; DATE and every other type get the date alone.
        if (needShowTime()) {
            return DateUtils.formatDateToString("yyyy-MM-dd HH:mm:ss", d);
        }
        return DateUtils.formatDateToString("yyyy-MM-dd", d);
    }

    private boolean needShowTime() {
        return CompareUtils.isEqual(type, DimensionDataType.TIMESTAMP);
    }

    /**
     * 按维度类型格式化数字
     *
     * @param n 数字
     * @return 格式化后的字符串
     */
    private String formatNumber(Number n) {
        // A number under TIMESTAMP or DATE is read as milliseconds since the epoch, and longValue
        // drops any fraction, so 1500.7 becomes 1500. A null type throws NullPointerException
        // here, because a switch on a null enum does.
        switch (type) {
            case TIMESTAMP:
                return DateUtils.formatDateToString("yyyy-MM-dd HH:mm:ss", new Date(n.longValue()));
            case DATE:
                return DateUtils.formatDateToString("yyyy-MM-dd", new Date(n.longValue()));

            default:
                return DataTransformUtils.getNumberString(n);
        }
    }

    private String formatString(String s) {
        return s;
    }
}
