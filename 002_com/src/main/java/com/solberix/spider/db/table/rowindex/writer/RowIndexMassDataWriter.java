/*
 * Writes mass data for a row-index table, supplying the stored column list from its RowIndexInfo
 * to the shared writer flow in AbstractMassDataWriter.
 */
package com.solberix.spider.db.table.rowindex.writer;

import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.writer.AbstractMassDataWriter;
import com.solberix.spider.db.table.writer.MassWriteFlow;

import java.util.List;

public class RowIndexMassDataWriter extends AbstractMassDataWriter {
    private RowIndexInfo rowIndexInfo;

    public RowIndexMassDataWriter(RowIndexInfo rowIndexInfo, SatelliteMeta satelliteMeta, String sectionName, MassWriteFlow massWriteFlow, AsynCompressConfig asynCompressConfig) {
        super(satelliteMeta, sectionName, massWriteFlow, asynCompressConfig);
        // rowIndexInfo is assigned before init() runs, so any storeColumnList call made during
        // init sees the field set rather than null.
        this.rowIndexInfo = rowIndexInfo;
        init();
    }

    @Override
    protected List<ColumnInfo> storeColumnList() {
        return rowIndexInfo.getStoredColumnList();
    }
}
