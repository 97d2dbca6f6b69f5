/*
 * Writes one Spark task's rows into a fresh section of a row-index table's super satellite, placed
 * on the local host. The constructor merges the job's properties into the client config and names
 * the section S-(partitionId+1). It then clears any files at the section path, creates the
 * writable section, and builds one RowIndexValueService per distinct stored row-index column.
 * write() maps each record onto the table's stored columns. commit() finalizes the section and
 * returns its committed sections, or null when it is empty. abort() deletes the section, and both
 * commit() and abort() release the value services.
 */
package com.solberix.spider.sparksql.datasource.rowindex.write;

import com.solberix.config.ClientConfig;
import com.solberix.spider.common.util.HostUtils;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.WritableSection;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.db.table.rowindex.MappedColumnInfo;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.rowindex.RowIndexReadableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.write.SparkSqlSectionWriterCommitMessage;
import com.solberix.spider.sparksql.row.utils.RowUtils;
import com.solberix.utils.CloseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.v2.writer.DataWriter;
import org.apache.spark.sql.types.StructType;

public class RowIndexSparkSqlSectionDataWriter implements DataWriter<InternalRow> {
    private final DB db;
    private final WritableSection writableSection;
    private final RowIndexInfo rowIndexInfo;//原表的rowIndexInfo信息
    private final Map<String/*自己存储的rowIndex列*/, RowIndexValueService> storedToRecordMap;
    private final StructType schema;

    public RowIndexSparkSqlSectionDataWriter(String tableName, int partitionId, DBOption dbOption, StructType schema) {
        ClientConfig config = ClientConfig.INSTANCE;
        // This merges into the shared singleton, so the properties stay in effect for later users
        // of ClientConfig in this process.
        config.merge(dbOption.getPropertiesMap());
        this.schema = schema;
        //S工作单元根据partitionId一一对应，且sectionName不能重复
        db = ExecuteContext.getCacheDB();
        // Partition ids start at 0, so partition 0 writes section S-1, and distinct partitions of
        // one job never share a name.
        int sectionId = partitionId + 1;
        String sectionName = "S-" + sectionId;
        Platform platform = db.getPlatform();
        RowIndexReadableTable readableTable = (RowIndexReadableTable) db.readTable(tableName);
        ReadableSatellite superSatellite = readableTable.getSuperSatellite();
        SatelliteMeta satelliteMeta = superSatellite.getSatelliteMeta();
        // Assumes the super satellite has a partition named all; without it, getPartitionInfo
        // throws a NullPointerException.
        PartitionMeta partitionMeta = superSatellite.getPartitionMetaMap().get("all");
        SectionBuilder sectionBuilder = new SectionInfo.Builder();
        sectionBuilder.setSectionName(sectionName);
        sectionBuilder.setPartition(partitionMeta.getPartitionInfo());
        // 定位到本机
        sectionBuilder.setLocation(HostUtils.adviseLocalLocation(platform));
        String path = platform.getPathManager().join(superSatellite.getSatellitePath(), partitionMeta.getName(), sectionName);
        FileSystem fileSystem = platform.getFileSystem();
        // Removes anything already at the section path before the section is created there.
        fileSystem.deleteRecursively(path);
        rowIndexInfo = readableTable.getRowIndexInfo();
        writableSection = platform.createSectionNoOrderRowIndex(db, rowIndexInfo, satelliteMeta, sectionBuilder);
        //记录：要存储的行索引列名 -> 取值服务
        storedToRecordMap = new HashMap<>();
        for (MappedColumnInfo info : rowIndexInfo.getMappedColumnInfos()) {
            // When several mapped columns share a stored name, computeIfAbsent keeps the first
            // mapping, so only one service is built per name.
            storedToRecordMap.computeIfAbsent(info.getStoreRowIndexName(), k -> new RowIndexValueService(info, db, schema));
        }
    }

    @Override
    public void write(InternalRow record) {
        Object[] rowValues = RowUtils.getValues(record, schema);
        List<Object> objs = new ArrayList<>();
        // Builds the output in stored-column order. Plain columns are copied from the record by
        // name, and row-index columns are resolved through their value service. A stored column
        // missing from the schema makes fieldIndex throw.
        for (ColumnInfo info : rowIndexInfo.getStoredColumnList()) {
            String columnName = info.getName();
            //判断是否为行索引列
            RowIndexValueService rowIndexColumn = storedToRecordMap.get(columnName);
            if (rowIndexColumn == null) {
                objs.add(rowValues[schema.fieldIndex(columnName)]);
            } else {
                objs.add(rowIndexColumn.getValue(record));
            }
        }
        Object[] raw = objs.toArray();
        writableSection.appendRow(Row.Default.create(raw));
    }


    @Override
    public SparkSqlSectionWriterCommitMessage commit() {
        SparkSqlSectionWriterCommitMessage message = null;
        try {
            writableSection.commit();
            // An empty section is removed from disk and yields a null message, which the table
            // writer's commit filters out.
            if (writableSection.getRowCount() > 0) {
                message = new SparkSqlSectionWriterCommitMessage(writableSection.getCommittedSectionList());
            } else {
                Platform platform = db.getPlatform();
                FileSystem fileSystem = platform.getFileSystem();
                fileSystem.deleteRecursively(writableSection.getSectionPath());
            }
        } finally {
            // Runs even when commit throws, so the parent column readers are closed either way.
            storedToRecordMap.values().forEach(CloseUtils::closeSafety);
        }
        return message;
    }

    @Override
    public void abort() {
        try {
            if (writableSection != null) {
                Platform platform = db.getPlatform();
                FileSystem fileSystem = platform.getFileSystem();
                fileSystem.deleteRecursively(writableSection.getSectionPath());
            }
        } finally {
            storedToRecordMap.values().forEach(CloseUtils::closeSafety);
        }
    }
}
