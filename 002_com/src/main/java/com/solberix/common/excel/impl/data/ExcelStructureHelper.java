/*
 * Derives the field structure, meaning field names and types, of every sheet in an Excel item from
 * a preview read. The public method builds a context covering all sheets, limited to PREVIEW_LIMIT
 * rows. The read follows the same cache, read, merge-check and store path as
 * DefaultExcelDataHelper, and each sheet of the result is converted into an ExcelFieldStructure.
 * Read exceptions are logged and mapped to the same engine exception types.
 */
package com.solberix.common.excel.impl.data;

import com.solberix.common.excel.api.datamodel.ExcelField;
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
import com.solberix.common.excel.impl.utils.ExcelFieldsHelper;
import com.solberix.common.excel.impl.utils.ExcelUtils;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.table.FineExcelFileTypeException;
import com.solberix.common.exception.conf.table.FineExcelHeaderException;
import com.solberix.common.exception.conf.table.FineExcelSheetOutOfLimitException;
import com.solberix.common.exception.execute.FineExecuteException;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class ExcelStructureHelper extends BaseExcelDataHelper {

    private final ExcelReadItemCreator readItemCreator;

    public ExcelStructureHelper() {
        this.readItemCreator = new AttachmentExcelReadItemCreator();
    }

    public ExcelStructureHelper(ExcelReadItemCreator creator) {
        this.readItemCreator = creator;
    }

    public List<ExcelFieldStructure> getExcelSheetStructureDataByExcelItem(ExcelItem excelItem) throws FineEngineException {
        // PREVIEW_LIMIT is 100, which is not negative, so this resolves to allReadLimitContext:
        // every sheet with SheetRowLimit(100). This context differs in sheet selection and limit
        // type from the contexts the data helpers build.
        ExcelReadContext context = ExcelReadContext.allReadContext(isFtpOpen(), ExcelReadContext.PREVIEW_LIMIT);
        ExcelReadItem readItem = readItemCreator.createReadItem(excelItem);
        return getExcelStructureByReadItem(readItem, context);
    }

    private List<ExcelFieldStructure> getExcelStructureByReadItem(ExcelReadItem readItem, ExcelReadContext context)
            throws FineEngineException {
        // Stays an empty list when the reader returns null, so on that path callers get an empty
        // list rather than null.
        List<ExcelFieldStructure> result = new ArrayList<>();
        ExcelReadResult query = ExcelTableDataCacheManager.INSTANCE.getCache().query(readItem, context);
        if (null != query) {
            // Cached results are converted directly; results stored by this class have already
            // passed the merge check.
            return getExcelStructureByReadResult(query);
        }
        try {
            long start = System.currentTimeMillis();
            ExcelReader excelReader = ExcelReaderManager.INSTANCE.createReader(readItem, context);
            excelReader.read();
            FineLoggerFactory.getLogger().info("read excel time : {} ms", System.currentTimeMillis() - start);
            query = excelReader.getResult();
            if (null != query) {
                if (CollectionUtils.isNotEmpty(query.getSheets())) {
                    for (ExcelReadResult.Sheet sheet : query.getSheets()) {
                        // The merge check runs before put, so if it throws, nothing is cached.
                        ExcelUtils.checkExcelMerge(sheet.getMergeInfos());
                    }
                }
                ExcelTableDataCacheManager.INSTANCE.getCache().put(readItem, context, query);
                result = getExcelStructureByReadResult(query);
            }
            return result;
        } catch (FineExcelHeaderException e) {
            FineLoggerFactory.getLogger().error("excel header exception, wrong excelReadItem : {}", readItem);
            // Only the message is carried into the new exception.
            throw new FineExcelHeaderException(e.getMessage());
        } catch (ExcelFileTypeException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineExcelFileTypeException(e.getMessage());
        } catch (ExcelReaderSheetOutOfLimitException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineExcelSheetOutOfLimitException(e, "excel sheet out of limit, wrong excelReadItem: {}", readItem);
        } catch (ExcelReaderException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new FineExecuteException(e, "excel read unexpect error: {}", e.getMessage());
        }
    }

    /**
     * Yields one entry per sheet, in the order of query.getSheets(); a null query or a result with
     * no sheets gives an empty list.
     */
    private List<ExcelFieldStructure> getExcelStructureByReadResult(ExcelReadResult query) {
        List<ExcelFieldStructure> excelStructureData = new ArrayList<>();
        if (null != query && CollectionUtils.isNotEmpty(query.getSheets())) {
            for (ExcelReadResult.Sheet sheet : query.getSheets()) {
                ExcelFieldStructure structureData = ExcelFieldStructure.create(sheet.getSheetInfo().getName(),
                        getItemFieldsBySheet(sheet));
                excelStructureData.add(structureData);
            }
        }
        return excelStructureData;
    }

    /**
     * The steps run in this order because each needs the previous output. Column names are trimmed
     * first, and the trimmed names feed both the derived field names and the type inference over
     * the sheet's data rows. createFields then combines the three arrays.
     */
    private List<ExcelField> getItemFieldsBySheet(ExcelReadResult.Sheet sheet) {
        String[] columnNames = ExcelFieldsHelper.getColumnNamesWithTrim(sheet.getColumnNames());
        String[] treatedFieldNames = ExcelFieldsHelper.getTreatedFieldNames(columnNames);
        int[] fieldTypes = ExcelFieldsHelper.initFieldTypes(columnNames, sheet.getData());
        return ExcelFieldsHelper.createFields(columnNames, treatedFieldNames, fieldTypes);
    }
}
