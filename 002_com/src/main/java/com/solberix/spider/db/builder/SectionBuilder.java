/*
 * Builder for a SectionInfo with a getter for each setter except setPartition. Code can therefore
 * read back the section and partition names, partition key, location, total row count, creation
 * time in milliseconds and async compression config before build.
 */
package com.solberix.spider.db.builder;

import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.table.partition.PartitionInfo;

public interface SectionBuilder extends DBInfoBuilder<SectionInfo, SectionBuilder> {
    String getSectionName();

    SectionBuilder setSectionName(String sectionName);

    SectionBuilder setPartition(PartitionInfo partitionInfo);

    String getPartitionKey();

    SectionBuilder setPartitionKey(String partitionKey);

    String getPartitionName();

    SectionBuilder setPartitionName(String partitionName);

    String getLocation();

    SectionBuilder setLocation(String location);

    long getTotalRowCount();

    SectionBuilder setTotalRowCount(long totalRowCount);

    long getCreationTimeMillis();

    SectionBuilder setCreationTimeMillis(long creationTimeMillis);

    AsynCompressConfig getAsynCompressConfig();

    SectionBuilder setAsynCompressConfig(AsynCompressConfig asynCompressConfig);
}
