/*
 * Supplies the default implementations of the three ETL cells: edit cache, data and edit
 * configuration. Every call builds a new instance with no caching, so a caller that needs shared
 * state across calls must keep the returned object itself.
 */
package com.solberix.direct.burger.etl.api.cell;

import com.solberix.direct.burger.etl.impl.cell.AnalysisTableDataCellImpl;
import com.solberix.direct.burger.etl.impl.cell.AnalysisTableEditCacheCellImpl;
import com.solberix.direct.burger.etl.impl.cell.AnalysisTableEditConfCellImpl;
import com.solberix.direct.common.api.cell.context.ETLCellProvider;
import com.solberix.direct.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.direct.common.api.cell.etl.AnalysisTableEditConfCell;

public class DefaultETLCellProvider implements ETLCellProvider {

    @Override
    public AnalysisTableEditCacheCell etlEditCacheCell() {
        return new AnalysisTableEditCacheCellImpl();
    }

    @Override
    public AnalysisTableDataCell etlDataCell() {
        return new AnalysisTableDataCellImpl();
    }

    @Override
    public AnalysisTableEditConfCell etlEditConfCell() {
        return new AnalysisTableEditConfCellImpl();
    }
}
