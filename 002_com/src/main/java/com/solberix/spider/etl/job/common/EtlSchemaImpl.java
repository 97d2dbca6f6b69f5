/*
 * Keeps the view's columns in a list in insertion order, so a column's index is its position.
 */
package com.solberix.spider.etl.job.common;

import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

public class EtlSchemaImpl implements EtlSchema {
    /**
     * 每个表的字段都会有一一对应的AnalysisColumn
     */
    private List<AnalysisColumn> analysisColumnList;

    public EtlSchemaImpl() {
        analysisColumnList = new ArrayList<>();
    }

    @Override
    public int columnIndex(String columnName) {
        // Scans from the start and returns the first match, or -1 when no column has that name.
        int result = -1;
        for (int i = 0; i < analysisColumnList.size(); i++) {
            if (CompareUtils.isEqual(analysisColumnList.get(i).columnName(), columnName)) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void addColumn(AnalysisColumn analysisColumn) {
        analysisColumnList.add(analysisColumn);
    }

    @Override
    public void removeColumn(String columnName) {
        // The column must exist: an absent name gives index -1, and List.remove(-1) throws
        // IndexOutOfBoundsException.
        analysisColumnList.remove(columnIndex(columnName));
    }

    @Override
    public AnalysisColumn[] getAllColumns() {
        // Returns a new array on each call, so reordering the array leaves the schema untouched.
        return analysisColumnList.toArray(new AnalysisColumn[0]);
    }

    @Override
    public AnalysisColumn getColumn(int columnIndex) {
        return analysisColumnList.get(columnIndex);
    }

    @Override
    public AnalysisColumn getColumnByName(String columnName) {
        // Unlike columnIndex, this compares with columnName.equals, so the argument must not be
        // null; it returns null when nothing matches.
        return analysisColumnList.stream().filter(column -> columnName.equals(column.columnName())).findFirst().orElse(null);
    }


}
