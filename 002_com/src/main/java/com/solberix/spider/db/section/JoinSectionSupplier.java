/*
 * Describes a section on the left side of a join together with a second SectionSupplier for the
 * joined side. Reading is accepted only for a DSJoinEntity and builds a RelationReadSection from
 * two sections. The left one comes from the left child entity's DB, looked up with this object.
 * The right one comes from the join entity's own DB, looked up with the joined supplier. Equality,
 * hashing and the text form all include the joined supplier. Two instances with the same table,
 * satellite, key and section name but different joined sides are therefore distinct.
 */
package com.solberix.spider.db.section;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.relation.RelationReadSection;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.partition.SectionSupplier;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.fr.stable.AssistUtils;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.jetbrains.annotations.NotNull;

public class JoinSectionSupplier implements SectionStore {
    private String tableName;
    private String satelliteName;
    private String partitionKey;
    private String sectionName;
    private String partitionName;
    private String sectionLocation;
    /**
     * The joined side's section. It is cast to SectionStore when read and must not be null for
     * toString to work.
     */
    private SectionSupplier joinSectionSupplier;

    public JoinSectionSupplier(String tableName, String satelliteName, String partitionKey, String partitionName, String sectionName, String sectionLocation, SectionSupplier joinSectionSupplier) {
        this.tableName = tableName;
        this.satelliteName = satelliteName;
        this.partitionKey = partitionKey;
        this.sectionName = sectionName;
        this.partitionName = partitionName;
        this.sectionLocation = sectionLocation;
        this.joinSectionSupplier = joinSectionSupplier;
    }

    public SectionSupplier getJoinSectionSupplier() {
        return joinSectionSupplier;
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
        // Only join entities can be read here. Any other entity, including a plain DSEntity,
        // raises DSUnsupportedException carrying the entity's text.
        if (entity instanceof DSJoinEntity) {
            return getRelationReadSection(entity);
        }
        throw new DSUnsupportedException(entity.toString());
    }

    private RelationReadSection getRelationReadSection(Entity entity) {
        // The left child entity supplies the DB for this section. The join entity's own DB is used
        // for the joined side.
        DSEntity leftEntity = DSEntityFacade.getLeftChildEntity((DSJoinEntity) entity);
        ReadableSection leftSection = leftEntity.getDB().getReadableSection(this);
        // The stored SectionSupplier must also be a SectionStore, or this cast throws
        // ClassCastException.
        ReadableSection rightSection = ((DSJoinEntity) entity).getDB().getReadableSection((SectionStore) joinSectionSupplier);
        return new RelationReadSection(leftSection, rightSection);

    }

    @Override
    public String toString() {
        // Appends "+" and the joined supplier's text to the same layout DefaultSectionSupplier
        // uses, for example "t-s-k-sec-1 -> /p+" followed by the other supplier's string. A null
        // joinSectionSupplier throws NullPointerException here.
        return tableName + "-" + satelliteName + "-" + partitionKey + "-" + sectionName + " -> " + sectionLocation + "+" + joinSectionSupplier.toString();
    }

    @Override
    public int hashCode() {
        // Passes the same five fields that equals compares, keeping hash and equality aligned.
        return AssistUtils.hashCode(this.tableName, this.satelliteName, this.partitionKey, this.sectionName, this.joinSectionSupplier);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // The exact class check above ensures this cast succeeds.
        JoinSectionSupplier that = (JoinSectionSupplier) obj;

        return new EqualsBuilder()
                .append(this.tableName, that.getTableName())
                .append(this.satelliteName, that.getSatelliteName())
                .append(this.partitionKey, that.getPartitionKey())
                .append(this.sectionName, that.getSectionName())
                .append(this.joinSectionSupplier, that.getJoinSectionSupplier())
                .build();
    }

    @Override
    public int compareTo(@NotNull SectionStore o) {
        // Uses the same toString-based ordering as DefaultSectionSupplier, so both kinds can be
        // sorted together.
        return toString().compareTo(o.toString());
    }
}
