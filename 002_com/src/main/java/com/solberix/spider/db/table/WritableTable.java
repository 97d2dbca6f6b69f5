/*
 * Write-side contract for a table: besides appending rows and reading as a Table, it publishes
 * events to TableEventSubscriber listeners and manages the table's named satellites. Satellites
 * can be created empty or populated, looked up, checked for existence, deleted, or repartitioned
 * under a PartitionPolicy, either blocking or through a Future.
 */
package com.solberix.spider.db.table;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.event.EventPublisher;
import com.solberix.event.TableEventSubscriber;
import com.solberix.procedure.Procedure;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.WritableSatellite;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.table.policy.PartitionPolicy;

import java.util.concurrent.Future;

public interface WritableTable extends RowAppendable, Table, EventPublisher<TableEventSubscriber> {
    void renameTable(String name);

    void refreshTableState(TableState tableState);

    void refreshModifyTime();

    Future<WritableSatellite> createSatelliteAsync(SatelliteInfo satelliteInfo);

    void deleteSatellite(String satelliteName);

    /**
     * The asynchronous variant takes an isSatelliteUpdate flag, while the blocking repartition
     * below takes deleteSource instead, so the two are not interchangeable one for one.
     */
    Future<WritableSatellite> repartitionAsync(String satelliteName, PartitionPolicy partitionPolicy, boolean isSatelliteUpdate);

    WritableSatellite repartition(String satelliteName, PartitionPolicy partitionPolicy, boolean deleteSource);

    boolean exist(String satelliteName);

    WritableSatellite createEmptySatellite(SatelliteInfo satelliteInfo);

    WritableSatellite createSatellite(SatelliteInfo satelliteInfo);

    String getTablePath();

    Platform getPlatform();

    WritableSatellite getWritableSatellite(String name);

    /**
     * Registers a procedure from BaseCriteria to DataModel against this table.
     */
    void registerBuildIndex(Procedure<BaseCriteria, DataModel> changeSets);

    void commitWithoutMerging();
}
