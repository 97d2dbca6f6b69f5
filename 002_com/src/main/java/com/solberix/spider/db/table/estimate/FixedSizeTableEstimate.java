/*
 * Sizes rows from declared column types through FieldsSchema instead of sampling data. The
 * whole-table estimate is overridden to use the table's column list and the total available rows.
 */
package com.solberix.spider.db.table.estimate;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;

import java.util.List;

public class FixedSizeTableEstimate extends AbstractTableEstimate {
    /**
     * Read once at class initialisation and passed to estimateRowByteSize as its long-text
     * setting.
     */
    private static int RESTRICTIONS_COLUMN_LONG_TEXT = ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_COLUMN_LONG_TEXT);

    @Override
    public long estimateSize(DB db, String table) {
        ReadableTable readableTable = db.readTable(table);
        List<ColumnInfo> columnList = readableTable.getTableInfo().getColumnList();
        int rowByteSize = new FieldsSchema(columnList).estimateRowByteSize(RESTRICTIONS_COLUMN_LONG_TEXT);
        long rowCount = readableTable.getAllReadableSectionListOfSuper().stream().mapToLong(readableSection -> readableSection.getSectionMeta().getAvailableRowCount()).sum();
        // The int row size is widened to long before multiplying, and a negative result is treated
        // as overflow.
        long bytes = rowByteSize * rowCount;
        return bytes < 0L ? Long.MAX_VALUE : bytes;
    }

    @Override
    protected long rowSize(ReadableSection readableSection) {
        // Reached only through the inherited capped estimate, and uses the section's satellite
        // column list rather than the table's.
        List<ColumnInfo> columnList = readableSection.getSatelliteMeta().getColumnList();
        return new FieldsSchema(columnList).estimateRowByteSize(RESTRICTIONS_COLUMN_LONG_TEXT);
    }
}
