/*
 * Partition-aware builder for a SatelliteInfo, set by name, persistence flag and base criteria.
 * The criteria comes either from a callback on a BaseCriteriaBuilder or from a column list, and
 * superSatellite also takes a column list.
 */
package com.solberix.spider.db.builder;

import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.satellite.info.SatelliteInfo;

import java.util.List;
import java.util.function.Consumer;

public interface SatelliteBuilder extends PartitionAwareBuilder<SatelliteInfo, SatelliteBuilder> {
    SatelliteBuilder setName(String name);

    SatelliteBuilder baseCriteria(Consumer<BaseCriteriaBuilder> action);

    SatelliteBuilder baseCriteriaFromColumnList(List<ColumnInfo> columnList);

    SatelliteBuilder superSatellite(List<ColumnInfo> columnList);

    SatelliteBuilder setNeedPersist(boolean needPersist);
}
