/*
 * Defines how partition, partition-map and section names are reserved and released per database,
 * table and satellite, with partition and section names built from the "P-" and "S-" prefixes.
 * get() always returns the MasterNameNode singleton, so every caller shares one index.
 */
package com.solberix.spider.db;

public interface NameNode {

    String NAME_EMPTY = "";
    String NAME_CONNECTOR = "-";
    /**
     * Each prefix is a letter joined with NAME_CONNECTOR; MasterNameNode recognizes partition
     * directories on disk by the "P-" prefix.
     */
    String PARTITION_PREFIX = "P" + NAME_CONNECTOR;
    String SECTION_PREFIX = "S" + NAME_CONNECTOR;


    static NameNode get() {
        return MasterNameNode.getInstance();
    }

    void clear(DB cubeSplittableDataSource);

    void clear(DB cubeSplittableDataSource, String tableName);

    //分区
    String acquireNewPartitionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String tag);

    void releasePartitionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionName);

    void releasePartitionMapName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionMapName);

    //分区子文件
    void releaseSectionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionName, String sectionName);

    Integer acquireNewPartitionMapIndex(DB cubeSplittableDataSource, String tableName, String satelliteName);

    String acquireNewSectionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionName);

    void clear();

    void clear(DB cubeSplittableDataSource, String tableName, String satelliteName);

    void registerPartitionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionName);
}
