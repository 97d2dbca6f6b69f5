/*
 * Formats a date value as a grouped date string in the split style, picking the grouping from the
 * configured FineDateFormat.
 */
package com.solberix.common.impl.transform.strategy;

import com.solberix.utils.data.DateUtils;
import com.solberix.utils.date.FineDateFormat;
import com.solberix.utils.date.FineDateStyleFormat;

/**
 * @Title: 组格式化后的日期格式
 */
public class TableDateDataStrategy extends AbstractDataTransformStrategy {
    FineDateFormat type;

    public TableDateDataStrategy(FineDateFormat type) {
        this.type = type;
    }

    @Override
    public String getFormattedDataString(Object data) {
        // Null yields an empty string here, although getDataString already returns null before
        // this is reached.
        if (data == null) {
            return "";
        }
        Object format;
        // Year grouping uses its own DateUtils method; every other grouping passes the type
        // through.
        if (type == FineDateFormat.Y) {
            format = DateUtils.formatYearOfDateGroup(FineDateStyleFormat.SPLIT, data);
        } else {
            format = DateUtils.formatDateGroup(type, FineDateStyleFormat.SPLIT, data);
        }
        // A null formatter result also becomes an empty string.
        return format == null ? "" : format.toString();
    }

    public FineDateFormat getType() {
        return type;
    }

    public void setType(FineDateFormat type) {
        this.type = type;
    }
}
