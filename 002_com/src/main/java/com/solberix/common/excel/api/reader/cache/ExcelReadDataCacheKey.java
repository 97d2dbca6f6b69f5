/*
 * Immutable, serializable key for cached read results: two reads share an entry only when the item
 * id, the FTP flag, the row limit and the sheet selection are all equal. Limit and sheet context
 * compare through their own equals, so the same file read under AllRowLimit 100 and under
 * SheetRowLimit 100 gets two separate entries.
 */
package com.solberix.common.excel.api.reader.cache;

import com.solberix.common.excel.api.reader.context.ExcelReadLimit;
import com.solberix.common.excel.api.reader.context.ExcelReadSheetContext;
import com.fr.stable.AssistUtils;

import java.io.Serializable;

/**
 * Item id, FTP flag, limit and sheet selection; all four take part in equals and hashCode.
 */
public class ExcelReadDataCacheKey implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String id;
    /**
     * A result stored under one FTP setting never matches a query made under the other setting.
     */
    private final boolean ftpOpen;
    private final ExcelReadLimit limit;
    private final ExcelReadSheetContext sheetContext;

    public ExcelReadDataCacheKey(String id, boolean ftpOpen, ExcelReadLimit limit, ExcelReadSheetContext sheetContext) {
        this.id = id;
        this.ftpOpen = ftpOpen;
        this.limit = limit;
        this.sheetContext = sheetContext;
    }

    public String getId() {
        return id;
    }

    public boolean isFtpOpen() {
        return ftpOpen;
    }

    public ExcelReadLimit getLimit() {
        return limit;
    }

    public ExcelReadSheetContext getSheetContext() {
        return sheetContext;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExcelReadDataCacheKey)) {
            return false;
        }
        ExcelReadDataCacheKey that = (ExcelReadDataCacheKey) o;
        // The primitive flag is compared directly; the three object fields are compared through
        // AssistUtils.equals.
        return ftpOpen == that.ftpOpen && AssistUtils.equals(id, that.id)
                && AssistUtils.equals(limit, that.limit) && AssistUtils.equals(sheetContext, that.sheetContext);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four values that equals compares, so equal keys get equal hashes.
        return AssistUtils.hashCode(new Object[]{id, ftpOpen, limit, sheetContext});
    }

    @Override
    public String toString() {
        // Example: id "a1", FTP off and AllRowLimit 100 print ExcelReadDataCacheKey{a1, ftp=false,
        // AllRowLimit{100}, ...}, followed by the sheet context's own toString.
        return "ExcelReadDataCacheKey{" + id + ", ftp=" + ftpOpen + ", " + limit + ", " + sheetContext + '}';
    }
}
