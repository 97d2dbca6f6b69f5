/*
 * Describes one stored section by table, satellite, partition key, partition name, section name
 * and location, and turns it into a readable column source through the entity's database. Equality
 * and hashing use only four fields: table, satellite, partition key and section name. Partition
 * name and location do not affect identity. Ordering compares the toString text, which does
 * include the location.
 */
package com.solberix.spider.db.section;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.struct.DSEntity;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;

public class DefaultSectionSupplier implements SectionStore {
    private String tableName;
    private String satelliteName;
    private String partitionKey;
    private String sectionName;
    private String partitionName;
    private String sectionLocation;

    public DefaultSectionSupplier(String tableName, String satelliteName, String partitionKey, String partitionName, String sectionName, String sectionLocation) {
        this.tableName = tableName;
        this.satelliteName = satelliteName;
        this.partitionKey = partitionKey;
        this.sectionName = sectionName;
        this.partitionName = partitionName;
        this.sectionLocation = sectionLocation;
    }

    @Override
    public String getPartitionName() {
        return partitionName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getSatelliteName() {
        return satelliteName;
    }

    @Override
    public String getPartitionKey() {
        return partitionKey;
    }

    @Override
    public String getSectionName() {
        return sectionName;
    }

    @Override
    public String getSectionLocation() {
        return sectionLocation;
    }

    @Override
    public ColumnRandomReadable getColumnRandomReadable(Entity entity) {
        // The cast requires a DSEntity, so any other Entity type fails with ClassCastException.
        // This supplier is passed to the entity's DB, which returns the readable section for it.
        return ((DSEntity) entity).getDB().getReadableSection(this);
    }

    @Override
    public String toString() {
        // For example, table "t", satellite "s", key "k", section "sec-1" and location "/p" give
        // "t-s-k-sec-1 -> /p". The partition name is not part of the text.
        return tableName + "-" + satelliteName + "-" + partitionKey + "-" + sectionName + " -> " + sectionLocation;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects get equal hashes.
        return new HashCodeBuilder()
                .append(tableName)
                .append(satelliteName)
                .append(partitionKey)
                .append(sectionName)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class check means a JoinSectionSupplier never equals a DefaultSectionSupplier,
        // even when all four fields match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The other side's fields are read through the SectionStore getters. The class check above
        // ensures the cast succeeds.
        SectionStore that = (SectionStore) obj;

        return new EqualsBuilder()
                .append(this.tableName, that.getTableName())
                .append(this.satelliteName, that.getSatelliteName())
                .append(this.partitionKey, that.getPartitionKey())
                .append(this.sectionName, that.getSectionName())
                .build();
    }

    @Override
    public int compareTo(@NotNull SectionStore o) {
        // Orders by comparing the toString text character by character, so location and the order
        // of the joined pieces decide the result, not the equality fields alone.
        return toString().compareTo(o.toString());
    }
}
