/*
 * Reads a table stored as a directory, where the child folders under the table path are
 * satellites. Table info is loaded from the table's info file at construction, and partitions are
 * read through the "super" satellite. Satellite objects come from the injected provider, which
 * receives this table and the resolved satellite path. The listing methods filter directory
 * children by the "##" prefix, folder status, the conflict-path check and whether a working path
 * exists, and selectSatellite scores the available satellites against a query's criteria.
 */
package com.solberix.spider.db.table;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.common.exception.DSTableNotExistException;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.io.FileSystem;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

public abstract class AbstractReadableTable implements ReadableTable, Serializable {
    private final DB db;
    protected String tablePath;
    private TableInfo tableInfo;
    protected Platform platform;
    /**
     * Factory that turns a table and a satellite path into a satellite; getSatellite always passes
     * the full path built by the path manager, not the bare name.
     */
    private final BiFunction<ReadableTable, String, ReadableSatellite> satelliteProvider;

    public AbstractReadableTable(DB db, String tablePath, BiFunction<ReadableTable, String, ReadableSatellite> satelliteProvider) {
        this.db = db;
        this.tablePath = tablePath;
        this.satelliteProvider = satelliteProvider;
        this.platform = db.getPlatform();
        // Loading table info here makes construction fail at once with DSTableNotExistException
        // when the info file is missing.
        readTableInfo();
    }

    @Override
    public boolean isRowIndexTable() {
        return false;
    }

    @Override
    public ReadableSatellite getSuperSatellite() {
        return getSatellite("super");
    }

    @Override
    public Platform getPlatform() {
        return platform;
    }

    @Override
    public String getTablePath() {
        return tablePath;
    }

    private String getSatellitePath(String satelliteName) {
        return platform.getPathManager().getSatellitePath(tablePath, satelliteName);
    }

    @Override
    public boolean exist(String satelliteName) {
        return platform.getFileSystem().exists(getSatellitePath(satelliteName));
    }

    @Override
    public ReadableSatellite getSatellite(String satelliteName) {
        // Takes a bare satellite name and resolves it to a path before handing it to the provider,
        // so the stream methods below can map directory child names straight through this method.
        return satelliteProvider.apply(this, platform.getPathManager().getSatellitePath(tablePath, satelliteName));
    }

    @Override
    public List<ReadPartition> getReadPartitions() {
        List<ReadPartition> partitions = new ArrayList<ReadPartition>();
        // Each child of the table directory that is a folder at its partition path is read through
        // the super satellite, not through whichever satellite owns that folder.
        for (String name : platform.getFileSystem().listChildren(tablePath)) {
            if (platform.getFileSystem().isFolder(platform.getPathManager().getPartitionPath(tablePath, name))) {
                partitions.add(getReadPartitionOfSuper(name));
            }
        }
        return partitions;
    }

    @Override
    public TableInfo getTableInfo() {
        return tableInfo;
    }

    private void readTableInfo() {
        String infoPath = platform.getPathManager().getTableInfoPath(tablePath);
        if (!platform.getFileSystem().exists(infoPath)) {
            throw new DSTableNotExistException("Table info lost, path:" + infoPath);
        }
        // An IOException is rethrown as whatever the engine exception handler returns, which this
        // method need not declare.
        try (Input input = platform.getStreamInput(infoPath)) {
            tableInfo = Builders.table().buildFrom(input);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public DB getDB() {
        return db;
    }

    @Override
    public List<ReadableSatellite> getAllSatelliteList() {
        List<String> pathList = platform.getFileSystem().listChildren(tablePath);
        return pathList.stream()
                .filter(p -> {
                    PathManager pathManager = platform.getPathManager();
                    String satellitePath = pathManager.getSatellitePath(tablePath, p);
                    // Names starting with "##" are left out here; getInternalSatelliteList returns
                    // those instead.
                    return !p.startsWith("##") &&
                            platform.getFileSystem().isFolder(satellitePath);
                })
                .map(this::getSatellite)
                .collect(Collectors.toList());
    }

    @Override
    public List<ReadableSatellite> getInternalSatelliteList() {
        List<String> pathList = platform.getFileSystem().listChildren(tablePath);
        return pathList.stream()
                .filter(p -> {
                    PathManager pathManager = platform.getPathManager();
                    String satellitePath = pathManager.getSatellitePath(tablePath, p);
                    // Internal satellites must also fail the conflict-path check, which is applied
                    // to the bare child name.
                    return p.startsWith("##") &&
                            platform.getFileSystem().isFolder(satellitePath) &&
                            !platform.getPathManager().isConflictPath(p);
                })
                .map(this::getSatellite)
                .collect(Collectors.toList());
    }

    @Override
    public List<ReadableSatellite> getAvailableSatelliteList() {
        List<String> pathList = platform.getFileSystem().listChildren(tablePath);
        return pathList.stream()
                .filter(p -> {
                    PathManager pathManager = platform.getPathManager();
                    String satellitePath = platform.getPathManager().getSatellitePath(tablePath, p);
                    String workingPath = pathManager.getWorkingPath(satellitePath);
                    FileSystem fileSystem = platform.getFileSystem();
                    // Unlike the two lists above, this one keeps "##" names. It drops conflict
                    // names, non-folders and any satellite whose working path exists.
                    return !platform.getPathManager().isConflictPath(p) && fileSystem.isFolder(satellitePath) &&
                            !platform.getFileSystem().exists(workingPath);
                })
                .map(this::getSatellite)
                .collect(Collectors.toList());
    }

    @Override
    public ReadableSatellite selectSatellite(BaseCriteria baseCriteria) {
        List<ReadableSatellite> readableSatelliteList = getAvailableSatelliteList();
        // Starting at -1 means any score of 0 or more can win. The comparison is strict, so on
        // ties the first satellite in listing order wins: for example, scores 2, 5, 5 select the
        // second satellite.
        int maxScore = -1;
        ReadableSatellite selectedSatellite = null;
        for (ReadableSatellite readableSatellite : readableSatelliteList) {
            int score = readableSatellite.score(baseCriteria);
            if (score > maxScore) {
                maxScore = score;
                selectedSatellite = readableSatellite;
            }
        }
        if (selectedSatellite != null) {
            FineLoggerFactory.getLogger().info("Selected satellite: " + selectedSatellite.getName());
        } else {
            FineLoggerFactory.getLogger().warn("No matched satellite, use super by default");
            // When no satellite is available or every score is below 0, super is returned even if
            // the filter above excluded it.
            selectedSatellite = getSuperSatellite();
        }
        return selectedSatellite;
    }

    @Override
    public List<ReadableSatellite> getSatelliteListButSuper() {
        List<String> pathList = platform.getFileSystem().listChildren(tablePath);
        // Excludes exactly the name "super", as well as "##" names and non-folders.
        return pathList.stream()
                .filter(p -> !p.equals("super"))
                .filter(p -> {
                    PathManager pathManager = platform.getPathManager();
                    String satellitePath = pathManager.getSatellitePath(tablePath, p);
                    return !p.startsWith("##") &&
                            platform.getFileSystem().isFolder(satellitePath);
                })
                .map(this::getSatellite)
                .collect(Collectors.toList());
    }
}
