/*
 * Estimates a table's byte size from its sections' available row counts and a per-row size that
 * subclasses supply through rowSize. There are two modes: the whole table, or a capped number of
 * rows.
 */
package com.solberix.spider.db.table.estimate;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;

import java.util.List;

public abstract class AbstractTableEstimate implements TableEstimate {
    @Override
    public long estimateSize(DB db, String table) {
        ReadableTable readableTable = db.readTable(table);
        List<ReadableSection> readableSections = readableTable.getAllReadableSectionListOfSuper();
        // With no sections there is nothing to average, and returning early also avoids dividing
        // by zero below.
        if (readableSections.size() == 0) {
            return 0L;
        }
        long totalRow = 0L;
        long rowSize = 0L;
        for (ReadableSection readableSection : readableSections) {
            totalRow += readableSection.getSectionMeta().getAvailableRowCount();
            rowSize += rowSize(readableSection);
        }
        // Integer division gives the average rows per section, which is then multiplied by the
        // summed row sizes; for example, 100 and 51 rows with row sizes 8 and 8 give 151 / 2 = 75,
        // and 75 * 16 = 1200.
        long bytes = totalRow / readableSections.size() * rowSize;
        // A negative product means the long multiplication overflowed, so the estimate saturates
        // at Long.MAX_VALUE.
        return bytes < 0L ? Long.MAX_VALUE : bytes;
    }

    @Override
    public long estimateSize(DB db, String table, int rowCount) {
        ReadableTable readableTable = db.readTable(table);
        List<ReadableSection> readableSections = readableTable.getAllReadableSectionListOfSuper();
        long totalRow = readableSections.stream().mapToLong(readableSection1 -> readableSection1.getSectionMeta().getAvailableRowCount()).sum();

        if (totalRow == 0L) {
            return 0L;
        }
        // totalRow above zero guarantees a non-empty list, and only the first section's row size
        // is applied to every row.
        ReadableSection readableSection = readableSections.get(0);
        long rowSize = rowSize(readableSection);
        // Caps the rows at the requested count, so 1000 available rows with rowCount 10 and a row
        // size of 8 gives 80.
        long bytes = rowSize * Math.min(totalRow, rowCount);
        return bytes < 0L ? Long.MAX_VALUE : bytes;
    }

    protected abstract long rowSize(ReadableSection readableSection);
}
