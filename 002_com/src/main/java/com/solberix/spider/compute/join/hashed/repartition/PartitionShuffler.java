/*
 * Copies every row of a set of sections into a new non-persisted satellite of the same table,
 * whose partition policy regroups the rows, and returns the satellite name. The name is fixed in
 * the constructor, so getSatelliteName works before call. call opens the table, removes any
 * satellite under that name, and creates the empty satellite at the given location. It then
 * appends rows section by section and commits once at the end.
 */
package com.solberix.spider.compute.join.hashed.repartition;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.WritableSatellite;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.direct.struct.SectionStoreSetEntity;
import com.solberix.spider.local.LocalDBManager;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.Callable;

public class PartitionShuffler implements Callable<String>, Serializable {
    private static final String TEMP_SHUFFLE_DB = "TempShuffleDB";
    private SectionStoreSetEntity sectionStoreSetEntity;
    private String location;
    private String satelliteName;
    private PartitionPolicy partitionPolicy;

    public PartitionShuffler(SectionStoreSetEntity sectionStoreSetEntity, String location, PartitionPolicy partitionPolicy) {
        this.location = location;
        this.sectionStoreSetEntity = sectionStoreSetEntity;
        this.partitionPolicy = partitionPolicy;
        satelliteName = generateSatelliteName();
    }

    public String getSatelliteName() {
        return satelliteName;
    }

    @Override
    public String call() {
        FineLoggerFactory.getLogger().info("Shuffle started, section count:" + sectionStoreSetEntity.getSectionStores().size());
        DB db = sectionStoreSetEntity.getDB();

        WritableTable writableTable = db.openWritableTable(sectionStoreSetEntity.getTableName());
        // A satellite already under this name is deleted so the new one starts empty.
        if (writableTable.exist(satelliteName)) {
            writableTable.deleteSatellite(satelliteName);
        }
        // The satellite uses the table's full column list and the supplied partition policy, and
        // setNeedPersist(false) marks it as not to be persisted.
        WritableSatellite writableSatellite = writableTable.createEmptySatellite(Builders.satellite().setName(satelliteName)
                .baseCriteriaFromColumnList(writableTable.getTableInfo().getColumnList())
                .partitionPolicy(b -> b.providePolicy(partitionPolicy)).setNeedPersist(false).build());
        // The location supplier returns the location given to the constructor.
        writableSatellite.setLocationSupplier(() -> location);

        int index = 1;
        for (SectionStore sectionStore : sectionStoreSetEntity.getSectionStores()) {
            FineLoggerFactory.getLogger().info(index + " -> " + sectionStore);
            ReadableSection readableSection = db.getReadableSection(sectionStore);
            // try-with-resources closes each section's iterator even when appending a row throws.
            try (RowIterator rowIterator = readableSection.getRowIterator()) {
                while (rowIterator.next()) {
                    Row row = rowIterator.getRow();
                    writableSatellite.appendRow(row);
                }
            }
            index++;
        }
        // Commit runs once, after rows from every section have been appended.
        writableSatellite.commit();
        FineLoggerFactory.getLogger().info("Shuffle end:" + satelliteName);
        return satelliteName;
    }


    /**
     * Builds a local table under the configured temp folder joined with TEMP_SHUFFLE_DB; a null
     * setting becomes an empty string. It reuses the local DB named like the given DB, deleting
     * any table of the same name, or else creates that DB. Then it creates and returns a fresh
     * table from the passed table's info.
     */
    private WritableTable createLocalTable(WritableTable writableTable,DB alluxioDB) {
        String tempFolderPath = ClientConfig.INSTANCE.get(ClientPropertyKey.TEMP_FOLDER_PATH_FOR_SPARK);
        if (tempFolderPath == null) {
            tempFolderPath = "";
        }
        Platform localPlatform = Platform.local();
        String dbRootPath = localPlatform.getPathManager().join(tempFolderPath, TEMP_SHUFFLE_DB);
        FineLoggerFactory.getLogger().info("Use local cache to repartition, work path:{}", dbRootPath);
        LocalDBManager localDBManager = LocalDBManager.get(dbRootPath);
        DB localDB;
        if (localDBManager.exist(alluxioDB.getDBName())) {
            localDB = localDBManager.openDB(alluxioDB.getDBName());
            if (localDB.exist(sectionStoreSetEntity.getTableName())) {
                localDB.deleteTable(sectionStoreSetEntity.getTableName());
            }
        } else {
            localDB = localDBManager.createDB(alluxioDB.getDBName());
        }
        writableTable = localDB.createTable(writableTable.getTableInfo());
        FineLoggerFactory.getLogger().info("create table:" + writableTable.getTableInfo().getColumnList().size());
        return writableTable;
    }

    private String generateSatelliteName() {
        // Combines location, the policy's string form and a random UUID, so shufflers with equal
        // location and policy still get distinct names.
        return "##" + location + "#" + partitionPolicy + "#" +UUID.randomUUID();
    }
}
