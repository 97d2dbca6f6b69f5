/*
 * Ties storage to execution by holding a FileSystem and a PathManager, which partitions use for
 * folder and path work, and declaring factories for inputs, outputs, task pipes, broadcasts, DBs,
 * locks, partitions and sections that subclasses implement. The static helpers build local
 * platforms and Spark or local task pipes without an instance. Equality and hashing depend only on
 * the class, the path manager and the file system. As a Spark KnownSizeEstimation it reports a
 * fixed size rather than having its fields measured.
 */
package com.solberix.spider.db.platform;

import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.cluster.spark.TaskPartition;
import com.solberix.spider.cluster.spark.TaskPriority;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.partition.AbstractWritablePartition;
import com.solberix.spider.db.platform.scheduler.Broadcast;
import com.solberix.spider.db.platform.scheduler.LocalTaskPipe;
import com.solberix.spider.db.platform.scheduler.SparkTaskPipe;
import com.solberix.spider.db.platform.scheduler.TaskPipe;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.AbstractWritableSection;
import com.solberix.spider.db.section.DefaultSectionSupplier;
import com.solberix.spider.db.section.WritableSection;
import com.solberix.spider.db.table.partition.PartitionInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.writer.MassWriteFlow;
import com.solberix.spider.direct.procedure.ExecuteProcedures;
import com.solberix.spider.io.DefaultPartitionMapWriter;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.io.LocalPlatform;
import com.solberix.spider.lock.LockManager;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.spark.util.KnownSizeEstimation;

public abstract class Platform implements Serializable, KnownSizeEstimation {

    private FileSystem fileSystem;
    private PathManager pathManager;

    public Platform(FileSystem fileSystem, PathManager pathManager) {
        this.fileSystem = fileSystem;
        this.pathManager = pathManager;
    }


    /**
     * Returns a new LocalPlatform on every call, so two calls give distinct instances that compare
     * by equals rather than identity.
     */
    public static Platform local() {
        return new LocalPlatform();
    }

    /**
     * Always delegates to local(); nothing here selects any other platform.
     */
    public static Platform getPlatform() {
        return local();
    }

    public static <T> TaskPipe<T> sparkTask(final TaskPartition<T>[] partitions, TaskPriority taskPriority, Class<?> belongClass) {return new SparkTaskPipe<>(partitions, taskPriority, belongClass);}

    /**
     * Unlike sparkTask, the local pipe ignores taskPriority and belongClass and only receives the
     * partitions.
     */
    public static <T> TaskPipe<T> localTask(final TaskPartition<T>[] partitions, TaskPriority taskPriority, Class<?> belongClass) {
        return new LocalTaskPipe<T>(partitions);
    }

    public FileSystem getFileSystem() {
        return fileSystem;
    }

    public PathManager getPathManager() {
        return pathManager;
    }



    public abstract Input getRandomInput(String path);

    public abstract Input getStreamInput(String path);

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so platforms that are equal hash alike.
        return new HashCodeBuilder()
                .append(pathManager)
                .append(fileSystem)
                .toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {return true;}
        // Requires the exact same class, so two different subclasses with equal fields are never
        // equal.
        if (o == null || getClass() != o.getClass()) {return false;}
        Platform that = (Platform) o;
        return new EqualsBuilder()
                .append(pathManager, that.pathManager)
                .append(fileSystem, that.fileSystem)
                .build();
    }


    /**
     * The overloads below all end here: getOutput(path) becomes (path, null, true),
     * getOutput(path, location) becomes (path, location, true), and getOutput(path, flag) passes a
     * null location.
     */
    public abstract Output getOutput(String path, String location, boolean inputStreamClosePersist);

    public Output getOutput(String path, String location) {
        return getOutput(path, location, true);
    }

    public Output getOutput(String path, boolean inputStreamClosePersist) {
        return getOutput(path, null, inputStreamClosePersist);
    }

    public Output getOutput(String path) {
        return getOutput(path, true);
    }

    /**
     * Instance counterpart of the static sparkTask and localTask helpers, letting each subclass
     * pick its own pipe.
     */
    public abstract <T> TaskPipe<T> task(final TaskPartition<T>[] partitions, TaskPriority taskPriority, Class<?> belongClass);

    public abstract <T> Broadcast<T> broadcast(T value);

    public abstract ExecuteProcedures getQueryProcedure();

    public abstract DB getDB(String root, String name);

    public abstract LockManager getLockManager();

    /**
     * Both factories return the abstract writable partition type, whose constructor creates the
     * partition folder if it is missing.
     */
    public abstract AbstractWritablePartition openWritablePartition(PartitionInfo partitionInfo,
                                                                    DB db,
                                                                    SatelliteMeta satelliteMeta);

    public abstract AbstractWritablePartition createPartition(PartitionInfo partitionInfo, DB db,
                                                              SatelliteMeta satelliteMeta);

    /**
     * AbstractWritablePartition.createSection calls this with a builder already carrying the
     * partition info, location and asynchronous compression config.
     */
    public abstract AbstractWritableSection createSection(DB db,
                                                          SatelliteMeta satelliteMeta,
                                                          SectionBuilder sectionBuilder);

    public abstract AbstractWritableSection createSectionNoOrder(DB db,
                                                                 SatelliteMeta satelliteMeta,
                                                                 SectionBuilder sectionBuilder);

    /**
     * Builds a new DefaultSectionSupplier on each call, passing the arguments through in the same
     * order; subclasses can override it since it is not final.
     */
    public SectionStore getSectionStore(String tableMark, String targetMark, String partitionKey,
                                        String partitionTag, String sectionMark, String location) {
        return new DefaultSectionSupplier(tableMark, targetMark, partitionKey, partitionTag, sectionMark, location);
    }

    /**
     * Creates a new writer on each call, handing it this platform along with the DB, table and
     * target names.
     */
    public DefaultPartitionMapWriter createNewPartitionMap(DB db, String tableName, String targetName, boolean needIndexMap) {
        return new DefaultPartitionMapWriter(this, db, tableName, targetName, needIndexMap);
    }

    public abstract MassWriteFlow buildMassWriteFlow(List<String> sectionPaths, String tableName, String satelliteName);

    @Override
    public long estimatedSize() {
        // Spark's size estimator uses this value instead of walking the object's fields, so the
        // FileSystem and PathManager are never counted, whatever their size.
        return 48;
    }

    public abstract WritableSection createSectionNoOrderRowIndex(DB db, RowIndexInfo rowIndexInfo, SatelliteMeta writeRowIndexSatellite, SectionBuilder sectionBuilder);
}
