/*
 * Hands out the three empty ETL cells from this package, creating a fresh one on each call so
 * callers never share an instance.
 */
package com.solberix.common.api.cell.empty;

import com.solberix.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.common.api.cell.etl.AnalysisTableEditConfCell;
import com.solberix.common.api.cell.etl.ETLCellProvider;

public class EmptyETLCellProvider implements ETLCellProvider {
    /**
     * The cache cell holds nothing, so releaseCache on it has no effect.
     */
    @Override
    public AnalysisTableEditCacheCell etlEditCacheCell() {
        return new EmptyAnalysisTableEditCacheCell();
    }

    @Override
    public AnalysisTableDataCell etlDataCell() {
        return new EmptyAnalysisTableDataCell();
    }

    @Override
    public AnalysisTableEditConfCell etlEditConfCell() {
        return new EmptyAnalysisTableEditConfCell();
    }
}
