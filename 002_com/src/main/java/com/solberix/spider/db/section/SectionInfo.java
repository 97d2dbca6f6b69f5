/*
 * Describes a stored section: its name, partition key and name, location, total row count and
 * creation time. The nested Builder gathers these through chained setters and always produces a
 * SectionInfoV2, either from its fields or by reading an Input. from copies an existing record
 * without its creation time. cloneFrom keeps the creation time. build stamps the current clock
 * whenever the creation time is zero or negative.
 */
package com.solberix.spider.db.section;

import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Input;
import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.db.basic.DBModelInfo;
import com.solberix.spider.db.builder.SectionBuilder;
import com.solberix.spider.db.table.partition.PartitionInfo;

import java.io.IOException;

public interface SectionInfo extends DBModelInfo {

    String getSectionName();

    String getPartitionKey();

    String getLocation();

    String getPartitionName();

    long getTotalRowCount();

    long getCreationTimeMillis();


    /**
     * A mutable builder whose setters all return this for chaining. The compress config it holds
     * is not part of the built record.
     */
    class Builder implements SectionBuilder {
        private String sectionName;
        private String partitionKey;
        private String partitionName;
        private String location;
        private long totalRowCount;
        private long creationTimeMillis;
        private AsynCompressConfig asynCompressConfig;

        @Override
        public String getSectionName() {
            return sectionName;
        }

        @Override
        public SectionBuilder setSectionName(String sectionName) {
            this.sectionName = sectionName;
            return this;
        }

        @Override
        public SectionBuilder setPartition(PartitionInfo partition) {
            // Copies both key and name from the partition. A null partition throws
            // NullPointerException.
            this.partitionKey = partition.getKey();
            this.partitionName = partition.getName();
            return this;
        }

        @Override
        public String getPartitionKey() {
            return partitionKey;
        }

        @Override
        public SectionBuilder setPartitionKey(String partitionKey) {
            this.partitionKey = partitionKey;
            return this;
        }

        @Override
        public String getPartitionName() {
            return partitionName;
        }

        @Override
        public SectionBuilder setPartitionName(String partitionName) {
            this.partitionName = partitionName;
            return this;
        }

        @Override
        public String getLocation() {
            return location;
        }

        @Override
        public SectionBuilder setLocation(String location) {
            this.location = location;
            return this;
        }

        @Override
        public long getTotalRowCount() {
            return totalRowCount;
        }

        @Override
        public SectionBuilder setTotalRowCount(long totalRowCount) {
            this.totalRowCount = totalRowCount;
            return this;
        }

        @Override
        public long getCreationTimeMillis() {
            return creationTimeMillis;
        }

        @Override
        public SectionBuilder setCreationTimeMillis(long creationTimeMillis) {
            this.creationTimeMillis = creationTimeMillis;
            return this;
        }

        @Override
        public AsynCompressConfig getAsynCompressConfig() {
            return asynCompressConfig;
        }

        @Override
        public SectionBuilder setAsynCompressConfig(AsynCompressConfig asynCompressConfig) {
            this.asynCompressConfig = asynCompressConfig;
            return this;
        }

        @Override
        public SectionInfo build() {
            long tempCreationTimestamp = creationTimeMillis;
            // A zero or negative time means none was set. For example, after from(old) without
            // setCreationTimeMillis the value stays 0 and build records the current time.
            if (tempCreationTimestamp <= 0) {
                tempCreationTimestamp = System.currentTimeMillis();
            }
            // Uses the V2 constructor's argument order, with sectionName first.
            return new SectionInfoV2(sectionName, partitionKey, partitionName, location, totalRowCount, tempCreationTimestamp);
        }

        @Override
        public SectionInfo buildFrom(Input input) {
            try {
                return new SectionInfoV2(input);
            } catch (IOException e) {
                // An IOException is handed to the engine handler, and whatever it returns is
                // thrown instead.
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }

        @Override
        public SectionBuilder from(SectionInfo original) {
            // Copies everything except creation time and compress config, so a built copy gets a
            // new timestamp unless one is set.
            sectionName = original.getSectionName();
            partitionKey = original.getPartitionKey();
            partitionName = original.getPartitionName();
            location = original.getLocation();
            totalRowCount = original.getTotalRowCount();
            return this;
        }

        @Override
        public SectionBuilder cloneFrom(SectionInfo original) {
            this.from(original);
            // For a SectionInfoV1 original this copies 0, so build still stamps the current time.
            creationTimeMillis = original.getCreationTimeMillis();
            return this;
        }
    }
}
