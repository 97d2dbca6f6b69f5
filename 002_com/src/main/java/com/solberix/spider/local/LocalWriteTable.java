/*
 * Write-side local table. It either creates a table from a builder, preparing its folder, name
 * entry and super satellite, or wraps every satellite of an existing readable table. Shuffle
 * writes use a local flow that ignores the location.
 */
package com.solberix.spider.local;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.builder.BaseFieldsSchemaBuilder;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.table.AbstractWriteTable;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.writer.MassWriteFlow;
import com.solberix.spider.local.write.LocalShuffleWriteFlow;

import java.util.List;
import java.util.stream.Collectors;

public class LocalWriteTable extends AbstractWriteTable {
    public LocalWriteTable(DB db, TableBuilder tableBuilder) {
        // The builder must be a BaseFieldsSchemaBuilder that yields TableInfo; any other builder
        // fails here with ClassCastException.
        super(db, ((BaseFieldsSchemaBuilder<TableInfo, ?>) tableBuilder).build(), LocalWriteSatellite::new, tableBuilder.getAsynCompressConfig());
        this.checkTableName(tableInfo.getTableName());
        // The steps run in order: validate the name, create the table folder, clear the NameNode
        // entry for this name, record the info, then add the super satellite as the first
        // satellite.
        this.getPlatform().getFileSystem().createFolder(this.tablePath);
        NameNode.get().clear(db, this.tableInfo.getTableName());
        this.refreshTableInfo(tableInfo);
        this.satelliteList.add(this.createSatellite(tableBuilder.buildSuperSatelliteInfo()));
    }

    public LocalWriteTable(ReadableTable readableTable) {
        // A reopened table passes null as its async compression config.
        super(readableTable.getDB(), readableTable.getTableInfo(), LocalWriteSatellite::new, null);

        // Replaces the satellite list with one writable wrapper for each readable satellite, in
        // the same order.
        this.satelliteList = readableTable.getAllSatelliteList().stream().map(r -> new LocalWriteSatellite(this, r)).collect(Collectors.toList());
    }

    @Override
    protected MassWriteFlow buildMassWriteFlow(List<String> srcSectionPathList, String tgtSectionPath, String location) {
        // The location is not used; the local flow only needs the source and target section paths.
        return new LocalShuffleWriteFlow(srcSectionPathList, tgtSectionPath);
    }

    @Override
    public String toString() {
        return "LocalWriteTable{" +
                "tableInfo=" + tableInfo +
                ", tablePath='" + tablePath + '\'' +
                '}';
    }
}
