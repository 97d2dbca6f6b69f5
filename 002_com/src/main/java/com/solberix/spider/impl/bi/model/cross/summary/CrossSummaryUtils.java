/*
 * Looks for one origin data model row that falls in a cross cell, where the row group comes from
 * (col, pos) and the column group from (colColumn, colPos). It returns the first match found, or
 * -1 when no row group holds an entry in the column range.
 */
package com.solberix.spider.impl.bi.model.cross.summary;

public class CrossSummaryUtils {
    public static int getRowCountInDataModel(CrossInfo crossInfo, int colColumn, int colPos, int col, int pos) {
        int rowStart = crossInfo.getRowStart(col, pos);
        int rowEnd = crossInfo.getRowEnd(col, pos);
        int colStart = crossInfo.getColStart(colColumn, colPos);
        int colEnd = crossInfo.getColEnd(colColumn, colPos);
        for (int row = rowStart; row < rowEnd; row++) {
            int min = crossInfo.offsetAt(row);
            // Entries of row r run from offsetAt(r) to offsetAt(r + 1) - 1; the last row has no
            // next offset, so its end is the last row of the origin data model.
            int max = row < crossInfo.getRowSize() - 1 ? crossInfo.offsetAt(row + 1) - 1 : crossInfo.getOriginDataModel().getRowSize() - 1;
            // 列是否只有一个
            if (colEnd - colStart == 1) {
                int colIndex = crossInfo.findCol(min, max, colStart);
                if (colIndex != -1) {
                    return crossInfo.rowIndexAt(colIndex);
                }
            } else {
                int colIndexStart = crossInfo.findColStart(min, max, colStart);
                int colIndexEnd = crossInfo.findColEnd(min, max, colEnd - 1);
                // Skips this row when the column range lies wholly beyond the value index at max
                // or wholly before the one at min.
                if (colStart > crossInfo.valueIndexAt(max) || colEnd - 1 < crossInfo.valueIndexAt(min)) {
                    continue;
                }
                // Returns on the first pass, giving the data model row of the entry at
                // colIndexStart whenever colIndexStart is not past colIndexEnd.
                for (int i = colIndexStart; i <= colIndexEnd; i++) {
                    return crossInfo.rowIndexAt(i);
                }
            }
        }
        return -1;
    }
}
