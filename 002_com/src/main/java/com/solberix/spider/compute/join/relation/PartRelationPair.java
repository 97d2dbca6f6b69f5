/*
 * Pairs a join entity with the set of related table names computed for it; PartRelationAnalyzer
 * makes one per entity, and getRelatedTables returns the stored set itself.
 */
package com.solberix.spider.compute.join.relation;

import com.solberix.spider.direct.struct.DSJoinEntity;

import java.util.Set;

public class PartRelationPair {

    private DSJoinEntity joinEntity;

    private Set<String> relatedTables;

    public PartRelationPair(DSJoinEntity joinEntity, Set<String> relatedTables) {
        this.joinEntity = joinEntity;
        this.relatedTables = relatedTables;
    }


    public DSJoinEntity getJoinEntity() {
        return joinEntity;
    }

    public Set<String> getRelatedTables() {
        return relatedTables;
    }
}
