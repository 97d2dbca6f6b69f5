/*
 * Names a section by table, satellite, partition key and name, section name and location, and
 * gives per-entity column reads.
 */
package com.solberix.spider.db.table.partition;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.db.table.ColumnRandomReadable;

import java.io.Serializable;

public interface SectionSupplier extends Serializable {


    String getTableName();

    String getSatelliteName();

    String getPartitionKey();

    String getPartitionName();

    String getSectionName();

    String getSectionLocation();

    ColumnRandomReadable getColumnRandomReadable(Entity entity);
}
