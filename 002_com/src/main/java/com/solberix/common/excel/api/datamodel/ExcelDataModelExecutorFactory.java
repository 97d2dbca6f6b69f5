/*
 * Builds lazy executors for the Excel preview: each factory method only captures the read info,
 * and all reading happens when getExcelFieldData is called on the returned executor. First upload
 * and reload both go through readFirstSheet, which reads the first sheet of the first attachment,
 * infers fields and converts each row to them. Reload passes the table's old field types into that
 * path. The field constant path instead hands the table's own fields and every attachment to
 * FieldConstantExcelDataModelExecutor.
 */
package com.solberix.common.excel.api.datamodel;

import com.solberix.burger.api.bean.configuration.table.attachment.FineAttachment;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.excel.api.reader.context.ExcelReadContext;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;
import com.solberix.common.excel.impl.data.DefaultExcelDataHelper;
import com.solberix.common.excel.impl.data.ExcelData;
import com.solberix.common.excel.impl.executor.FieldConstantExcelDataModelExecutor;
import com.solberix.common.excel.impl.utils.ExcelFieldsHelper;
import com.solberix.common.excel.impl.utils.ExcelUtils;
import com.solberix.common.exception.FineEngineException;
import com.solberix.impl.datamodel.ObjectDataModel;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Executors behind the Excel upload preview. All of them read at most PREVIEW_LIMIT rows.
 * <ul>
 * <li>first upload: fields and types come from the first attachment's first read sheet;</li>
 * <li>reload: as first upload, but a field whose name the table already had keeps its old type,
 * and a field the table did not have is flagged reloadNew;</li>
 * <li>field constant: the table's current fields stay, and all attachments are read into them
 * by name.</li>
 * </ul>
 */
public final class ExcelDataModelExecutorFactory {

    /**
     * Only static factory methods are offered, so no instance is ever made.
     */
    private ExcelDataModelExecutorFactory() {
    }

    public static ExcelDataModelExecutor getFirstUploadExcelDataModelExecutor(final ExcelReadInfo readInfo) {
        // Null old types tell readFirstSheet to infer every type and flag nothing.
        return () -> readFirstSheet(readInfo, null);
    }

    public static ExcelDataModelExecutor getReloadExcelDataModelExecutor(final ExcelReadInfo readInfo) {
        return () -> {
            // Built on each call from the table's current fields; when two fields share a name,
            // the later field's type wins.
            Map<String, Integer> oldTypes = new HashMap<>();
            for (FineBusinessField field : readInfo.getFields()) {
                // Null entries in the field list are skipped instead of failing the read.
                if (null != field) {
                    oldTypes.put(field.getName(), field.getType());
                }
            }
            return readFirstSheet(readInfo, oldTypes);
        };
    }

    public static ExcelDataModelExecutor getFieldConstantExcelDataModelExecutor(final ExcelReadInfo readInfo) {
        return () -> {
            // The table's own field names and types are kept, and nothing is inferred from the
            // file.
            List<ExcelField> fields = new ArrayList<>();
            for (FineBusinessField field : readInfo.getFields()) {
                if (null != field) {
                    fields.add(ExcelField.create(field.getName(), field.getType()));
                }
            }
            // Every attachment is read, in list order, not just the first.
            ExcelItem[] items = readInfo.getAttachments().stream().map(ExcelItem::create).toArray(ExcelItem[]::new);
            return new FieldConstantExcelDataModelExecutor(new DefaultExcelDataHelper(), fields, ExcelReadContext.PREVIEW_LIMIT, items)
                    .getExcelFieldData();
        };
    }

    /**
     * oldTypes null means first upload (no reload flags).
     */
    private static ExcelFieldData readFirstSheet(ExcelReadInfo readInfo, Map<String, Integer> oldTypes) throws FineEngineException {
        List<FineAttachment> attachments = readInfo.getAttachments();
        // With no attachment the result has no fields and zero rows, not an error.
        if (attachments.isEmpty()) {
            return ExcelFieldData.create(new ArrayList<>(), new ObjectDataModel(new Object[0][]));
        }
        // Only the first attachment is read here, limited to the preview row count.
        ExcelData data = new DefaultExcelDataHelper().getData(ExcelItem.create(attachments.get(0)), ExcelReadContext.PREVIEW_LIMIT);
        // A missing read or a file without sheets gives the same empty result.
        if (null == data || data.getSheets().isEmpty()) {
            return ExcelFieldData.create(new ArrayList<>(), new ObjectDataModel(new Object[0][]));
        }
        ExcelReadResult.Sheet sheet = data.getSheets().get(0);
        // Column names are trimmed before anything else, so old-type lookups below match on
        // trimmed names.
        String[] columnNames = ExcelFieldsHelper.getColumnNamesWithTrim(sheet.getColumnNames());
        String[] treated = ExcelFieldsHelper.getTreatedFieldNames(columnNames);
        // Types are inferred from the sheet's header and data, one per column.
        int[] types = ExcelFieldsHelper.initFieldTypes(columnNames, sheet.getData());
        List<ExcelField> fields = new ArrayList<>();
        // Reload example: if the table had field A with type 1 and the sheet has columns A and B,
        // A keeps type 1, and B gets its inferred type with the new-field flag set.
        for (int i = 0; i < treated.length; i++) {
            if (null == oldTypes) {
                fields.add(ExcelField.create(treated[i], types[i]));
            } else if (oldTypes.containsKey(treated[i])) {
                fields.add(ExcelField.create(treated[i], oldTypes.get(treated[i])));
            } else {
                fields.add(ExcelField.create(treated[i], types[i], true));
            }
        }
        List<Object[]> rows = new ArrayList<>();
        for (Object[] row : sheet.getData()) {
            // Each row is cut or padded to the field count: with three fields, a two-cell row gets
            // null in the third slot, and a four-cell row loses its fourth cell.
            Object[] values = new Object[fields.size()];
            for (int c = 0; c < values.length; c++) {
                // A null row gives all nulls, and each cell is converted to its field's type,
                // which on reload may be the old type, not the inferred one.
                values[c] = null != row && c < row.length ? ExcelUtils.convertValue(row[c], fields.get(c).getFieldType()) : null;
            }
            rows.add(values);
        }
        // Rows keep the sheet's order.
        return ExcelFieldData.create(fields, new ObjectDataModel(rows.toArray(new Object[0][])));
    }
}
