/*
 * Hands out the empty ETL cells that EmptyCellProvider.etlCellProvider exposes, one per ETL cell
 * type, and creates a new object on each call.
 */
package com.solberix.direct.common.api.cell.empty;

import com.solberix.direct.common.api.cell.context.ETLCellProvider;
import com.solberix.direct.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditConfCell;

public class EmptyETLCellProvider implements ETLCellProvider {
    @Override
    public AnalysisTableEditCacheCell etlEditCacheCell() {
        return new EmptyAnalysisTableEditCacheCell();
    }

    @Override
    public AnalysisTableDataCell etlDataCell() {
        return new EmptyAnalysisTableDataCell();
    }

    /**
     * The conf cell returned here is the one whose getRefreshedBeans still reads its table
     * argument, unlike the other two cells this provider returns.
     */
    @Override
    public AnalysisTableEditConfCell etlEditConfCell() {
        return new EmptyAnalysisTableEditConfCell();
    }
}
