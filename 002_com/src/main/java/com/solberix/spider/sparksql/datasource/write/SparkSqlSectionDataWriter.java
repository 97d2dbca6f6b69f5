/*
 * Writes the rows of one Spark partition into a single section of the "super" satellite's "all"
 * partition of the named table. The constructor merges the options into ClientConfig, derives the
 * section name from the partition id, deletes anything already stored at that section's path and
 * opens a writable section there. write converts each row and appends it. commit finalises the
 * section and hands its section list to the driver, or deletes the section and returns null when
 * no rows arrived. abort deletes the section's files.
 */
package com.solberix.spider.sparksql.datasource.write;

import com.solberix.config.ClientConfig;
import com.solberix.spider.common.util.HostUtils;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.partition.PartitionMeta;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.WritableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.row.utils.RowUtils;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.v2.writer.DataWriter;
import org.apache.spark.sql.types.StructType;

public class SparkSqlSectionDataWriter implements DataWriter<InternalRow> {

    private final DB db;
    private final WritableSection writableSection;
    private final StructType schema;

    SparkSqlSectionDataWriter(String tableName, int partitionId, DBOption dbOption, StructType schema) {
        ClientConfig.INSTANCE.merge(dbOption.getPropertiesMap());
        this.schema = schema;
        this.db = dbOption.findDB();
        // Section numbers start at 1, so partition 0 writes "S-1" and partition 4 writes "S-5".
        int sectionId = partitionId + 1;
        String sectionName = "S-" + sectionId;
        Platform platform = db.getPlatform();
        ReadableTable readableTable = db.readTable(tableName);
        ReadableSatellite superSatellite = readableTable.getSuperSatellite();
        SatelliteMeta satelliteMeta = superSatellite.getSatelliteMeta();
        // The "all" partition is created and committed by the SparkSqlTableDataSourceWriter
        // constructor before any task runs, so this lookup finds it.
        PartitionMeta partitionMeta = superSatellite.getPartitionMetaMap().get("all");
        SectionBuilder sectionBuilder = new SectionInfo.Builder();
        sectionBuilder.setSectionName(sectionName);
        sectionBuilder.setPartition(partitionMeta.getPartitionInfo());
        sectionBuilder.setLocation(HostUtils.adviseLocalLocation(platform));
        String path = platform.getPathManager().join(superSatellite.getSatellitePath(), partitionMeta.getName(), sectionName);
        FileSystem fileSystem = platform.getFileSystem();
        // The path is satellite path / "all" / "S-n". Clearing it first means files left by an
        // earlier attempt for the same partition id cannot mix with this attempt's rows.
        fileSystem.deleteRecursively(path);
        writableSection = platform.createSectionNoOrder(db, satelliteMeta, sectionBuilder);
    }

    @Override
    public void write(InternalRow record) {
        // Values are read in the order of the schema's columns, which is the schema the driver
        // used to build the table.
        Object[] raw = RowUtils.getValues(record, schema);
        writableSection.appendRow(Row.Default.create(raw));
    }

    @Override
    public SparkSqlSectionWriterCommitMessage commit() {
        writableSection.commit();
        // An empty task leaves no section behind: its files are deleted, and the driver's commit
        // filters out the null message.
        if (writableSection.getRowCount() > 0) {
            return new SparkSqlSectionWriterCommitMessage(writableSection.getCommittedSectionList());
        }
        Platform platform = db.getPlatform();
        FileSystem fileSystem = platform.getFileSystem();
        fileSystem.deleteRecursively(writableSection.getSectionPath());
        return null;
    }

    @Override
    public void abort() {
        if (writableSection != null) {
            Platform platform = db.getPlatform();
            FileSystem fileSystem = platform.getFileSystem();
            fileSystem.deleteRecursively(writableSection.getSectionPath());
        }
    }
}
