/*
 * Runs a delete request against one table as a set of platform tasks, one per matching section
 * store. process takes the table's update-delete write lock, broadcasts the criteria and starts
 * the partitions asynchronously. Each partition scans its section, marks rows that match the
 * filter and returns a count plus new mark info. The caller then writes all mark infos into a new
 * partition map, sums the counts, schedules a join-cache clear, refreshes the table's modify time
 * and releases the lock in finally.
 */
package com.solberix.spider.compute.deletion;

import com.solberix.base.concurrent.future.Future;
import com.solberix.base.concurrent.future.cancel.CancelContextManager;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.impl.criterion.DeleteCriteria;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.procedure.tag.Tags;
import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.common.exception.DSLockNotAcquiredException;
import com.solberix.spider.common.task.service.BackgroundService;
import com.solberix.spider.compute.deletion.context.ActorContext;
import com.solberix.spider.compute.deletion.delete.Delete;
import com.solberix.spider.compute.deletion.where.Where;
import com.solberix.spider.db.location.LocationAdviser;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.platform.scheduler.Broadcast;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.SectionMarkInfo;
import com.solberix.spider.db.section.SectionMarkInfoV2;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.SatelliteEntity;
import com.solberix.spider.direct.struct.SimpleSatelliteEntity;
import com.solberix.spider.io.PartitionMapWriter;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.spider.sparksql.struct.internalRow.column.MarkDeleteWrapper;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class DeleteImmediateProcedure implements TagProcedure<DeleteCriteria, Integer> {

    /**
     * Tag name this procedure reports together with the filter tag.
     */
    private static final String DELETE_TAG = "delete";

    @Override
    public Tag handleTag(DeleteCriteria baseCriteria) {
        return Tag.make(DELETE_TAG).add(Tags.FILTER);
    }

    @Override
    public Integer process(DeleteCriteria baseCriteria) {
        DSEntity entity = (DSEntity) baseCriteria.getEntity();
        final String tableName = entity.getTableName();
        SatelliteEntity satelliteEntity;
        // A plain entity is treated as its satellite named "super", so the rest of the method
        // always works through a satellite name.
        if (entity instanceof SatelliteEntity) {
            satelliteEntity = (SatelliteEntity) entity;
        } else {
            satelliteEntity = new SimpleSatelliteEntity(entity.getDB(), entity.getTableName(), "super");
        }
        // Taken outside the try: if locking fails it throws before anything exists to unlock, and
        // once held the lock is released in finally on every path.
        LockFacade lock = doLock(entity, tableName);
        try {
            ReadableTable readableTable = DSEntityFacade.getReadTable(entity);
            ReadableSatellite readableSatellite = readableTable.getSatellite(satelliteEntity.getSatelliteName());
            Platform platform = entity.getDB().getPlatform();
            // Broadcasting gives every partition the same criteria, read back through getValue on
            // the worker.
            Broadcast<DeleteCriteria> deleteCriteriaBD = platform.broadcast(baseCriteria);
            TaskPartition<DeleteResult>[] basePartitions = getBasePartitions(platform, deleteCriteriaBD, readableSatellite);
            if (basePartitions.length == 0) {
                FineLoggerFactory.getLogger().info("No partition matched");
                return 0;
            }
            Future<List<DeleteResult>> future = platform.task(basePartitions,TaskPriority.RealTime, DeleteResult.class)
                    .collectAsync();
            // Registered before waiting, so cancelling the current context also cancels the
            // running tasks.
            CancelContextManager.getCurrentContext()
                    .ifPresent(cancelContext ->
                            cancelContext.registerCancelAction(future :: cancel)
                    );
            // Covers an interrupt that arrived before the cancel action existed.
            if (Thread.currentThread().isInterrupted()) {
                future.cancel();
            }
            // Blocks until every partition has finished; partitions that deleted nothing
            // contribute null entries.
            List<DeleteResult> deleteResultList = future.get();
            int result = 0;
            // Example: partitions returning 2, null and 5 give a result of 7, and only the two
            // non-null mark infos are written.
            try (PartitionMapWriter writer = platform.createNewPartitionMap(entity.getDB(), entity.getTableName(), satelliteEntity.getSatelliteName(), readableSatellite.getSatelliteMeta().isNeedPersist())) {
                for (DeleteResult deleteResult : deleteResultList) {
                    if (deleteResult != null) {
                        result += deleteResult.getDeletedCount();
                        SectionMarkInfo markInfo = deleteResult.getSectionMarkInfo();
                        writer.write(markInfo);
                    }
                }
            } catch (IOException e) {
                // Write or close failures of the partition map go through the engine exception
                // handler and reach the caller as its exception.
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
            // The join cache is cleared in the background, while the modify time is refreshed
            // before the lock is released.
            BackgroundService.INSTANCE.submit(() -> entity.getDB().clearJoinCache(entity.getTableName()));
            refreshModifyTime(entity);
            return result;
        } finally {
            lock.unlock();
        }
    }

    private void refreshModifyTime(DSEntity entity) {
        WritableTable writableTable = entity.getDB().openWritableTable(entity.getTableName());
        writableTable.refreshModifyTime();
    }

    /**
     * Waits through waitLock on a lock keyed by the fixed name "update-delete" and the table name.
     * On timeout it logs the configured wait time and the elapsed time, then throws
     * DSLockNotAcquiredException.
     */
    private LockFacade doLock(DSEntity entity, String tableName) {
        long time = System.currentTimeMillis();
        LockFacade lock = entity.getDB().writeLock(new LockPath("update-delete", entity.getTableName()));
        if (!lock.waitLock()) {
            FineLoggerFactory.getLogger().warn("try to acquire lock in "
                    + ClientConfig.INSTANCE.getLong(ClientPropertyKey.LOCK_WAIT_TIME) + " ms, but after "
                    + (System.currentTimeMillis() - time) + " ms ,Unable to acquire lock for table: " + tableName);
            throw new DSLockNotAcquiredException("Unable to acquire lock for table:" + tableName);
        }
        FineLoggerFactory.getLogger().info("Acquire lock for table {} : {}ms", tableName, System.currentTimeMillis() - time);
        return lock;
    }

    /**
     * One partition per computed section store; each partition's index is its position in the list
     * and its preferred locations come from the location adviser for that store.
     */
    private TaskPartition<DeleteResult>[] getBasePartitions(Platform platform, Broadcast<DeleteCriteria> baseCriteria, ReadableSatellite readableSatellite) {
        List<SectionStore> stores = readableSatellite.getComputedSectionStoreList(baseCriteria.getValue());
        LocationAdviser locationAdviser = new LocationAdviser(platform);
        // A generic array cannot be created directly, so a raw array is assigned here as an
        // unchecked conversion.
        TaskPartition<DeleteResult>[] partitions = new TaskPartition[stores.size()];
        for (int index = 0; index < stores.size(); index++) {
            SectionStore store = stores.get(index);
            partitions[index] = new DeleteSparkPartition(baseCriteria, store, index, locationAdviser.adviseLocationList(store));
            FineLoggerFactory.getLogger().info("Assign sectionStore: {}", store);
        }
        return partitions;
    }

    /**
     * Work unit for one section store. It carries the broadcast criteria, the store, its index and
     * its preferred hosts, and rebuilds the section and delete context inside compute.
     */
    public static class DeleteSparkPartition implements TaskPartition<DeleteResult> {

        private final Broadcast<DeleteCriteria> deleteCriteriaDB;
        private final SectionStore sectionStore;
        private final int index;
        private final List<String> locationList;

        private DeleteSparkPartition(Broadcast<DeleteCriteria> deleteCriteriaDB, SectionStore sectionStore, int index, List<String> locationList) {
            this.deleteCriteriaDB = deleteCriteriaDB;
            this.sectionStore = sectionStore;
            this.index = index;
            this.locationList = locationList;
        }

        @Override
        public DeleteResult compute() {
            DeleteCriteria deleteCriteria = deleteCriteriaDB.getValue();
            DSEntity dsEntity = (DSEntity) deleteCriteria.getEntity();
            int currentDeleteCount = 0;
            ReadableSection readableSection = dsEntity.getDB().getReadableSection(sectionStore);
            Delete delete;
            int totalDeletedCount;
            // The wrapper is closed when this block ends, including on failure; the new mark name
            // and total are read from the delete object afterwards.
            try (MarkDeleteWrapper wrapper = new MarkDeleteWrapper(readableSection.getMark())) {
                ActorContext actorContext = ActorContextCreator.createDelete(deleteCriteria, wrapper, readableSection);
                Where where = actorContext.getWhere();
                delete = actorContext.getDelete();
                while (delete.next()) {
                     if (where.match(delete.getRow())) {
                        currentDeleteCount++;
                        delete.delete();
                    }
                }
                // Stored in the mark info, while currentDeleteCount, the rows matched in this run,
                // is what the caller adds to the returned total.
                totalDeletedCount = delete.countTotalDeleted();
            } catch (Throwable t) {
               // Any failure, checked or not, is passed through the engine exception handler and
               // rethrown from the task.
               throw EngineExceptionHandlerManager.INSTANCE.handle(t);
            }
            if (currentDeleteCount > 0) {
                SectionMarkInfo sectionMarkInfo = new
                        SectionMarkInfoV2(sectionStore.getPartitionKey(),
                        sectionStore.getSectionName(),
                        delete.getNewMarkName(),
                        totalDeletedCount);
                return new DeleteResult(currentDeleteCount, sectionMarkInfo);
            }
            return null;
        }

        @Override
        public List<String> getPreferredLocations() {
            return locationList;
        }

        @Override
        public int index() {
            return index;
        }
    }


    /**
     * Result of one partition: rows deleted in this run and the mark info to record for its
     * section.
     */
    public static class DeleteResult implements Serializable {
        private final int deletedCount;
        private final SectionMarkInfo sectionMarkInfo;

        private DeleteResult(int deletedCount, SectionMarkInfo sectionMarkInfo) {
            this.deletedCount = deletedCount;
            this.sectionMarkInfo = sectionMarkInfo;
        }

        public int getDeletedCount() {
            return deletedCount;
        }

        public SectionMarkInfo getSectionMarkInfo() {
            return sectionMarkInfo;
        }
    }
}
