/*
 * Selects which sheets of a workbook a read covers: either every sheet or an explicit list of
 * sheet indexes. It also holds a sheet limit, which each factory sets to MAX_SHEET_COUNT (255).
 * needRead is the per-index check a reader can apply, and equals and hashCode include all three
 * fields.
 */
package com.solberix.common.excel.api.reader.context;

import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExcelReadSheetContext implements Serializable {
    private final int sheetLimit;
    private final boolean allSheet;
    private final List<Integer> readSheetIndexes;

    /**
     * The list is copied, so later changes to the caller's list do not affect this context; a null
     * list becomes an empty list.
     */
    public ExcelReadSheetContext(boolean allSheet, List<Integer> readSheetIndexes, int sheetLimit) {
        this.allSheet = allSheet;
        this.readSheetIndexes =
                null == readSheetIndexes ? Collections.emptyList() : new ArrayList<>(readSheetIndexes);
        this.sheetLimit = sheetLimit;
    }

    public static ExcelReadSheetContext createFirstSheetContext() {
        return new ExcelReadSheetContext(false, Collections.singletonList(0), ExcelReadContext.MAX_SHEET_COUNT);
    }

    public static ExcelReadSheetContext createSheetContext(List<Integer> sheetIndex) {
        return new ExcelReadSheetContext(false, sheetIndex, ExcelReadContext.MAX_SHEET_COUNT);
    }

    public static ExcelReadSheetContext createAllContext() {
        return new ExcelReadSheetContext(true, Collections.emptyList(), ExcelReadContext.MAX_SHEET_COUNT);
    }

    /**
     * A null context reads nothing, and allSheet takes precedence over the index list. Example:
     * createSheetContext([0, 2]) gives true for 2 and false for 1, while createAllContext() gives
     * true for any index.
     */
    public static boolean needRead(int sheetIndex, ExcelReadSheetContext sheetContext) {
        return null != sheetContext && (sheetContext.isAllSheet() || sheetContext.getReadSheetIndexes().contains(sheetIndex));
    }

    public int getSheetLimit() {
        return sheetLimit;
    }

    public boolean isAllSheet() {
        return allSheet;
    }

    public List<Integer> getReadSheetIndexes() {
        return readSheetIndexes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelReadSheetContext
                && sheetLimit == ((ExcelReadSheetContext) o).sheetLimit
                && allSheet == ((ExcelReadSheetContext) o).allSheet
                && AssistUtils.equals(readSheetIndexes, ((ExcelReadSheetContext) o).readSheetIndexes);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{sheetLimit, allSheet, readSheetIndexes});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Goes through the constructor, so the clone gets its own copy of the index list.
     */
    @Override
    public ExcelReadSheetContext clone() {
        return new ExcelReadSheetContext(this.allSheet, this.readSheetIndexes, this.sheetLimit);
    }
}
