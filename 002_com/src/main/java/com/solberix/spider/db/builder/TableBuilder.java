/*
 * Table builder that combines partition-policy setup with column collection, plus name,
 * persistence flag, indexes, creation time, state and async compression config. Name and
 * compression config can be read back. buildSuperSatelliteInfo yields a SatelliteInfo, unlike
 * build, which yields the TableInfo.
 */
package com.solberix.spider.db.builder;

import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.db.index.IndexInfo;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.table.TableState;
import com.solberix.spider.db.table.info.TableInfo;

import java.util.List;

public interface TableBuilder extends PartitionAwareBuilder<TableInfo, TableBuilder>,
        BaseFieldsSchemaBuilder<TableInfo, TableBuilder> {
    TableBuilder setName(String name);

    String getName();

    TableBuilder setNeedPersist(boolean needPersist);

    TableBuilder addIndexInfo(String indexName, IndexInfo.Type type);

    TableBuilder setIndexInfoList(List<IndexInfo> indexInfoList);

    TableBuilder setCreateTime(long createTime);

    TableBuilder setState(TableState state);

    TableBuilder setAsynCompressConfig(AsynCompressConfig asynCompressConfig);

    AsynCompressConfig getAsynCompressConfig();

    SatelliteInfo buildSuperSatelliteInfo();
}
