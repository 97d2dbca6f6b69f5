/*
 * Resolves a column spread over several sections. A left service holds, for each row, a long that
 * encodes a section number and a row within that section, and RowNumAnalyzeHelper splits it. Every
 * typed getter reads that link and returns the type's null constant when the link is null.
 * Otherwise it asks that section's service for the decoded row. The left service fixes the row
 * count, any right service fixes the type, and one closer owns all the services.
 */
package com.solberix.spider.zcube.column.seq.related;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.spider.common.struct.columnstream.related.multi.RowNumAnalyzeHelper;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.third.guava.io.Closer;

import java.io.IOException;
import java.util.Map;

public abstract class AbstractMultiSectionsSeqColReadService extends AbstractColReadService {
    /**
     * Keyed by section number. Every section number decoded from a link must be a key here, since
     * a missing key makes the delegated call fail on null.
     */
    private final Map<Integer, ColReadService> rightServiceMap;
    private final ColReadService leftService;
    protected Closer closer;

    public AbstractMultiSectionsSeqColReadService(Map<Integer, ColReadService> rightServices, ColReadService leftService) {
        this.rightServiceMap = rightServices;
        this.leftService = leftService;
        this.closer = Closer.create();
        // All services are registered at construction, so close() releases the left and right
        // services together.
        registerClose();
    }

    private void registerClose() {
        closer.register(leftService);
        rightServiceMap.values().forEach(closer::register);
    }

    // encoded section number and row inside that section
    private long rightRow(int leftRow) {
        return leftService.getLongDetailValue(leftRow);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return false;
        }
        // The one long splits into a row position within the section and the section number that
        // picks which right service to ask.
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServiceMap.get(sectionNum).getBoolDetailValue(newRightRow);
    }

    @Override
    public int getIntDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.INT;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServiceMap.get(sectionNum).getIntDetailValue(newRightRow);
    }

    @Override
    public float getFloatDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.FLOAT;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServiceMap.get(sectionNum).getFloatDetailValue(newRightRow);
    }

    @Override
    public long getLongDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.LONG;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServiceMap.get(sectionNum).getLongDetailValue(newRightRow);
    }

    @Override
    public double getDoubleDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            return Constants.Null.DOUBLE;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServiceMap.get(sectionNum).getDoubleDetailValue(newRightRow);
    }

    @Override
    public Object getDetailValue(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            // A missing link gives a null Object for every column type.
            return (String) null;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServiceMap.get(sectionNum).getDetailValue(newRightRow);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        long rightRow = rightRow(row);
        if (NullUtils.isNull(rightRow)) {
            // A missing link is null; otherwise the section's own null test decides.
            return true;
        }
        int newRightRow = RowNumAnalyzeHelper.getRow(rightRow);
        int sectionNum = RowNumAnalyzeHelper.getSection(rightRow);
        return rightServiceMap.get(sectionNum).isDetailValueNull(newRightRow);
    }

    @Override
    public int getRowCount() {
        return leftService.getRowCount();
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public Type getType() {
        // Takes the type from whichever right service the map yields first, so the sections must
        // share one type. An empty map makes get() throw NoSuchElementException.
        return rightServiceMap.values().stream().findAny().get().getType();
    }

    @Override
    public void close() throws IOException {
        // Closes the left service and every section service registered in the constructor.
        CloseUtils.closeSafety(closer);
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        long rightRow1 = rightRow(row1);
        long rightRow2 = rightRow(row2);
        // Rows whose links are both null compare as equal.
        if (NullUtils.isNull(rightRow1) && NullUtils.isNull(rightRow2)) {
            return 0;
        }
        int newRightRow1 = RowNumAnalyzeHelper.getRow(rightRow1);
        int sectionNum1 = RowNumAnalyzeHelper.getSection(rightRow1);
        int newRightRow2 = RowNumAnalyzeHelper.getRow(rightRow2);
        int sectionNum2 = RowNumAnalyzeHelper.getSection(rightRow2);
        // A null link equals a row whose target value is null and sorts before any other row. For
        // example, links null and (section 2, row 7) give -1 unless section 2 row 7 is null.
        if (NullUtils.isNull(rightRow1)) {
            if (rightServiceMap.get(sectionNum2).isDetailValueNull(newRightRow2)) {
                return 0;
            } else {
                return -1;
            }
        }
        // Mirror case: a non-null target sorts after a null link.
        if (NullUtils.isNull(rightRow2)) {
            if (rightServiceMap.get(sectionNum1).isDetailValueNull(newRightRow1)) {
                return 0;
            } else {
                return 1;
            }
        }
        // Both values are fetched as Objects from their own sections and compared with
        // CompareUtils.compare.
        return CompareUtils.compare(
                rightServiceMap.get(sectionNum1).getDetailValue(newRightRow1),
                rightServiceMap.get(sectionNum2).getDetailValue(newRightRow2));
    }
}
