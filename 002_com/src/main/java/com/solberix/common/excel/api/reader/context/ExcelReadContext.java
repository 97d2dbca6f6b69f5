/*
 * Describes one Excel read as three settings: whether FTP is open, which sheets to read (an
 * ExcelReadSheetContext) and how many rows to read (an ExcelReadLimit). The static factories are
 * the usual way to build one. The two entry points that take an int limit branch on whether it is
 * negative, then funnel into allReadLimitContext or specificSheetLimitContext, which pick the
 * sheet context and the limit type. Reading all sheets uses SheetRowLimit, while first-sheet and
 * chosen-sheet reads use AllRowLimit. Instances have no setters, and equals and hashCode cover all
 * three fields.
 */
package com.solberix.common.excel.api.reader.context;

import com.fr.stable.AssistUtils;

import java.util.List;

public class ExcelReadContext {
    /**
     * 读取所有行
     */
    public static final int ALL_LIMIT = -1;
    /**
     * 读取列结构只读取1
     */
    public static final int FETCH_COLUMN_LIMIT = 1;
    /**
     * 预览行数
     */
    public static final int PREVIEW_LIMIT = 100;
    /**
     * excel最大Sheet数量
     */
    public static final int MAX_SHEET_COUNT = 255;

    private boolean ftpOpen;
    private ExcelReadSheetContext sheetContext;
    private ExcelReadLimit limit;

    public ExcelReadContext(boolean ftpOpen, ExcelReadSheetContext sheetContext, ExcelReadLimit limit) {
        this.ftpOpen = ftpOpen;
        this.sheetContext = sheetContext;
        this.limit = limit;
    }

    /**
     * Both branches end in allReadLimitContext. A negative limit such as -5 goes through
     * allReadContext and becomes ALL_LIMIT (-1), while 0 or more is passed on as is; for example,
     * 100 gives SheetRowLimit(100) over all sheets.
     */
    public static ExcelReadContext allReadContext(boolean ftpOpen, int limit) {
        ExcelReadContext context;
        if (limit < 0) {
            context = allReadContext(ftpOpen);
        } else {
            context = allReadLimitContext(ftpOpen, limit);
        }
        return context;
    }

    /**
     * Same split as allReadContext, but ending in specificSheetLimitContext: -3 becomes
     * AllRowLimit(-1) for the listed sheets, and 20 stays AllRowLimit(20).
     */
    public static ExcelReadContext specificSheetReadContext(boolean ftpOpen, List<Integer> sheetIndex, int limit) {
        ExcelReadContext context;
        if (limit < 0) {
            context = allReadContextWithSheetIndex(ftpOpen, sheetIndex);
        } else {
            context = specificSheetLimitContext(ftpOpen, sheetIndex, limit);
        }
        return context;
    }

    public static ExcelReadContext allReadContext(boolean ftpOpen) {
        return allReadLimitContext(ftpOpen, ALL_LIMIT);
    }

    public static ExcelReadContext allReadContextWithSheetIndex(boolean ftpOpen, List<Integer> sheetIndex) {
        return specificSheetLimitContext(ftpOpen, sheetIndex, ALL_LIMIT);
    }

    /**
     * Unlike the other factories, this one passes the limit to AllRowLimit unchanged and does not
     * map negatives to ALL_LIMIT.
     */
    public static ExcelReadContext firstSheetReadContext(boolean ftpOpen, int limit) {
        return new ExcelReadContext(ftpOpen, ExcelReadSheetContext.createFirstSheetContext(), new ExcelReadLimit.AllRowLimit(limit));
    }

    /**
     * The ternary maps every negative value to ALL_LIMIT, so callers passing -1 or -7 get equal
     * contexts.
     */
    public static ExcelReadContext allReadLimitContext(boolean ftpOpen, int limit) {
        return new ExcelReadContext(ftpOpen, ExcelReadSheetContext.createAllContext(), new ExcelReadLimit.SheetRowLimit(limit < 0 ? ALL_LIMIT : limit));
    }

    public static ExcelReadContext specificSheetLimitContext(boolean ftpOpen, List<Integer> sheetIndex, int limit) {
        return new ExcelReadContext(ftpOpen, ExcelReadSheetContext.createSheetContext(sheetIndex), new ExcelReadLimit.AllRowLimit(limit < 0 ? ALL_LIMIT : limit));
    }

    public ExcelReadSheetContext getSheetContext() {
        return sheetContext;
    }

    public ExcelReadLimit getLimit() {
        return limit;
    }

    public boolean isFtpOpen() {
        return ftpOpen;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelReadContext
                && ftpOpen == ((ExcelReadContext) o).ftpOpen
                && AssistUtils.equals(sheetContext, ((ExcelReadContext) o).sheetContext)
                && AssistUtils.equals(limit, ((ExcelReadContext) o).limit);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{ftpOpen, sheetContext, limit});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The copy shares the same sheetContext and limit objects, because the constructor stores
     * references without copying them.
     */
    @Override
    protected ExcelReadContext clone() {
        return new ExcelReadContext(this.ftpOpen, this.sheetContext, this.limit);
    }
}
