/*
 * Provides an ExcelItem's chosen sheets as an ExcelDataIterator over a stream reader, instead of
 * as a fully loaded result. The context and read item are built as in DefaultExcelDataHelper. A
 * cache hit is replayed through ExcelDataFacadeStreamReader. On a miss, a stream reader is
 * created, and this class does not read, check merges or write to the cache.
 */
package com.solberix.common.excel.impl.data;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.common.excel.api.reader.ExcelReaderManager;
import com.solberix.common.excel.api.reader.ExcelStreamReader;
import com.solberix.common.excel.api.reader.ExcelTableDataCacheManager;
import com.solberix.common.excel.api.reader.context.ExcelReadContext;
import com.solberix.common.excel.api.reader.exception.ExcelFileTypeException;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;
import com.solberix.common.excel.impl.input.AttachmentExcelReadItemCreator;
import com.solberix.common.excel.impl.input.ExcelReadItemCreator;
import com.solberix.common.excel.impl.reader.ExcelDataFacadeStreamReader;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineExcelFileTypeException;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;

import java.util.Arrays;
import java.util.List;

public class DefaultExcelDataIteratorHelper extends BaseExcelDataHelper implements ExcelDataHelper<ExcelDataIterator> {

    private final ExcelReadItemCreator readItemCreator;

    public DefaultExcelDataIteratorHelper() {
        this(new AttachmentExcelReadItemCreator());
    }

    public DefaultExcelDataIteratorHelper(ExcelReadItemCreator creator) {
        this.readItemCreator = creator;
    }

    @Override
    public ExcelDataIterator getData(ExcelItem excelItem, int limit) throws FineEngineException {
        FineAttachment attachment = excelItem.getAttachment();
        // No attachment means only sheet 0 is read; a negative limit maps to all rows.
        List<Integer> sheetIndex = null == attachment ? Arrays.asList(0) : attachment.getSheetIndex();
        ExcelReadContext context = ExcelReadContext.specificSheetReadContext(isFtpOpen(), sheetIndex, limit);
        ExcelReadItem readItem = readItemCreator.createReadItem(excelItem);
        return getExcelDataByReadItem(readItem, context);
    }

    private ExcelDataIterator getExcelDataByReadItem(ExcelReadItem readItem, ExcelReadContext context)
            throws FineEngineException {
        ExcelReadResult query = ExcelTableDataCacheManager.INSTANCE.getCache().query(readItem, context);
        ExcelStreamReader excelReader;
        if (null != query) {
            // Adapts the cached, already-read result to the stream reader interface, so the
            // iterator is built the same way on both paths.
            excelReader = new ExcelDataFacadeStreamReader(query);
        } else {
            try {
                // Only the reader is created here; this method does not call read on it.
                excelReader = ExcelReaderManager.INSTANCE.createStreamReader(readItem, context);
            } catch (ExcelFileTypeException e) {
                throw new FineExcelFileTypeException(e.getMessage());
            }
        }
        return new ExcelDataIterator(excelReader);
    }
}
