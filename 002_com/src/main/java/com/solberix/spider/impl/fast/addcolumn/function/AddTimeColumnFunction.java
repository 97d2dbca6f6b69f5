/*
 * Extracts a time component, such as a year number or a year-month label, from a date column for
 * each row to build an added column. calculateColumnIndex must run first: it fixes the column's
 * position and type and captures the fallback date used for null cells. Single components come
 * from calculateInt and combined ones from calculateString, both through a per-thread
 * QuickTimeHelper. calculateObject chooses between the two by TimeGroup. Boolean and date-typed
 * reads throw DSUnsupportedException.
 */
package com.solberix.spider.impl.fast.addcolumn.function;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.constant.Type;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.utils.QuickTimeHelper;
import com.solberix.spider.impl.fast.utils.QuickTimeUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

/**
 *         时间提取
 */
public class AddTimeColumnFunction implements AddColFunction {
    //时间基准字段
    private String baseColName;
    //时间提取类型（例如年）
    private TimeGroup timeGroup;
    /**
     * Position of the base column, resolved by calculateColumnIndex.
     */
    private int index;
    /**
     * Projection type of the base column, passed to QuickTimeUtils so it can read the cell as a
     * date.
     */
    private Type colType;
    //默认时间为当前时间
    private Date currentDate;
    /**
     * Each thread gets its own QuickTimeHelper, so calls from different threads never share a
     * helper instance.
     */
    private ThreadLocal<QuickTimeHelper> timeHelper;

    public AddTimeColumnFunction(String baseColName, TimeGroup timeGroup) {
        this.baseColName = baseColName;
        this.timeGroup = timeGroup;
        // withInitial creates the helper lazily, the first time a thread calls get.
        this.timeHelper = ThreadLocal.withInitial(QuickTimeHelper::new);
    }

    public String getBaseColName() {
        return baseColName;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    @Override
    public boolean calculateBool(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddTimeColumnFunction unsupported read bool " + baseColName);
    }

    @Override
    public int calculateInt(int row, DataFrame dataFrame) {
        return timeHelper.get().handleGetIntTimeGroup(getDate(row, dataFrame), timeGroup);
    }

    @Override
    public float calculateFloat(int row, DataFrame dataFrame) {
        // Float, long and double reads widen the integer component; there is no separate path for
        // them.
        return calculateInt(row, dataFrame);
    }

    @Override
    public long calculateLong(int row, DataFrame dataFrame) {
        return calculateInt(row, dataFrame);
    }

    @Override
    public double calculateDouble(int row, DataFrame dataFrame) {
        return calculateInt(row, dataFrame);
    }

    @Override
    public String calculateString(int row, DataFrame dataFrame) {
        return timeHelper.get().handleGetStringTimeGroup(getDate(row, dataFrame), timeGroup);
    }

    @Override
    public java.sql.Date calculateDate(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddTimeColumnFunction unsupported read Date " + baseColName);
    }

    @Override
    public Time calculateTime(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddTimeColumnFunction unsupported read Time " + baseColName);
    }

    @Override
    public Timestamp calculateTimestamp(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddTimeColumnFunction unsupported read Timestamp " + baseColName);
    }

    @Override
    public Object calculateObject(int row, DataFrame dataFrame) {
        return getObject(row, dataFrame);
    }

    @Override
    public void calculateColumnIndex(Schema schema) {
        index = schema.index(baseColName);
        colType = schema.getAllProjections().get(index).getType();
        // The fallback date is taken once here, so every null cell read after this call gets the
        // same instant.
        currentDate = new Date();
    }

    private Date getDate(int row, DataFrame dataFrame) {
        Date date = QuickTimeUtils.getDate(row, dataFrame, colType, index);
        // A null cell is replaced by the captured date, so the component of that instant is
        // returned instead of null.
        if (NullUtils.isNull(date)) {
            date = getCurrentDate();
        }
        return date;
    }

    private Object getObject(int row, DataFrame dataFrame) {
        // Single components such as DAY or HOUR return a boxed Integer. Combined ones such as
        // YEAR_MONTH return a String. Any other group throws.
        switch (timeGroup) {
            case DAY:
                return calculateInt(row, dataFrame);
            case WEEK:
                return calculateInt(row, dataFrame);
            case MONTH:
                return calculateInt(row, dataFrame);
            case SEASON:
                return calculateInt(row, dataFrame);
            case YEAR:
                return calculateInt(row, dataFrame);
            case WEEK_DAY:
                return calculateInt(row, dataFrame);
            case HOUR:
                return calculateInt(row, dataFrame);
            case MINUTE:
                return calculateInt(row, dataFrame);
            case SECOND:
                return calculateInt(row, dataFrame);

            case YEAR_SEASON:
                return calculateString(row, dataFrame);
            case YEAR_MONTH:
                return calculateString(row, dataFrame);
            case YEAR_WEEK:
                return calculateString(row, dataFrame);
            case YEAR_MONTH_DAY:
                return calculateString(row, dataFrame);
            case YEAR_MONTH_DAY_HOUR:
                return calculateString(row, dataFrame);
            case YEAR_MONTH_DAY_HOUR_MINUTE:
                return calculateString(row, dataFrame);
            case YEAR_MONTH_DAY_HOUR_MINUTE_SECOND:
                return calculateString(row, dataFrame);
            case MONTH_DAY:
                return calculateString(row, dataFrame);
            default:
                throw new DSUnsupportedException("Get time function is not supported:" + timeGroup);
        }
    }
}
