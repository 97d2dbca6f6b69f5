/*
 * Groups the factory methods for the three ETL analysis-table cells (edit cache, data and edit
 * configuration) that CellProvider.etlCellProvider returns.
 */
package com.solberix.direct.common.api.cell.context;

import com.solberix.direct.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditConfCell;

public interface ETLCellProvider {
    AnalysisTableEditCacheCell etlEditCacheCell();

    AnalysisTableDataCell etlDataCell();

    AnalysisTableEditConfCell etlEditConfCell();
}
