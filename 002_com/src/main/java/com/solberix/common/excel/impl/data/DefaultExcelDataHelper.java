/*
 * Loads the data of an ExcelItem's chosen sheets as ExcelData and serves repeated requests from
 * the shared ExcelTableDataCacheManager cache. getData builds the read context and the read item.
 * The private method then tries the cache; on a miss it reads the whole result, checks the
 * merged-cell info of every sheet, stores the result and wraps it. Reader exceptions are logged
 * and rethrown as the engine's own exception types.
 */
package com.solberix.common.excel.impl.data;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.common.excel.api.reader.ExcelReadItem;
import com.solberix.common.excel.api.reader.ExcelReader;
import com.solberix.common.excel.api.reader.ExcelReaderManager;
import com.solberix.common.excel.api.reader.ExcelTableDataCacheManager;
import com.solberix.common.excel.api.reader.context.ExcelReadContext;
import com.solberix.common.excel.api.reader.exception.ExcelFileTypeException;
import com.solberix.common.excel.api.reader.exception.ExcelReaderException;
import com.solberix.common.excel.api.reader.exception.ExcelReaderSheetOutOfLimitException;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;
import com.solberix.common.excel.impl.input.AttachmentExcelReadItemCreator;
import com.solberix.common.excel.impl.input.ExcelReadItemCreator;
import com.solberix.common.excel.impl.utils.ExcelUtils;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineExcelFileTypeException;
import com.solberix.common.exception.conf.table.FineExcelHeaderException;
import com.solberix.common.exception.conf.table.FineExcelSheetOutOfLimitException;
import com.solberix.common.exception.execute.FineExecuteException;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Arrays;
import java.util.List;

public class DefaultExcelDataHelper extends BaseExcelDataHelper implements ExcelDataHelper<ExcelData> {
    /**
     * Turns an ExcelItem into the ExcelReadItem that both the cache and the reader use; the no-arg
     * constructor uses AttachmentExcelReadItemCreator.
     */
    private final ExcelReadItemCreator readItemCreator;

    public DefaultExcelDataHelper() {
        this(new AttachmentExcelReadItemCreator());
    }

    public DefaultExcelDataHelper(ExcelReadItemCreator creator) {
        this.readItemCreator = creator;
    }

    @Override
    public ExcelData getData(ExcelItem excelItem, int limit) throws FineEngineException {
        FineAttachment attachment = excelItem.getAttachment();
        // Without an attachment, only the first sheet (index 0) is read.
        List<Integer> sheetIndex = null == attachment ? Arrays.asList(0) : attachment.getSheetIndex();
        // A negative limit reads all rows of these sheets: -1 gives AllRowLimit(-1), and 50 gives
        // AllRowLimit(50).
        ExcelReadContext context = ExcelReadContext.specificSheetReadContext(isFtpOpen(), sheetIndex, limit);
        ExcelReadItem readItem = readItemCreator.createReadItem(excelItem);
        return getExcelDataByReadItem(readItem, context);
    }

    private ExcelData getExcelDataByReadItem(ExcelReadItem readItem, ExcelReadContext context)
            throws FineEngineException {
        ExcelData result = null;
        // The lookup uses the same read item and context that put uses below, so a hit needs both
        // to match.
        ExcelReadResult query = ExcelTableDataCacheManager.INSTANCE.getCache().query(readItem, context);
        if (null != query) {
            return ExcelData.create(query);
        }
        try {
            long start = System.currentTimeMillis();
            ExcelReader excelReader = ExcelReaderManager.INSTANCE.createReader(readItem, context);
            // The time logged below includes creating the reader as well as reading.
            excelReader.read();
            FineLoggerFactory.getLogger().info("read excel time : {} ms", System.currentTimeMillis() - start);
            query = excelReader.getResult();
            // A null result is neither cached nor wrapped, so getData then returns null.
            if (null != query) {
                if (CollectionUtils.isNotEmpty(query.getSheets())) {
                    for (ExcelReadResult.Sheet sheet : query.getSheets()) {
                        // The merge check runs before put, so if it throws, the result is not
                        // cached and the exception leaves this method.
                        ExcelUtils.checkExcelMerge(sheet.getMergeInfos());
                    }
                }
                ExcelTableDataCacheManager.INSTANCE.getCache().put(readItem, context, query);
                result = ExcelData.create(query);
            }
            return result;
        } catch (FineExcelHeaderException e) {
            FineLoggerFactory.getLogger().error("excel header exception, wrong excelReadItem : {}", readItem);
            // Rethrown as a new exception that carries only the message; the caught exception is
            // not attached as a cause.
            throw new FineExcelHeaderException(e.getMessage());
        } catch (ExcelFileTypeException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineExcelFileTypeException(e.getMessage());
        } catch (ExcelReaderSheetOutOfLimitException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineExcelSheetOutOfLimitException(e, "excel sheet out of limit, wrong excelReadItem : {}",
                    readItem);
        } catch (ExcelReaderException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Any other reader failure becomes a FineExecuteException that keeps the caught
            // exception as its cause.
            throw new FineExecuteException(e, "excel read unexpect error: {}", e.getMessage());
        }
    }
}
