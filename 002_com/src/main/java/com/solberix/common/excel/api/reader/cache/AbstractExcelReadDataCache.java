/*
 * Caches Excel read results under keys built from the item id, the FTP flag, the row limit and the
 * sheet selection, leaving storage to subclasses through getElementByKey, putElementWithKey and
 * removeElementWithKey. A lookup tries the exact key first, then entries cached with the fixed
 * limits 1 and 100 when they are no tighter than the request, then unlimited entries. put stores
 * the whole result and also each selected sheet under its own single-sheet key, so querySheet can
 * be answered from a multi-sheet read; remove clears the full key and the single-sheet keys.
 * Lookups lock on the instance; put and remove do not.
 */
package com.solberix.common.excel.api.reader.cache;

import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.common.excel.api.reader.context.ExcelReadContext;
import com.solberix.common.excel.api.reader.context.ExcelReadLimit;
import com.solberix.common.excel.api.reader.context.ExcelReadSheetContext;
import com.solberix.common.excel.api.reader.result.DefaultExcelReadResult;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;
import com.fr.log.FineLoggerFactory;

import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public abstract class AbstractExcelReadDataCache implements ExcelReadDataCache{
    @Override
    public ExcelReadResult query(ExcelReadItem readItem, ExcelReadContext context) {
        // Locks the cache object for the whole lookup, including the fallback probes, so
        // concurrent queries on one instance run one at a time.
        synchronized (this){
            if (isReadKeyValid(readItem, context)){
                ExcelReadLimit limit = context.getLimit();
                ExcelReadSheetContext sheetContext = context.getSheetContext();
                boolean ftpOpen = context.isFtpOpen();
                String id = readItem.getId();
                return query(id, limit, sheetContext, ftpOpen);
            }
            // A null item or context is reported as a cache miss.
            return null;
        }

    }

    @Override
    public ExcelReadResult querySheet(ExcelReadItem readItem, int sheetIndex, ExcelReadContext context) {
        synchronized (this){
            if (isReadKeyValid(readItem, context)){
                ExcelReadLimit limit = context.getLimit();
                // Builds a one-sheet selection matching the single-sheet keys written by put, so a
                // sheet cached as part of a larger read can be found.
                ExcelReadSheetContext sheetContext = ExcelReadSheetContext.createSheetContext(Collections.singletonList(sheetIndex));
                boolean ftpOpen = context.isFtpOpen();
                String id = readItem.getId();
                return query(id, limit, sheetContext, ftpOpen);
            }
            return null;
        }
    }

    private ExcelReadResult query(String id, ExcelReadLimit limit, ExcelReadSheetContext sheetContext, boolean ftpOpen){
        ExcelReadResult element = getCachedElement(id, limit, sheetContext, ftpOpen);
                if (null != element){
                    return element;
                }
                // The exact key missed, so fall back to entries cached under broader limits.
                return getInRangeCachedElement(limit, sheetContext, ftpOpen, id);
    }

    private ExcelReadResult getInRangeCachedElement(ExcelReadLimit limit, ExcelReadSheetContext sheetContext, boolean ftpOpen, String id) {
        // Only these two limits and the unlimited -1 are probed; a read cached with any other
        // limit, e.g. 50, is reused only by an exact match.
        final int markLimit1 = 1;
        final int markLimit2 = 100;
        return limit.accept(new ExcelReadLimit.Visitor<ExcelReadResult>() {
            @Override
            public ExcelReadResult visit(ExcelReadLimit.AllRowLimit allRowLimit) {
                int value = allRowLimit.getLimit();
                // Worked cases: a request for 30 rows skips the 1-row probe, tries the 100-row
                // key, then the unlimited keys; a request for 0 or 1 tries the 1-row key first. A
                // negative request or one above 100 goes straight to the unlimited keys.
                if (value >= 0){
                    if (value <= markLimit1) {
                        ExcelReadResult element = getCachedElement(id, new ExcelReadLimit.AllRowLimit(markLimit1), sheetContext, ftpOpen);
                        if (null != element){
                            return element;
                        }
                    }
                    if (value <= markLimit2){
                        ExcelReadResult element = getCachedElement(id, new ExcelReadLimit.AllRowLimit(markLimit2), sheetContext, ftpOpen);
                        if (null != element){
                            return element;
                        }
                    }
                }
                return getNoLimitCachedElement(id, sheetContext, ftpOpen);
            }

            @Override
            public ExcelReadResult visit(ExcelReadLimit.SheetRowLimit sheetRowLimit) {
                // Same probing as for AllRowLimit, but the probe keys stay SheetRowLimit until the
                // unlimited step, which tries AllRowLimit(-1) first.
                int value = sheetRowLimit.getSheetLimit();
                if (value >= 0){
                    if (value <= markLimit1) {
                        ExcelReadResult element = getCachedElement(id, new ExcelReadLimit.SheetRowLimit(markLimit1), sheetContext, ftpOpen);
                        if (null != element){
                            return element;
                        }
                    }
                    if (value <= markLimit2){
                        ExcelReadResult element = getCachedElement(id, new ExcelReadLimit.SheetRowLimit(markLimit2), sheetContext, ftpOpen);
                        if (null != element){
                            return element;
                        }
                    }
                }
                return getNoLimitCachedElement(id, sheetContext, ftpOpen);
            }
        });
    }

    private ExcelReadResult getNoLimitCachedElement(String id, ExcelReadSheetContext sheetContext, boolean ftpOpen) {
        // -1 marks an unlimited read; AllRowLimit is tried before SheetRowLimit, so either kind of
        // unlimited entry can serve a request of either kind.
        ExcelReadResult element = getCachedElement(id, new ExcelReadLimit.AllRowLimit(-1), sheetContext, ftpOpen);
        if (null != element){
            return element;
        }
        element = getCachedElement(id, new ExcelReadLimit.SheetRowLimit(-1), sheetContext, ftpOpen);
        if (null != element){
            return element;
        }
        return null;
    }

    private ExcelReadResult getCachedElement(String id, ExcelReadLimit limit, ExcelReadSheetContext sheetContext, boolean ftpOpen){
        ExcelReadDataCacheKey cacheKey = getKey(id, limit, sheetContext, ftpOpen);
        // Any Throwable from the subclass store is logged and turned into null, so a failing store
        // shows up as a cache miss rather than an exception.
        try {
            return getElementByKey(cacheKey);
        }catch (Throwable throwable){
            FineLoggerFactory.getLogger().error(throwable, "get cached element from ExcelReadDataCache error: {}", throwable.getMessage());
        }
        return null;
    }

    private ExcelReadDataCacheKey getKey(String id, ExcelReadLimit limit, ExcelReadSheetContext sheetContext, boolean ftpOpen){
        return new ExcelReadDataCacheKey(id, ftpOpen, limit, sheetContext);
    }

    protected abstract ExcelReadResult getElementByKey(ExcelReadDataCacheKey cacheKey);

    @Override
    public void put(ExcelReadItem readItem, ExcelReadContext context, ExcelReadResult tableData) {
        // Not synchronized, unlike the lookups. A null tableData is still stored under the full
        // key, but then no single-sheet entries are written.
        if (isReadKeyValid(readItem, context)){
            String id = readItem.getId();
            ExcelReadLimit limit = context.getLimit();
            boolean ftpOpen = context.isFtpOpen();
            ExcelReadSheetContext sheetContext = context.getSheetContext();
            putElementWithKey(tableData, getKey(id, limit, sheetContext, ftpOpen));
            if (null != tableData){
                List<ExcelReadResult.Sheet> sheets = tableData.getSheets();
                for (ExcelReadResult.Sheet sheet : sheets){
                    int index = sheet.getSheetInfo().getIndex();
                    // Only sheets inside the requested selection get a single-sheet copy, each
                    // wrapped in a new DefaultExcelReadResult under the same limit and FTP flag;
                    // e.g. sheets 0 and 2 read together are also stored under keys for sheet 0
                    // alone and sheet 2 alone.
                    if (ExcelReadSheetContext.needRead(index, sheetContext)){
                        putElementWithKey(new DefaultExcelReadResult().addSheet(sheet), getKey(id, limit, ExcelReadSheetContext.createSheetContext(Collections.singletonList(index)), ftpOpen));
                    }
                }
            }
        }
    }

    protected abstract void putElementWithKey(ExcelReadResult tableData, ExcelReadDataCacheKey cacheKey);

    @Override
    public void remove(ExcelReadItem readItem, ExcelReadContext context) {
        if (isReadKeyValid(readItem, context)){
            String id = readItem.getId();
            ExcelReadLimit limit = context.getLimit();
            ExcelReadSheetContext sheetContext = context.getSheetContext();
            boolean ftpOpen = context.isFtpOpen();
            removeElementWithKey(getKey(id, limit, sheetContext, ftpOpen));
            if (null != sheetContext){
                // For an all-sheet selection, single-sheet keys 0 to 254 are removed; otherwise
                // only the listed indexes. With a null selection only the full key is removed, and
                // entries cached under other limits such as 100 or -1 are left in place.
                Stream<Integer> indexStream = sheetContext.isAllSheet() ? IntStream.range(0, 255).boxed() : sheetContext.getReadSheetIndexes().stream();
                indexStream.forEach(i -> {
                    removeElementWithKey(getKey(id, limit, ExcelReadSheetContext.createSheetContext(Collections.singletonList(i)), ftpOpen));
                });
            }
        }
    }

    protected abstract void removeElementWithKey(ExcelReadDataCacheKey cacheKey);

    /**
     * A null readItem or context makes the lookups return null and makes put and remove do
     * nothing.
     */
    private boolean isReadKeyValid(ExcelReadItem readItem, ExcelReadContext context){
        return null != readItem && null != context;
    }
}
