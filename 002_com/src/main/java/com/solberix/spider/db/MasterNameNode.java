/*
 * Hands out and releases partition, partition-map and section numbers, keeping an in-memory index
 * per database, table and satellite. A satellite's index is loaded lazily from the file system the
 * first time it is used. After that, acquire, register and release calls only update memory, while
 * the clear methods drop cached levels so the next access rescans. Partitions take positive keys
 * that map to their sets of section numbers, and partition maps take negative keys with null
 * values, so both share one key space without colliding. Every public method is synchronized on
 * the single shared instance.
 */
package com.solberix.spider.db;

import com.solberix.spider.common.exception.DSSatelliteNotExistException;
import com.solberix.spider.db.platform.Platform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MasterNameNode extends AbstractNameNode {

    /**
     * Created eagerly when the class loads; NameNode.get() returns this instance, so all callers
     * share one index.
     */
    private static MasterNameNode instance = new MasterNameNode();

    public static MasterNameNode getInstance() {
        return instance;
    }

    private static class PartitionMap extends HashSet<Integer> {

    }


    private static class SatelliteMap extends HashMap<Integer, PartitionMap> {
    }

    private static class TableMap extends HashMap<String, SatelliteMap> {
    }

    private static class DBMap extends HashMap<String, TableMap> {
    }


    /**
     * Maps a DB name to a TableMap; a TableMap maps a table name to a SatelliteMap, which maps an
     * index to a PartitionMap of section indexes.
     */
    private Map<String, DBMap> partitionIndexMap = new HashMap<String, DBMap>();

    /**
     * Creates and stores an empty DBMap on first access, so even clear(DB, tableName) can add an
     * entry for an unseen database.
     */
    private DBMap getDBMap(DB cubeSplittableDataSource) {
        return partitionIndexMap.computeIfAbsent(cubeSplittableDataSource.getDBName(), k -> new DBMap());
    }

    /**
     * Get-or-create, the same behaviour as getDBMap but written without computeIfAbsent.
     */
    private TableMap getTableMap(String tableName, DBMap cubeSplittableDataSourceMap) {

        TableMap tableMap = cubeSplittableDataSourceMap.get(tableName);

        if (null == tableMap) {

            tableMap = new TableMap();
            cubeSplittableDataSourceMap.put(tableName, tableMap);

        }

        return tableMap;

    }

    private TableMap getTableMap(String tableName, DB cubeSplittableDataSource) {
        return getTableMap(tableName, getDBMap(cubeSplittableDataSource));
    }

    /**
     * Loads only a satellite directory that exists. A missing one throws
     * DSSatelliteNotExistException and nothing is cached, so the next call checks the file system
     * again.
     */
    private SatelliteMap getSatelliteMap(String satelliteName, String tableName, DB cubeSplittableDataSource, TableMap tableMap) {

        SatelliteMap satelliteMap = tableMap.get(satelliteName);

        if (null == satelliteMap) {

            String satellitePath = cubeSplittableDataSource.getPlatform().getPathManager().join(cubeSplittableDataSource.getDBPath(), tableName, satelliteName);

            if (cubeSplittableDataSource.getPlatform().getFileSystem().exists(satellitePath)) {
                satelliteMap = analyzeSatelliteMap(satellitePath, cubeSplittableDataSource.getPlatform());
                tableMap.put(satelliteName, satelliteMap);
            } else {
                throw new DSSatelliteNotExistException(satelliteName);
            }

        }

        return satelliteMap;
    }

    /**
     * Children starting with PARTITION_PREFIX become positive keys holding the indexes
     * analyzeIndex derives from their own children. Children starting with "partition-map" become
     * negative keys. All other children are skipped.
     */
    private SatelliteMap analyzeSatelliteMap(String satellitePath, Platform platform) {

        List<String> list = new ArrayList<>(platform.getFileSystem().listChildrenSortedByTime(satellitePath));

        SatelliteMap satelliteMap = new SatelliteMap();

        for (String name : list) {

            if (name.startsWith(PARTITION_PREFIX)) {

                String partitionPath = platform.getPathManager().join(satellitePath, name);

                Integer index = analyzeIndex(name);

                // Lists each partition directory once and passes every child name through
                // analyzeIndex, with no prefix filter.
                PartitionMap partitionMap = platform.getFileSystem().listChildren(partitionPath).stream().map(this::analyzeIndex).collect(Collectors.toCollection(() -> new PartitionMap()));

                satelliteMap.put(index, partitionMap);

                continue;


            }


            // partition maps are kept under negative keys
            if (name.startsWith("partition-map")) {

                Integer index = analyzeIndex(name);

                satelliteMap.put(-index, null);

            }


        }

        return satelliteMap;

    }

    private SatelliteMap getSatelliteMap(String satelliteName, String tableName, DB cubeSplittableDataSource) {
        DBMap cubeSplittableDataSourceMap = getDBMap(cubeSplittableDataSource);

        TableMap tableMap = getTableMap(tableName, cubeSplittableDataSourceMap);

        return getSatelliteMap(satelliteName, tableName, cubeSplittableDataSource, tableMap);
    }

    /**
     * Returns null both when the index is absent and when it belongs to a partition-map entry,
     * whose value is null.
     */
    private PartitionMap getPartitionMap(String partitionName, SatelliteMap satelliteMap) {
        Integer index = analyzeIndex(partitionName);
        return satelliteMap.get(index);
    }


    private PartitionMap getPartitionMap(String partitionName, String satelliteName, String tableName, DB cubeSplittableDataSource) {

        SatelliteMap satelliteMap = getSatelliteMap(satelliteName, tableName, cubeSplittableDataSource);

        return getPartitionMap(partitionName, satelliteMap);
    }

    /**
     * Adds an empty section set only when the partition is unknown, so registering a partition
     * again keeps the sections already recorded.
     */
    @Override
    public synchronized void registerPartitionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionName) {
        Integer partitionIndex = analyzeIndex(partitionName);

        SatelliteMap satelliteMap = getSatelliteMap(satelliteName, tableName, cubeSplittableDataSource);

        if (!satelliteMap.containsKey(partitionIndex)) {
            satelliteMap.put(partitionIndex, new PartitionMap());
        }

    }

    /**
     * Takes the lowest free positive key and reserves it before returning, so the same number is
     * not handed out again until it is released; keys {1, 2, 4, -1} give partition 3.
     */
    @Override
    public synchronized String acquireNewPartitionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String tag) {

        SatelliteMap satelliteMap = getSatelliteMap(satelliteName, tableName, cubeSplittableDataSource);

        Integer partitionIndex = getEmptyIndex(satelliteMap.keySet());

        satelliteMap.put(partitionIndex, new PartitionMap());

        return generateName(partitionIndex, PARTITION_PREFIX, NAME_EMPTY);
    }

    @Override
    public synchronized void releasePartitionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionName) {
        SatelliteMap satelliteMap = getSatelliteMap(satelliteName, tableName, cubeSplittableDataSource);

        Integer partitionIndex = analyzeIndex(partitionName);

        satelliteMap.remove(partitionIndex);

    }

    /**
     * Partition-map names carry a positive number that is stored negated, so a name analyzeIndex
     * reads as 2 removes key -2.
     */
    @Override
    public synchronized void releasePartitionMapName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionMapName) {
        SatelliteMap satelliteMap = getSatelliteMap(satelliteName, tableName, cubeSplittableDataSource);

        Integer index = -analyzeIndex(partitionMapName);

        satelliteMap.remove(index);

    }

    /**
     * The partition must already be in the index; otherwise getPartitionMap yields null here.
     */
    @Override
    public synchronized void releaseSectionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionName, String sectionName) {
        PartitionMap partitionMap = getPartitionMap(partitionName, satelliteName, tableName, cubeSplittableDataSource);

        Integer index = analyzeIndex(sectionName);

        partitionMap.remove(index);
    }

    /**
     * Reserves the lowest free negative key and returns its absolute value: with keys {-1, -2, 1}
     * it stores -3 and returns 3.
     */
    @Override
    public synchronized Integer acquireNewPartitionMapIndex(DB cubeSplittableDataSource, String tableName, String satelliteName) {
        SatelliteMap satelliteMap = getSatelliteMap(satelliteName, tableName, cubeSplittableDataSource);

        Integer index = getEmptyNegativeIndex(satelliteMap.keySet());

        satelliteMap.put(index, null);

        return -index;
    }

    /**
     * Has the same precondition as releaseSectionName. The section number is the lowest positive
     * integer missing from the partition's set, so {1, 3} gives 2.
     */
    @Override
    public synchronized String acquireNewSectionName(DB cubeSplittableDataSource, String tableName, String satelliteName, String partitionName) {

        PartitionMap partitionMap = getPartitionMap(partitionName, satelliteName, tableName, cubeSplittableDataSource);


        Integer sectionIndex = getEmptyIndex(partitionMap);

        String sectionName = generateName(sectionIndex, SECTION_PREFIX, NAME_EMPTY);

        partitionMap.add(sectionIndex);

        return sectionName;
    }

    /**
     * Replaces the whole index, so each satellite is rescanned from disk when it is next used.
     */
    @Override
    public synchronized void clear() {
        partitionIndexMap = new HashMap<>();
    }

    @Override
    public synchronized void clear(DB cubeSplittableDataSource) {
        partitionIndexMap.remove(cubeSplittableDataSource.getDBName());
    }

    @Override
    public synchronized void clear(DB cubeSplittableDataSource, String tableName) {
        DBMap cubeSplittableDataSourceMap = getDBMap(cubeSplittableDataSource);

        cubeSplittableDataSourceMap.remove(tableName);
    }

    @Override
    public synchronized void clear(DB cubeSplittableDataSource, String tableName, String satelliteName) {
        TableMap tableMap = getTableMap(tableName, cubeSplittableDataSource);

        tableMap.remove(satelliteName);
    }

    /**
     * Returns the smallest positive integer not in keys, so an empty set gives 1.
     */
    private Integer getEmptyIndex(Set<Integer> keys) {
        int i = 1;
        while (keys.contains(i)) {
            ++i;
        }
        return i;
    }

    /**
     * Mirrors getEmptyIndex by counting down from -1, so positive partition keys never affect the
     * result.
     */
    private Integer getEmptyNegativeIndex(Set<Integer> keySet) {
        int i = -1;
        while (keySet.contains(i)) {
            --i;
        }
        return i;
    }

}
