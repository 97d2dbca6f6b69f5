/*
 * Computes, for every join entity given to the constructor, a set of related table names and
 * stores it with the entity as a pair keyed by the entity's cache name. The constructor builds the
 * whole map once. After that, getAllRelatedAndGeneratingTables only looks an entity up and throws
 * DSException for a cache name it never saw. getRelatedRelationAndTablesPairs returns the pairs in
 * a new set. The related tables come from a left-to-right walk of each join tree, driven by the
 * set of generating tables.
 */
package com.solberix.spider.compute.join.relation;

import com.solberix.exception.DSException;
import com.solberix.spider.direct.struct.DSJoinEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PartRelationAnalyzer {

    // if a table is contained by a joinEntity's related tables, then this table is related with this joinEntity
    private Set<String> allGeneratingTables;

    /**
     * Entities whose related tables are computed; only read during construction.
     */
    private Set<DSJoinEntity> allJoinEntities;

    /**
     * Keyed by getCacheName, so two entities sharing a cache name keep only the pair put last.
     */
    private Map<String, PartRelationPair> partRelationPairMap = new HashMap<>();

    public PartRelationAnalyzer(Set<String> allGeneratingTables, Set<DSJoinEntity> allJoinEntities) {
        this.allGeneratingTables = allGeneratingTables;
        this.allJoinEntities = allJoinEntities;
        initialRelationPairMap();
    }

    private void initialRelationPairMap() {
        allJoinEntities.forEach(entity -> {
            // The value returned by put, which is the pair replaced for a repeated cache name, is
            // not used.
            PartRelationPair pair = partRelationPairMap.put(entity.getCacheName(), new PartRelationPair(entity, calculateRelatedTablesInAllGeneratingTables(entity)));
        });
    }


    private Set<String> calculateRelatedTablesInAllGeneratingTables(DSJoinEntity joinEntity) {
        return getEntityRelatedTables(joinEntity);
    }

    public Set<String> getAllRelatedAndGeneratingTables(DSJoinEntity joinEntity) {
        PartRelationPair partRelationPair = partRelationPairMap.get(joinEntity.getCacheName());
        if (partRelationPair != null) {
            return partRelationPair.getRelatedTables();
        } else {
            throw new DSException("the DSJoinEntity " + joinEntity.getCacheName() + " is not taken in count in this analyzer");
        }
    }

    public Set<PartRelationPair> getRelatedRelationAndTablesPairs() {
        return new HashSet<>(partRelationPairMap.values());
    }

    private Set<String> getEntityRelatedTables(DSJoinEntity joinEntity) {
        Set<String> tables = new HashSet<>();
        calculateRelatedTables(tables, joinEntity);
        return tables;
    }

    private void calculateRelatedTables(Set<String> tables, DSJoinEntity joinEntity) {
        fillSetWithEntityContainTables(tables, joinEntity, false);
    }

    /**
     * Visits leaf tables left to right; once a generating leaf is met on the left side, every
     * later leaf in the walk is added too, and a generating leaf is always added. Example: for (A
     * join B) join C with generating {A}, the result is {A, B, C}; with generating {B} it is only
     * {B}, because a generating right leaf sets no flag. Returns the flag for the caller's left
     * branch.
     */
    private boolean fillSetWithEntityContainTables(Set<String> tableSet, DSJoinEntity joinEntity, boolean needAddAll) {
        boolean addAll = needAddAll;

        if (joinEntity.getLeftEntity() instanceof DSJoinEntity) {
            // The flag from the left subtree carries on to this entity's own right side.
            addAll = fillSetWithEntityContainTables(tableSet, (DSJoinEntity) joinEntity.getLeftEntity(), needAddAll);
        }

        if (!(joinEntity.getLeftEntity() instanceof DSJoinEntity)) {
            String leftTableName = joinEntity.getLeftEntity().getTableName();
            if (addAll) {
                tableSet.add(leftTableName);
            }

            // A generating left leaf is added even when the flag was false, and turns the flag on
            // for everything after it.
            if (allGeneratingTables.contains(leftTableName)) {
                tableSet.add(leftTableName);
                addAll = true;
            }
        }

        if (joinEntity.getRightEntity() instanceof DSJoinEntity) {
            // The flag returned by a right-hand join subtree is not used here, so it affects only
            // tables inside that subtree.
            fillSetWithEntityContainTables(tableSet, (DSJoinEntity) joinEntity.getRightEntity(), addAll);
        }

        if (!(joinEntity.getRightEntity() instanceof DSJoinEntity)) {
            String rightTableName = joinEntity.getRightEntity().getTableName();
            if (addAll || allGeneratingTables.contains(rightTableName)) {
                tableSet.add(rightTableName);
            }
        }
        return addAll;
    }

}
