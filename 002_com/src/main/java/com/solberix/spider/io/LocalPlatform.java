/*
 * Provides the local form of Platform. It passes LocalFileSystem and LocalPathManager to the base
 * class and builds in-process versions of everything else: local inputs and outputs, a task pipe
 * over the given partitions, broadcast wrappers, LocalDB, LocalLockManager, local write partitions
 * and unordered sections, and a shuffle write flow. Hints that a clustered platform might use,
 * such as location, persistence, priority and target class, are ignored. Query procedures are not
 * supported.
 */
package com.solberix.spider.io;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.io.IOFactory;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.NameNode;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.partition.AbstractWritablePartition;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.platform.scheduler.Broadcast;
import com.solberix.spider.db.platform.scheduler.LocalBroadcast;
import com.solberix.spider.db.platform.scheduler.LocalTaskPipe;
import com.solberix.spider.db.platform.scheduler.TaskPipe;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.AbstractWritableSection;
import com.solberix.spider.db.section.WritableSection;
import com.solberix.spider.db.table.partition.PartitionInfo;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.writer.MassWriteFlow;
import com.solberix.spider.direct.procedure.ExecuteProcedures;
import com.solberix.spider.local.LocalDB;
import com.solberix.spider.local.LocalNoOrderWriteSection;
import com.solberix.spider.local.LocalPathManager;
import com.solberix.spider.local.LocalWritePartition;
import com.solberix.spider.local.rowindex.LocalNoOrderRowIndexWriteSection;
import com.solberix.spider.local.write.LocalShuffleWriteFlow;
import com.solberix.spider.lock.LockManager;
import com.solberix.spider.lock.local.LocalLockManager;

import java.util.List;

public class LocalPlatform extends Platform {

    public LocalPlatform() {
        super(LocalFileSystem.get(), LocalPathManager.get());
    }

    @Override
    public Input getRandomInput(String path) {
        return IOFactory.localInput(path);
    }

    @Override
    public Input getStreamInput(String path) {
        // Stream reads and random reads open the same local input.
        return getRandomInput(path);
    }

    @Override
    public Output getOutput(String path, String location, boolean needPersist) {
        // The location and needPersist arguments have no effect here; every output is a plain
        // local file output.
        return IOFactory.localOutput(path);
    }

    @Override
    public <T> TaskPipe<T> task(TaskPartition<T>[] partitions, TaskPriority taskPriority, Class<?> cls) {
        // Only the partitions are used; the priority and class arguments are ignored.
        return new LocalTaskPipe<>(partitions);
    }

    @Override
    public <T> Broadcast<T> broadcast(T value) {
        return new LocalBroadcast<>(value);
    }

    @Override
    public ExecuteProcedures getQueryProcedure() {
        // Always throws, because this platform offers no query procedures.
        throw new DSUnsupportedException();
    }

    @Override
    public DB getDB(String dbPath, String dbName) {
        // Each database gets a fresh lock manager from getLockManager.
        return new LocalDB(dbName, dbPath, getLockManager());
    }

    @Override
    public LockManager getLockManager() {
        // Returns a new LocalLockManager on each call, so this class shares no lock manager
        // between callers.
        return new LocalLockManager();
    }

    @Override
    public AbstractWritablePartition openWritablePartition(PartitionInfo partitionInfo, DB db, SatelliteMeta satelliteMeta) {
        return new LocalWritePartition(partitionInfo, db, satelliteMeta);
    }

    @Override
    public AbstractWritablePartition createPartition(PartitionInfo partitionInfo, DB db, SatelliteMeta satelliteMeta) {
        // Unlike openWritablePartition, this also registers the partition name with NameNode under
        // the database, table and meta name, so the new partition can be found by name.
        AbstractWritablePartition result = new LocalWritePartition(partitionInfo, db, satelliteMeta);
        NameNode.get().registerPartitionName(db, satelliteMeta.getTableName(), satelliteMeta.getName(), partitionInfo.getName());
        return result;
    }

    @Override
    public AbstractWritableSection createSection(DB db, SatelliteMeta satelliteMeta, SectionBuilder sectionBuilder) {
        // The ordered and unordered requests both return the same unordered local section.
        return createSectionNoOrder(db, satelliteMeta, sectionBuilder);
    }

    @Override
    public AbstractWritableSection createSectionNoOrder(DB db, SatelliteMeta satelliteMeta, SectionBuilder sectionBuilder) {
        return new LocalNoOrderWriteSection(db, this, satelliteMeta, sectionBuilder);
    }

    @Override
    public WritableSection createSectionNoOrderRowIndex(DB db, RowIndexInfo rowIndexInfo, SatelliteMeta satelliteMeta, SectionBuilder sectionBuilder) {
        return new LocalNoOrderRowIndexWriteSection(db, this, rowIndexInfo, satelliteMeta, sectionBuilder);
    }

    @Override
    public MassWriteFlow buildMassWriteFlow(List<String> srcSectionPathList, String tgtSectionPath, String location) {
        // The location argument is dropped; the flow only needs the source section paths and the
        // target section path.
        return new LocalShuffleWriteFlow(srcSectionPathList, tgtSectionPath);
    }
}
