/*
 * Reads a column through a row mapping: relatedRowMap gives, for each row here, a long row number
 * in rightService, and every getter follows that link. A null link yields the type's null
 * constant, false, or a null Object. Otherwise the call is delegated with the link cast to int.
 * The row count comes from the mapping and the type from the target, and both services close
 * together.
 */
package com.solberix.spider.zcube.column.seq.related;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.third.guava.io.Closer;

import java.io.IOException;

public class RelatedSeqColReadService extends AbstractColReadService{
    private final ColReadService rightService;
    /**
     * Holds one link per row this column exposes, and its values index rows of rightService.
     */
    private final ColReadService relatedRowMap;
    private Closer closer;



    public RelatedSeqColReadService(ColReadService rightService, ColReadService relatedRowMap) {
        this.rightService = rightService;
        this.relatedRowMap = relatedRowMap;
        this.closer = Closer.create();
        registerClose();
    }


    private void registerClose() {
        closer.register(rightService);
        // Both services are owned by this reader and closed through the one closer.
        closer.register(relatedRowMap);
    }

    private long rightRow(int leftRow) {
        return relatedRowMap.getLongDetailValue(leftRow);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return false;
        }
        // The long link is cast to int, so it must fit in int range as a valid row of
        // rightService.
        return rightService.getBoolDetailValue((int)rightRow);
    }

    @Override
    public int getIntDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.INT;
        }
        return rightService.getIntDetailValue((int)rightRow);
    }

    @Override
    public float getFloatDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.FLOAT;
        }
        return rightService.getFloatDetailValue((int)rightRow);
    }

    @Override
    public long getLongDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.LONG;
        }
        return rightService.getLongDetailValue((int)rightRow);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.DOUBLE;
        }
        return rightService.getDoubleDetailValue((int)rightRow);
    }

    @Override
    public Object getDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            // A missing link yields a null Object whatever the column type.
            return (String)null;
        }
        return rightService.getDetailValue((int)rightRow);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            // A null link is null here; otherwise rightService decides.
            return true;
        }
        return rightService.isDetailValueNull((int)rightRow);
    }

    @Override
    public int getRowCount() {
        return relatedRowMap.getRowCount();
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public Type getType() {
        return rightService.getType();
    }

    @Override
    public void close() throws IOException {
        CloseUtils.closeSafety(closer);
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        long rightRow = rightRow(row1);
        long rightRow2 = rightRow(row2);
        if (NullUtils.isNull(rightRow) && NullUtils.isNull(rightRow2)) {
            return 0;
        }
        // A null link sorts before any linked row, even one whose target value is null, unlike the
        // multi-section variant.
        if (NullUtils.isNull(rightRow)) {
            return -1;
        }
        if (NullUtils.isNull(rightRow2)) {
            return 1;
        }
        // Ordering is left to rightService's own compare on the two target rows.
        return rightService.compare((int)rightRow, (int)rightRow2);
    }
}
