/*
 * Reads a related column from a single right-hand service. leftService holds, for each left row,
 * the right row number as a long, and each read is forwarded to rightService at that row. When the
 * right dictionary's group 0 holds a real value and the type is not Bool, every right group index
 * is shifted up by one so that group 0 is free for left rows with no match. Otherwise those rows
 * share group 0 with the right side.
 */
package com.solberix.spider.zcube.column.dic.related;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;

public class RelatedDicColReadService extends AbstractColReadService {

    private ColReadService rightService;
    private ColReadService leftService;
    /**
     * True when an extra null group is placed ahead of the right dictionary's groups.
     */
    private boolean dicExpandNull;
    /**
     * 1 when that null group exists, else 0; it is added to group indexes going out and subtracted
     * from those coming in.
     */
    private int dicExpandOffset;

    public RelatedDicColReadService(ColReadService rightService, ColReadService leftService) {
        this.rightService = rightService;
        this.leftService = leftService;
        // Example: in an Int column whose right group 0 holds a non-null value, dicExpandNull is
        // true and the offset is 1; a Bool column never gets the extra group.
        this.dicExpandNull = !NullUtils.isNull(rightService.getGroupValue(0)) && rightService.getType() != Type.Bool;
        this.dicExpandOffset = dicExpandNull ? 1 : 0;
    }

    private long rightRow(int leftRow) {
        return leftService.getLongDetailValue(leftRow);
    }

    @Override
    public int getGroupIndexByRow(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return 0;
        }
        // With offset 1, a right row in right group 2 gives group 3. The long right row is
        // narrowed to int, so it must fit in an int.
        return rightService.getGroupIndexByRow((int) rightRow) + dicExpandOffset;
    }

    @Override
    public int groupSize() {
        // A right groupSize of 5 becomes 6 when the null group is added.
        return rightService.groupSize() + dicExpandOffset;
    }

    @Override
    public Object getDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return null;
        }
        // Detail values are not shifted; only group indexes carry the offset.
        return rightService.getDetailValue((int) rightRow);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return false;
        }
        return rightService.getBoolDetailValue((int) rightRow);
    }

    @Override
    public int getIntDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.INT;
        }
        return rightService.getIntDetailValue((int) rightRow);
    }

    @Override
    public float getFloatDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.FLOAT;
        }
        return rightService.getFloatDetailValue((int) rightRow);
    }

    @Override
    public long getLongDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.LONG;
        }
        return rightService.getLongDetailValue((int) rightRow);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.DOUBLE;
        }
        return rightService.getDoubleDetailValue((int) rightRow);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return true;
        }
        return rightService.isDetailValueNull((int) rightRow);
    }

    @Override
    public boolean getBoolGroupValue(int groupIndex) {
        // Group 0 is answered here only when it is the added null group; without that group, index
        // 0 goes to the right side unchanged.
        if (dicExpandNull && groupIndex == 0) {
            return false;
        }
        // Undoes the offset: group 3 reads right group 2 when the null group was added.
        return rightService.getBoolGroupValue(groupIndex - dicExpandOffset);
    }

    @Override
    public int getIntGroupValue(int groupIndex) {
        if (dicExpandNull && groupIndex == 0) {
            return Constants.Null.INT;
        }
        return rightService.getIntGroupValue(groupIndex - dicExpandOffset);
    }

    @Override
    public float getFloatGroupValue(int groupIndex) {
        if (dicExpandNull && groupIndex == 0) {
            return Constants.Null.FLOAT;
        }
        return rightService.getFloatGroupValue(groupIndex - dicExpandOffset);
    }

    @Override
    public long getLongGroupValue(int groupIndex) {
        if (dicExpandNull && groupIndex == 0) {
            return Constants.Null.LONG;
        }
        return rightService.getLongGroupValue(groupIndex - dicExpandOffset);
    }

    @Override
    public double getDoubleGroupValue(int groupIndex) {
        if (dicExpandNull && groupIndex == 0) {
            return Constants.Null.DOUBLE;
        }
        return rightService.getDoubleGroupValue(groupIndex - dicExpandOffset);
    }

    @Override
    public Object getGroupValue(int groupIndex) {
        if (dicExpandNull && groupIndex == 0) {
            return Constants.Null.OBJECT;
        }
        return rightService.getGroupValue(groupIndex - dicExpandOffset);
    }

    @Override
    public int getRowCount() {
        // One entry per left row, so the count comes from the left side.
        return leftService.getRowCount();
    }

    @Override
    public boolean hasGroup() {
        return true;
    }

    @Override
    public Type getType() {
        return rightService.getType();
    }

    @Override
    public void close() throws IOException {
        CloseUtils.closeSafety(rightService);
        CloseUtils.closeSafety(leftService);
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        // Orders rows by the shifted group index, so rows with no match sit at group 0.
        return Integer.compare(getGroupIndexByRow(row1), getGroupIndexByRow(row2));
    }
}
