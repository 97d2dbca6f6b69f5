/*
 * Maps dashboard dimensions and targets to the data type of their result column. Targets are
 * always NUMBER. A dimension is first checked for being a date, and its group format then decides
 * between TIMESTAMP, NUMBER and DATE; otherwise its value type decides between STRING and NUMBER.
 * Group formats are read through a DateDimensionGroupProcessVisitor that parses the group's type
 * into a FineDateFormat.
 */
package com.solberix.dashboard.impl.helper.result.utils;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.helper.result.data.info.DimensionDataType;
import com.solberix.dashboard.impl.widget.DimensionHelper;
import com.solberix.dashboard.impl.widget.visitor.DateDimensionGroupProcessVisitor;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.date.FineDateFormat;

public class ResultColumnUtils {

    public static DimensionDataType getType(FineDimensionAndTarget<WidgetDimensionBean> dimension) {
        if (dimension instanceof FineDimension) {
            // The casts pick the specific overloads; without them this call would resolve back to
            // this method and recurse. Anything that is neither kind, including null, reaches the
            // exception.
            return getType((FineDimension) dimension);
        } else if (dimension instanceof FineTarget) {
            return getType((FineTarget) dimension);
        } else {
            throw new UnsupportedEngineException("unsupported dimension type");
        }
    }

    public static DimensionDataType getType(FineDimension dimension) {
        if (DimensionHelper.isDateDimension(dimension)) {
            // Timestamp formats are tested before number-like ones, and a date dimension matching
            // neither falls back to DATE; for example, a group formatted as YMDHM gives TIMESTAMP.
            if (isTimestamp(dimension.getGroup())) {
                return DimensionDataType.TIMESTAMP;
            } else if (isNumberDate(dimension.getGroup())) {
                return DimensionDataType.NUMBER;
            }
            return DimensionDataType.DATE;
        } else if (isString(dimension)) {
            return DimensionDataType.STRING;
        }
        // Any non-date dimension whose value type is not 1, 12 or 14 counts as numeric.
        return DimensionDataType.NUMBER;
    }

    // value types 1, 14 and 12 hold text
    private static boolean isString(FineDimension dimension) {
        int type = dimension.getType();
        return 1 == type || 14 == type || 12 == type;
    }

    private static boolean isNumberDate(FineDimensionGroup group) {
        // A date dimension without a group is neither number-like nor timestamp, so it ends as
        // DATE.
        if (group == null) {
            return false;
        }
        DateDimensionGroupProcessVisitor<Boolean> visitor = new DateDimensionGroupProcessVisitor<>(dimensionTypeGroup -> isNumberDate(FineDateFormat.parseFormat(dimensionTypeGroup.getType())));
        // An empty Optional from the visitor counts as false.
        return group.accept(visitor).orElse(false);
    }

    private static boolean isNumberDate(FineDateFormat dateFormat) {
        // Exactly these nine formats mark a date dimension as NUMBER; every other parsed format
        // returns false.
        return CompareUtils.isEqual(dateFormat, FineDateFormat.Y) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.S) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.M) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.W) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.WEEK_COUNT) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.D) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.HOUR) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.MINUTE) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.SECOND);
    }

    private static boolean isTimestamp(FineDimensionGroup group) {
        if (group == null) {
            return false;
        }
        DateDimensionGroupProcessVisitor<Boolean> visitor = new DateDimensionGroupProcessVisitor<>(dimensionTypeGroup -> isTimestamp(FineDateFormat.parseFormat(dimensionTypeGroup.getType())));
        return group.accept(visitor).orElse(false);
    }

    private static boolean isTimestamp(FineDateFormat dateFormat) {
        // Only these three formats mark a date dimension as TIMESTAMP.
        return CompareUtils.isEqual(dateFormat, FineDateFormat.YMDH) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.YMDHM) ||
                CompareUtils.isEqual(dateFormat, FineDateFormat.YMDHMS);
    }

    /**
     * The target itself is not inspected.
     */
    public static DimensionDataType getType(FineTarget target) {
        return DimensionDataType.NUMBER;
    }
}
