/*
 * Supplies the ETL table cells by building the matching implementation classes; each call returns
 * a newly built instance, so nothing is cached or shared between callers.
 */
package com.solberix.burger.etl.api.cell;

import com.solberix.burger.etl.impl.cell.AnalysisTableDataCellImpl;
import com.solberix.burger.etl.impl.cell.AnalysisTableEditCacheCellImpl;
import com.solberix.burger.etl.impl.cell.AnalysisTableEditConfCellImpl;
import com.solberix.common.api.cell.etl.AnalysisTableDataCell;
import com.solberix.common.api.cell.etl.AnalysisTableEditCacheCell;
import com.solberix.common.api.cell.etl.AnalysisTableEditConfCell;
import com.solberix.common.api.cell.etl.ETLCellProvider;

public class DefaultETLCellProvider implements ETLCellProvider {
    @Override
    public AnalysisTableEditCacheCell etlEditCacheCell() {
        // Callers that need one shared cell must keep the returned instance themselves.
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
