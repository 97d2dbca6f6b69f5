/*
 * Reads everything up front. It loops over the items, asks the helper for each item's sheets with
 * the number of rows still allowed, and maps every row through a per-sheet ExcelColumnMapper. All
 * rows are gathered into one list before the ObjectDataModel is built. The field list sets the
 * column order and is also the returned field list, so rows from every sheet have the same width.
 */
package com.solberix.common.excel.impl.executor;

import com.solberix.common.excel.api.datamodel.ExcelDataModelExecutor;
import com.solberix.common.excel.api.datamodel.ExcelField;
import com.solberix.common.excel.api.datamodel.ExcelFieldData;
import com.solberix.common.excel.api.reader.result.ExcelReadResult;
import com.solberix.common.excel.impl.data.ExcelData;
import com.solberix.common.excel.impl.data.ExcelDataHelper;
import com.solberix.common.exception.FineEngineException;
import com.solberix.impl.datamodel.ObjectDataModel;
import com.solberix.spider.common.api.structure.entryinfo.excel.ExcelItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Reads every item and every read sheet into one data model whose columns are the given fields,
 * in their order. Sheet columns are matched to fields by name; see ExcelColumnMapper. A
 * non-negative limit caps the rows of all items together.
 */
public class FieldConstantExcelDataModelExecutor implements ExcelDataModelExecutor {
    private final ExcelDataHelper<ExcelData> helper;
    private final List<ExcelField> fields;
    private final int limit;
    private final List<ExcelItem> items;

    public FieldConstantExcelDataModelExecutor(ExcelDataHelper<ExcelData> helper, List<ExcelField> fields, int limit, ExcelItem... items) {
        this.helper = helper;
        this.fields = null == fields ? Collections.<ExcelField>emptyList() : fields;
        this.limit = limit;
        // A null varargs array becomes an empty list; Arrays.asList wraps the given array without
        // copying it.
        this.items = null == items ? Collections.<ExcelItem>emptyList() : Arrays.asList(items);
    }

    @Override
    public ExcelFieldData getExcelFieldData() throws FineEngineException {
        List<Object[]> rows = new ArrayList<>();
        outer:
        for (ExcelItem item : items) {
            // Remaining budget for this item: with limit 100 and 70 rows gathered, the helper is
            // asked for 30; a negative limit passes -1, which reads all rows.
            int left = limit < 0 ? -1 : limit - rows.size();
            // Stops before reading another item once the budget is used up.
            if (left == 0) {
                break;
            }
            ExcelData data = helper.getData(item, left);
            // A null from the helper skips the item instead of failing.
            if (null == data) {
                continue;
            }
            for (ExcelReadResult.Sheet sheet : data.getSheets()) {
                // The mapping is rebuilt for each sheet, because sheets can name and order their
                // columns differently.
                ExcelColumnMapper mapper = new ExcelColumnMapper(fields, sheet.getColumnNames());
                for (Object[] row : sheet.getData()) {
                    // Checked again for every row so the total never passes the limit, even when
                    // the helper returns more rows than asked, for example across several sheets;
                    // break outer also skips the remaining items.
                    if (limit >= 0 && rows.size() >= limit) {
                        break outer;
                    }
                    rows.add(mapper.map(row));
                }
            }
        }
        // An empty item list or a limit of 0 gives a model with no rows but still the full field
        // list.
        return ExcelFieldData.create(fields, new ObjectDataModel(rows.toArray(new Object[0][])));
    }
}
