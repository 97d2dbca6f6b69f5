/*
 * Merges the sliced column data of a table into one write flow, then writes the row mark. The
 * constructor already calls beforeWrite on the flow. call merges every column, writes the mark,
 * calls afterWrite and returns true. The class is a Serializable Callable.
 */
package com.solberix.spider.compute.join.hashed.repartition;

import com.solberix.constant.Type;
import com.solberix.spider.common.mergewrite.MergeWriteUtils;
import com.solberix.spider.db.mark.output.SeqMarkCreateStream;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.spider.db.table.writer.MassWriteFlow;
import com.solberix.spider.db.table.writer.date.function.DateFunctionSelector;
import com.solberix.spider.direct.struct.SectionStoreSetEntity;

import java.io.Serializable;
import java.util.Set;
import java.util.concurrent.Callable;

public class PartitionCombiner implements Callable<Boolean>, Serializable {
    private MassWriteFlow writeFlow;
    private int sliceCount;
    private int rowSize;
    private SectionStoreSetEntity sectionStoreSetEntity;

    public PartitionCombiner(SectionStoreSetEntity sectionStoreSetEntity,MassWriteFlow writeFlow, int sliceCount,
                             int rowSize) {
        this.sliceCount = sliceCount;
        this.rowSize = rowSize;
        this.writeFlow = writeFlow;
        this.sectionStoreSetEntity = sectionStoreSetEntity;
        writeFlow.beforeWrite();
    }

    @Override
    public Boolean call() {
        this.mergeAndWriteCols();
        this.writeMark();
        writeFlow.afterWrite();
        return true;
    }


    /**
     * Column types come from the table's super satellite, and each column is merged from
     * sliceCount slices of rowSize rows into its own column flow.
     */
    private void mergeAndWriteCols() {
        ReadableTable readableTable = sectionStoreSetEntity.getDB().readTable(sectionStoreSetEntity.getTableName());
        SatelliteMeta satelliteMeta = readableTable.getSuperSatellite().getSatelliteMeta();
        for (int colIndex = 0; colIndex < satelliteMeta.getColumnCount(); colIndex++) {
            MassColFlow colFlow = writeFlow.getColFlow(colIndex);
            Type colType = satelliteMeta.getColumnType(colIndex);
            MergeWriteUtils.mergeAndWrite(colType, rowSize, sliceCount, colFlow);
            // Date columns also have derived function columns registered under this table and
            // column name; each is merged into its own flow with the function's type.
            if(DateFunctionSelector.INSTANCE.isDateType(colType)) {
                String tableName = sectionStoreSetEntity.getTableName();
                String colName = satelliteMeta.getColumnName(colIndex);
                Set<Function> functions = DateFunctionSelector.INSTANCE.getFunctions(tableName,colName);
                for(Function function:functions) {
                    MergeWriteUtils.mergeAndWrite(function.getType(), rowSize, sliceCount,
                            writeFlow.getColFlow(function,colIndex));
                }
            }
        }
    }

    private void writeMark() {
        // Builds a sequential mark stream over rowSize rows that feeds writeFlow.createMark, and
        // closes it at once.
        new SeqMarkCreateStream(rowSize, writeFlow::createMark).close();
    }

    public int getRowSize() {
        return rowSize;
    }
}
