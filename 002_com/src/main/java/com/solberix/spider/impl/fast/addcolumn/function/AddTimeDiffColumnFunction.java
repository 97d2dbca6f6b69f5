/*
 * Computes, for each row, the time difference between a begin date and an end date in the given
 * TimeInterval; each side is either a column or the current time. calculateColumnIndex must run
 * first: it uses the TimeDiffType to decide which sides read columns, and it captures the current
 * date. calculateLong fetches both dates and passes them to QuickTimeUtils. The other numeric
 * reads and calculateObject derive from it, while boolean, String and date-typed reads throw
 * DSUnsupportedException.
 */
package com.solberix.spider.impl.fast.addcolumn.function;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.common.TimeDiffType;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.constant.Type;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.utils.QuickTimeUtils;
import com.solberix.spider.sparksql.helper.TimeDiffHelper;
import com.solberix.utils.CastUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

public class AddTimeDiffColumnFunction implements AddColFunction {
    /**
     * Index marking a side that reads the captured current date instead of a column.
     */
    private final int SYSTEM_FIELD_INDEX = -1;
    private String beginTimeField;
    private Type beginType;
    private int beginIndex;
    private String endTimeField;
    private int endIndex;
    private Type endType;
    private TimeDiffType timeDiffType;
    private TimeInterval timeInterval;
    //默认时间为当前时间
    private Date currentDate;
    /**
     * Helper handed to QuickTimeUtils for every difference calculation; one instance serves all
     * rows.
     */
    private TimeDiffHelper timeDiffHelper;

    public AddTimeDiffColumnFunction(String beginTimeField, String endTimeField, TimeInterval timeInterval, TimeDiffType timeDiffType) {
        this.beginTimeField = beginTimeField;
        this.endTimeField = endTimeField;
        this.timeInterval = timeInterval;
        this.timeDiffHelper = new TimeDiffHelper();
        this.timeDiffType = timeDiffType;
    }

    private Date getCurrentDate() {
        return currentDate;
    }

    @Override
    public boolean calculateBool(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddTimeDiffColumnFunction unsupported read boolean " + beginTimeField + " " + endTimeField);
    }

    @Override
    public int calculateInt(int row, DataFrame dataFrame) {
        // The long difference is narrowed through CastUtils; the float and double reads widen it.
        return CastUtils.toInt(calculateLong(row, dataFrame));
    }

    @Override
    public float calculateFloat(int row, DataFrame dataFrame) {
        return calculateLong(row, dataFrame);
    }

    @Override
    public long calculateLong(int row, DataFrame dataFrame) {
        // Begin and end are resolved independently; each falls back to the captured date when it
        // is a system side or a null cell.
        return QuickTimeUtils.calculateTimeDiff(timeDiffHelper,
                getDate(row, dataFrame, beginType, beginIndex),
                getDate(row, dataFrame, endType, endIndex), timeInterval);
    }

    @Override
    public double calculateDouble(int row, DataFrame dataFrame) {
        return calculateLong(row, dataFrame);
    }

    @Override
    public String calculateString(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddTimeDiffColumnFunction unsupported read String " + beginTimeField + " " + endTimeField);
    }

    @Override
    public java.sql.Date calculateDate(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddTimeDiffColumnFunction unsupported read Date " + beginTimeField + " " + endTimeField);
    }

    @Override
    public Time calculateTime(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddTimeDiffColumnFunction unsupported read Time " + beginTimeField + " " + endTimeField);
    }

    @Override
    public Timestamp calculateTimestamp(int row, DataFrame dataFrame) {
        throw new DSUnsupportedException("AddTimeDiffColumnFunction unsupported read Timestamp " + beginTimeField + " " + endTimeField);
    }

    @Override
    public Object calculateObject(int row, DataFrame dataFrame) {
        return calculateLong(row, dataFrame);
    }

    @Override
    public void calculateColumnIndex(Schema schema) {
        initColumnInfo(schema);
        // Captured after the columns are resolved and reused for every row, so system sides and
        // null cells all share one instant.
        currentDate = new Date();
    }

    private void initColumnInfo(Schema schema) {
        // Each case sets both the index and the type for both sides. For example, SYSTEM_NORMAL
        // reads begin from its column and sets end to -1 with type Timestamp.
        switch (timeDiffType) {
            case NORMAL_NORMAL:
                beginIndex = schema.index(beginTimeField);
                beginType = schema.getAllProjections().get(beginIndex).getType();
                endIndex = schema.index(endTimeField);
                endType = schema.getAllProjections().get(endIndex).getType();
                break;
            // Here the end side comes from its column, while the begin side is the current date.
            case NORMAL_SYSTEM:
                endIndex = schema.index(endTimeField);
                endType = schema.getAllProjections().get(endIndex).getType();
                beginIndex = SYSTEM_FIELD_INDEX;
                beginType = Type.Timestamp;
                break;
            case SYSTEM_NORMAL:
                beginIndex = schema.index(beginTimeField);
                beginType = schema.getAllProjections().get(beginIndex).getType();
                endIndex = SYSTEM_FIELD_INDEX;
                endType = Type.Timestamp;
                break;
            // Both sides are the same captured date, so begin and end are identical for every row.
            case SYSTEM_SYSTEM:
                beginIndex = SYSTEM_FIELD_INDEX;
                beginType = Type.Timestamp;
                endIndex = SYSTEM_FIELD_INDEX;
                endType = beginType;
                break;
            default:
                throw new DSUnsupportedException("Unsupport timediff type");
        }
    }

    private Date getDate(int row, DataFrame dataFrame, Type dataType, int dataIndex) {
        // System sides return before any column read, so their Timestamp type is never used to
        // read a cell.
        if (dataIndex == SYSTEM_FIELD_INDEX) {
            return getCurrentDate();
        }
        Date date = QuickTimeUtils.getDate(row, dataFrame, dataType, dataIndex);
        // A null cell is replaced by the captured date instead of passing null on to
        // QuickTimeUtils.
        if (NullUtils.isNull(date)) {
            date = getCurrentDate();
        }
        return date;
    }
}
