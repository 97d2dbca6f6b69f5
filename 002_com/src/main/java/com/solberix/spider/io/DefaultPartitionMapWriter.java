/*
 * Writes partition-map records (section, partition, section mark and section location info) as
 * serialized objects to a temporary file. On close it appends a null terminator, closes the stream
 * and renames the temporary file to its final path. The index acquired from NameNode at
 * construction names both paths. Section info, section marks and the finished file are registered
 * as modified with a data file monitor. Writes must happen before close.
 */
package com.solberix.spider.io;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.fun.extension.DataFileMonitorExtension;
import com.solberix.io.Output;
import com.solberix.spider.alluxioskew.SectionLocationInfo;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.SectionMarkInfo;
import com.solberix.spider.db.table.partition.PartitionInfo;

import java.io.IOException;

public class DefaultPartitionMapWriter implements PartitionMapWriter {

    private final Output output;

    private final Platform platform;
    private final String tempPath;
    private final String destPath;
    private final DataFileMonitorExtension.DataFileMonitor dataFileMonitor;

    /**
     * Derives the satellite path from the DB path, table name and satellite name before
     * delegating.
     */
    public DefaultPartitionMapWriter(Platform platform, DB db, String tableName, String satelliteName, boolean needPersist) {
        this(platform, db, tableName, satelliteName, combineSatellitePath(platform, db, tableName, satelliteName), needPersist);
    }


    public DefaultPartitionMapWriter(Platform platform, DB db, String tableName, String satelliteName, String satellitePath, boolean needPersist) {
        this.platform = platform;
        // This index determines both the temporary and final file names used by this writer.
        Integer index = NameNode.get().acquireNewPartitionMapIndex(db, tableName, satelliteName);
        PathManager pathManager = platform.getPathManager();
        this.tempPath = pathManager.getTempPartitionMapPath(satellitePath, index);
        this.destPath = pathManager.getPartitionMapPath(satellitePath, index);
        // The output is opened here, so the temporary file is created as soon as the writer is
        // constructed.
        output = platform.getOutput(tempPath, needPersist);
        dataFileMonitor = DataFileMonitorExtension.getMonitor(db, tableName, satellitePath);
    }

    private static String combineSatellitePath(Platform platform, DB db, String tableName, String satelliteName) {
        PathManager pathManager = platform.getPathManager();
        String tablePath = pathManager.getTablePath(db.getDBPath(), tableName);
        return pathManager.getSatellitePath(tablePath, satelliteName);
    }

    @Override
    public void write(SectionInfo... sectionInfos) {
        // Each object is written and then registered with the monitor. An IOException is converted
        // by the handler and thrown, stopping the loop while leaving earlier records already
        // written.
        for (SectionInfo sectionInfo : sectionInfos) {
            try {
                OutputHelper.writeObject(output, sectionInfo);
                dataFileMonitor.registerModified(sectionInfo);
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }

        }
    }

    @Override
    public void write(PartitionInfo... partitionInfos) {
        // Unlike section info, partition info is written without being registered with the
        // monitor.
        for (PartitionInfo partitionInfo : partitionInfos) {
            try {
                OutputHelper.writeObject(output, partitionInfo);
            } catch (IOException e) {
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
    }

    @Override
    public void write(SectionMarkInfo sectionMarkInfo) {
        try {
            OutputHelper.writeObject(output, sectionMarkInfo);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
        dataFileMonitor.registerModified(sectionMarkInfo);
    }

    @Override
    public void write(SectionLocationInfo sectionLocationInfo) {
        try {
            OutputHelper.writeObject(output, sectionLocationInfo);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * The order matters: the null terminator tells readers where to stop, the stream is closed
     * before the rename so the final path only appears with complete content, and only then is it
     * registered.
     */
    @Override
    public void close() throws IOException {
        // write a null object to indicate that the input needs to stop reading
        OutputHelper.writeObject(output, null);
        output.close();
        platform.getFileSystem().rename(tempPath, destPath);
        dataFileMonitor.registerModified(destPath);
    }
}
