/*
 * Reads lazily. It returns a RowIterator at once, and that iterator's hasNext walks items and
 * their sheets on demand. The next item is opened only when the current one has no sheets left,
 * and each item is closed before the next one opens. A mapper is built per sheet from its header,
 * and a running count of returned rows enforces the limit across items.
 */
package com.solberix.common.excel.impl.executor;

import com.solberix.api.model.RowIterator;
import com.solberix.common.excel.api.datamodel.ExcelField;
import com.solberix.common.excel.api.datamodel.ExcelFieldRowIterator;
import com.solberix.common.excel.impl.data.ExcelDataHelper;
import com.solberix.common.excel.impl.data.ExcelDataIterator;
import com.solberix.common.exception.FineEngineException;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Row-by-row twin of FieldConstantExcelDataModelExecutor: same field matching and limit, but items
 * are opened one after another while the rows are consumed. Read failures while iterating are
 * thrown as EngineException.
 */
public class FieldConstantExcelRowIteratorExecutor {
    private final ExcelDataHelper<ExcelDataIterator> helper;
    private final List<ExcelField> fields;
    private final int limit;
    private final List<ExcelItem> items;

    public FieldConstantExcelRowIteratorExecutor(ExcelDataHelper<ExcelDataIterator> helper, List<ExcelField> fields, int limit, ExcelItem... items) {
        this.helper = helper;
        this.fields = null == fields ? Collections.<ExcelField>emptyList() : fields;
        this.limit = limit;
        this.items = null == items ? Collections.<ExcelItem>emptyList() : Arrays.asList(items);
    }

    public ExcelFieldRowIterator getExcelFieldRowIterator() throws FineEngineException {
        return new ExcelFieldRowIterator(fields, new FieldRowIterator());
    }

    private class FieldRowIterator implements RowIterator {
        /**
         * -1 means no item has been opened yet; the first hasNext pre-increments it to 0.
         */
        private int itemIndex = -1;
        private ExcelDataIterator current;
        /**
         * Null until the current item has moved to its first sheet; hasNext serves rows only when
         * it is set.
         */
        private ExcelColumnMapper mapper;
        private int returned;
        /**
         * volatile so a cancel from another thread is seen by the next hasNext.
         */
        private volatile boolean cancelled;

        @Override
        public void open() {
        }

        @Override
        public boolean hasNext() {
            // Cancellation and the limit are checked before any further reading, so once returned
            // reaches the limit no more items are opened.
            if (cancelled || (limit >= 0 && returned >= limit)) {
                return false;
            }
            while (true) {
                // Rows come only from a selected sheet; after a fresh open the mapper is null,
                // which forces a nextSheet first.
                if (null != current && null != mapper && current.hasNextRow()) {
                    return true;
                }
                if (null != current && current.nextSheet()) {
                    mapper = new ExcelColumnMapper(fields, current.getColumnNames());
                    continue;
                }
                // The current item has no sheets left, or none is open yet: it is closed before
                // the next item opens, so at most one item is open at a time.
                closeCurrent();
                if (++itemIndex >= items.size()) {
                    return false;
                }
                try {
                    // Asks for only the rows still allowed: limit 50 with 20 already returned
                    // passes 30, and a negative limit passes -1.
                    current = helper.getData(items.get(itemIndex), limit < 0 ? -1 : limit - returned);
                } catch (FineEngineException e) {
                    // The overriding hasNext declares no checked exception, so the failure is
                    // rethrown unchecked, keeping its message and cause.
                    throw new EngineException(e.getMessage(), e);
                }
                // Reset so the new item's rows are not read until its first sheet is selected.
                mapper = null;
            }
        }

        @Override
        public Object[] next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            // The count feeds the limit check in later hasNext calls.
            returned++;
            return mapper.map(current.nextRow());
        }

        private void closeCurrent() {
            if (null != current) {
                current.close();
                current = null;
            }
        }

        @Override
        public void close() {
            closeCurrent();
            // Moving the index to the end makes later hasNext calls return false instead of
            // opening the next item.
            itemIndex = items.size();
        }

        @Override
        public void cancel() {
            // Only sets the flag; an item already open stays open until close is called.
            cancelled = true;
        }
    }
}
