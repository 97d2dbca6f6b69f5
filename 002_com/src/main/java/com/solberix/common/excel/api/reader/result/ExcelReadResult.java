/*
 * Serializable model of a whole-file read. The top interface lists the sheets; Sheet gives one
 * sheet's header, rows and merges; SheetInfo and MergeInfo are small immutable values that compare
 * field by field.
 */
package com.solberix.common.excel.api.reader.result;

import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.List;

/**
 * What a whole-file read produced: one entry per sheet read, in workbook order.
 */
public interface ExcelReadResult extends Serializable {

    List<Sheet> getSheets();

    /**
     * One sheet: its header row, its data rows (one Object[] per row, lined up with the header),
     * and the merged regions found in it.
     */
    interface Sheet extends Serializable {
        SheetInfo getSheetInfo();

        /**
         * The header row; position j in it names value j of every data row.
         */
        String[] getColumnNames();

        List<Object[]> getData();

        /**
         * Regions use MergeInfo's row numbering, which counts the header row as row 0.
         */
        List<MergeInfo> getMergeInfos();
    }

    /**
     * Index (0 for the first sheet of the workbook) and name of a sheet.
     */
    class SheetInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Position in the whole workbook, so the second sheet has index 1 even when the first
         * sheet was not read.
         */
        private final int index;
        private final String name;

        public SheetInfo(int index, String name) {
            this.index = index;
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            // Both index and name must match; two sheets with the same name at different positions
            // are not equal.
            return o instanceof SheetInfo && index == ((SheetInfo) o).index
                    && AssistUtils.equals(name, ((SheetInfo) o).name);
        }

        @Override
        public int hashCode() {
            // Hashes exactly the two values that equals compares.
            return AssistUtils.hashCode(new Object[]{index, name});
        }

        @Override
        public String toString() {
            return "SheetInfo{" + index + ", " + name + '}';
        }
    }

    /**
     * A merged cell region, rows and columns 0-based and inclusive; row 0 is the header row.
     */
    class MergeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Rows count from the header, so firstRow 1 is the first data row, which is index 0 in
         * getData.
         */
        private final int firstRow;
        private final int lastRow;
        private final int firstColumn;
        private final int lastColumn;

        public MergeInfo(int firstRow, int lastRow, int firstColumn, int lastColumn) {
            this.firstRow = firstRow;
            this.lastRow = lastRow;
            this.firstColumn = firstColumn;
            this.lastColumn = lastColumn;
        }

        public int getFirstRow() {
            return firstRow;
        }

        public int getLastRow() {
            return lastRow;
        }

        public int getFirstColumn() {
            return firstColumn;
        }

        public int getLastColumn() {
            return lastColumn;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof MergeInfo)) {
                return false;
            }
            MergeInfo that = (MergeInfo) o;
            // Equal only when all four bounds match; no sheet reference is kept, so equal regions
            // from different sheets also compare equal.
            return firstRow == that.firstRow && lastRow == that.lastRow
                    && firstColumn == that.firstColumn && lastColumn == that.lastColumn;
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(new Object[]{firstRow, lastRow, firstColumn, lastColumn});
        }

        @Override
        public String toString() {
            // Example: a header cell spanning columns 0 to 2 prints MergeInfo{0-0, 0-2}.
            return "MergeInfo{" + firstRow + "-" + lastRow + ", " + firstColumn + "-" + lastColumn + '}';
        }
    }
}
