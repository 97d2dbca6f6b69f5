/*
 * Storage contract for finished read results, so a file read once under the same settings can be
 * served again; implementations decide where results live.
 */
package com.solberix.common.excel.api.reader.cache;

import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.common.excel.api.reader.context.ExcelReadContext;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;

/**
 * Cache of whole-file read results, keyed by the read item and the read context.
 */
public interface ExcelReadDataCache {

    /**
     * The cached result for this item and context, or null.
     */
    ExcelReadResult query(ExcelReadItem readItem, ExcelReadContext context);

    /**
     * The cached result of one sheet of this item read under the context's limit, or null.
     */
    ExcelReadResult querySheet(ExcelReadItem readItem, int sheetIndex, ExcelReadContext context);

    /**
     * Stores the result under the key built from the item and context; a later query with an equal
     * item and context returns it.
     */
    void put(ExcelReadItem readItem, ExcelReadContext context, ExcelReadResult tableData);

    /**
     * Drops the entry for this item and context.
     */
    void remove(ExcelReadItem readItem, ExcelReadContext context);
}
