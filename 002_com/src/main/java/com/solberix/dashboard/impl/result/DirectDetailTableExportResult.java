/*
 * Streams every row of a DetailExporter without paging. hasNext connects on first use, advances
 * the exporter, and closes it once no row is left, so rows must be read in a hasNext-then-next
 * loop. Row counts are not known in advance, so rowSize and totalRowSize report 0.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.common.api.datasource.export.DetailExporter;
import com.solberix.foundation.api.structure.result.BIDetailCell;
import com.solberix.foundation.api.structure.result.BIDetailTableResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

public class DirectDetailTableExportResult implements BIDetailTableResult {
    /**
     * Set when hasNext first opens the exporter, so later calls only advance it.
     */
    private boolean connect;
    private int columnSize;
    private DetailExporter detailExporter;

    public DirectDetailTableExportResult(DetailExporter detailExporter) {
        this.detailExporter = detailExporter;
        this.columnSize = detailExporter.getColumnSize();
        connect = false;
    }

    @Override
    public boolean hasNext() {
        if (!connect) {
            if (detailExporter == null) {
                return false;
            }
            detailExporter.connect();
            connect = true;
        }
        // Each true result moves the exporter to a new row, which next then reads column by
        // column.
        if (detailExporter.next()) {
            return true;
        }
        detailExporter.close();
        return false;
    }

    /**
     * Unlike DetailTableResult, null and the double null sentinel become an empty string here, so
     * no cell holds null.
     */
    @Override
    public List<BIDetailCell> next() {
        List<BIDetailCell> biDetailCells = new ArrayList<BIDetailCell>();
        for (int i = 0; i < columnSize; i++) {
            Object export = detailExporter.export(i);
            if (isNullOrDoubleNull(export)) {
                export = "";
            }
            DetailCell detailCell = new DetailCell(export);
            biDetailCells.add(detailCell);
        }
        return biDetailCells;
    }

    private static boolean isNullOrDoubleNull(Object export) {
        return NullUtils.isNull(export) || (export instanceof Double && NullUtils.isNull((double) export));
    }

    @Override
    public void remove() {

    }

    @Override
    public int rowSize() {
        return 0;
    }

    @Override
    public int columnSize() {
        return columnSize;
    }

    @Override
    public boolean hasNextPage() {
        // 不分页, 直接return false
        return false;
    }

    @Override
    public boolean hasPreviousPage() {
        // 不分页, 直接return false
        return false;
    }

    @Override
    public int totalRowSize() {
        return rowSize();
    }

    /**
     * Changes how many columns next reads per row; the constructor takes the starting value from
     * the exporter.
     */
    public void setColumnSize(int columnSize) {
        this.columnSize = columnSize;
    }

    @Override
    public BIResult.ResultType getResultType() {
        return BIResult.ResultType.DETAIL;
    }
}
