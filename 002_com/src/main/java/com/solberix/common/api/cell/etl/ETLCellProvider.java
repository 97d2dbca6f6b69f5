/*
 * Groups the three ETL cells: edit cache, table data and edit configuration.
 */
package com.solberix.common.api.cell.etl;

public interface ETLCellProvider {
    AnalysisTableEditCacheCell etlEditCacheCell();

    AnalysisTableDataCell etlDataCell();

    AnalysisTableEditConfCell etlEditConfCell();
}
