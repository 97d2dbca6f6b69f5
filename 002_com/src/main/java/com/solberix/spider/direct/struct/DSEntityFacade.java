/*
 * Static helpers that resolve DS entities to tables, satellites and sections in their DB, classify
 * entities as single tables or joins, and swap a direct join for a cached relation entity. Every
 * read helper starts from db.readTable(entity.getTableName()), so a join entity redirected by
 * setTableName reads its relation table. transformJoinEntity converts through JoinEntityManager
 * and then checkJoinCache, which either sets the cache table name or throws. transformJoinCriteria
 * also rewrites the criteria projection and installs the converted entity.
 */
package com.solberix.spider.direct.struct;

import com.solberix.api.criteriahandler.CriteriaHandleManager;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSIllegalStateException;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.client.TableLocation;
import com.solberix.spider.common.exception.DSRelationGeneratingException;
import com.solberix.spider.common.exception.DSRelationNotGeneratedException;
import com.solberix.spider.compute.join.common.JoinCacheManager;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.compute.join.relation.RelationCacheState;
import com.solberix.spider.compute.join.relation.RelationGenerator;
import com.solberix.spider.compute.join.struct.JoinCacheName;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.section.JoinSectionSupplier;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.partition.SectionSupplier;
import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.solberix.spider.db.table.policy.SectionPartitionPolicy;
import com.solberix.spider.direct.procedure.join.SpiderJoinProjectionUpdateHandler;
import com.solberix.spider.lock.LockFacade;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class DSEntityFacade {
    /**
     * DS entities are named by their table; any other entity falls back to its alias.
     */
    public static String getTableName(Entity entity) {
        if (entity instanceof DSEntity) {
            return entity.getTableName();
        }
        return entity.getAlias();
    }

    public static ReadableTable getReadTable(DSEntity entity) {
        DB db = entity.getDB();
        String tableName = entity.getTableName();
        return db.readTable(tableName);
    }

    public static TableInfo getTableInfo(DSEntity entity) {
        ReadableTable table = getReadTable(entity);
        return table.getTableInfo();
    }

    public static ReadableSection getReadableSection(DSEntity entity, SectionStore sectionStore) {
        ReadableTable readableTable = getReadTable(entity);
        return readableTable.getSection(sectionStore);
    }

    public static int getColumnCount(DSEntity entity) {
        TableInfo tableInfo = getTableInfo(entity);
        return tableInfo.getColumnCount();
    }

    /**
     * A SectionStoreSetEntity already carries its stores. They are copied into a new list because
     * getSectionStores returns a read-only view. Other entities have their sections computed from
     * the criteria.
     */
    public static List<SectionStore> getComputeSectionStores(BaseCriteria baseCriteria) {
        Entity entity = baseCriteria.getEntity();
        if (entity instanceof SectionStoreSetEntity) {
            return new ArrayList<>(((SectionStoreSetEntity) entity).getSectionStores());
        } else {
            return getComputeSectionList(baseCriteria).stream().map(ReadableSection::toSectionStore).collect(Collectors.toList());
        }
    }

    public static List<ReadableSection> getComputeSectionList(BaseCriteria baseCriteria) {
        // The entity is cast to DSEntity, so a criteria whose entity is not a DSEntity throws
        // ClassCastException here.
        ReadableTable readableTable = getReadTable((DSEntity) baseCriteria.getEntity());
        List<ReadableSection> computedSectionList;
        // A satellite entity reads the named satellite's sections, and any other entity reads the
        // table's. Both are filtered by the criteria.
        if (baseCriteria.getEntity() instanceof SatelliteEntity) {
            ReadableSatellite readableSatellite = readableTable.getSatellite(((SatelliteEntity) baseCriteria.getEntity()).getSatelliteName());
            computedSectionList = readableSatellite.getComputedSectionList(baseCriteria);
        } else {
            computedSectionList = readableTable.getComputedSectionList(baseCriteria);
        }
        return computedSectionList;
    }

    /**
     * Without a criteria, returns every section store of the named satellite, or of the super
     * satellite for a non-satellite entity.
     */
    public static List<SectionStore> getComputeSectionStores(DSEntity entity) {
        ReadableTable readableTable = getReadTable(entity);
        ReadableSatellite readableSatellite;
        if (entity instanceof SatelliteEntity) {
            SatelliteEntity satelliteEntity = (SatelliteEntity) entity;
            readableSatellite = readableTable.getSatellite(satelliteEntity.getSatelliteName());
        } else {
            readableSatellite = readableTable.getSuperSatellite();
        }
        return readableSatellite.getAllSectionStore();
    }

    public static List<SectionStore> getSortedComputeSectionStores(DSEntity entity) {
        List<SectionStore> sectionStores = getComputeSectionStores(entity);
        // Sorts by partition name concatenated with section name, compared as strings. For
        // example, ("p1","s10") gives "p1s10", which sorts before "p1s2" from ("p1","s2").
        // getJoinSectionSuppliers relies on this order to pair sections by index.
        return sectionStores.stream().sorted((o1, o2) -> {
            String left = o1.getPartitionName() + o1.getSectionName();
            String right = o2.getPartitionName() + o2.getSectionName();
            return left.compareTo(right);
        }).collect(Collectors.toList());
    }

    /**
     * A cache name containing "_R_" anywhere is taken as a full relation name. Otherwise it is
     * prefixed with the leftmost leaf's table name: leaf "orders" and cache "abc" give
     * "orders_R_abc".
     */
    public static String getRelationName(DSJoinEntity joinEntity) {
        if(joinEntity.getCacheName().contains("_R_")) {
            return joinEntity.getCacheName();
        }
        DSEntity leftChildEntity = getLeftChildEntity(joinEntity);
        String leftTableName = leftChildEntity.getTableName();
        return leftTableName + "_R_" + joinEntity.getCacheName();
    }

    /**
     * Iterative form of the recursive left walk in ConcreteJoinEntity.Builder; it returns the
     * first left descendant that is not a join.
     */
    public static DSEntity getLeftChildEntity(DSJoinEntity entity) {
        DSEntity leftEntity = entity.getLeftEntity();
        while (leftEntity instanceof DSJoinEntity) {
            leftEntity = ((DSJoinEntity) leftEntity).getLeftEntity();
        }
        return leftEntity;
    }

    public static boolean isSpiderDSTable(Entity entity) {
        return entity instanceof DSEntity;
    }

    public static boolean isSingleTable(Entity entity) {
        return isSpiderSingleDSTable(entity) || isDirectSingleTable(entity);
    }

    /**
     * True for source entities that are not plain DS tables.
     */
    public static boolean isDirectSingleTable(Entity entity) {
        return !isSpiderSingleDSTable(entity) && entity instanceof SourceEntity;
    }

    public static boolean isSpiderSingleDSTable(Entity entity) {
        return isSpiderDSTable(entity) && !(entity instanceof DSJoinEntity);
    }

    /**
     * True for anything that is not a plain DS table, which includes DS joins and every non-DS
     * entity.
     */
    public static boolean isSpiderSupportedJoin(Entity entity) {
        return !isSpiderSingleDSTable(entity);
    }

    /**
     * Depth-first search, left side before right, stopping at the first match. A leaf matches only
     * when both its DB name and its table name equal the location's.
     */
    public static boolean containTableInJoinEntity(TableLocation tableLocation, DSJoinEntity joinEntity) {
        DSEntity leftEntity = joinEntity.getLeftEntity();
        if (containTableInEntity(tableLocation, leftEntity)) {
            return true;
        }
        DSEntity rightEntity = joinEntity.getRightEntity();
        return containTableInEntity(tableLocation, rightEntity);
    }

    private static boolean containTableInEntity(TableLocation tableLocation, DSEntity leftEntity) {
        if (leftEntity instanceof DSJoinEntity) {
            return containTableInJoinEntity(tableLocation, (DSJoinEntity) leftEntity);
        } else {
            return CompareUtils.isEqual(leftEntity.getDB().getDBName(), tableLocation.getDBName())
                    && CompareUtils.isEqual(leftEntity.getTableName(), tableLocation.getTableName());
        }
    }

    public static boolean isExist(DSEntity entity, Map<String, LockFacade> map) {
        return entity.getDB().exist(entity.getTableName());
    }

    /**
     * A configured JOIN_ALWAYS_USE_SQL makes every table count as small.
     */
    public static boolean isBigTable(DSEntity entity) {
        if(ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.JOIN_ALWAYS_USE_SQL)) {
            return false;
        }

        int hugeTableSize = ClientConfig.INSTANCE.getInt(ClientPropertyKey.JOIN_HUGE_TABLE_SIZE);
        ReadableTable readableTable = entity.getDB().readTable(entity.getTableName());
        ReadableSatellite readableSatellite;
        if (entity instanceof SatelliteEntity) {
            SatelliteEntity satelliteEntity = (SatelliteEntity) entity;
            readableSatellite = readableTable.getSatellite(satelliteEntity.getSatelliteName());
        } else {
            readableSatellite = readableTable.getSuperSatellite();
        }
        PartitionPolicy partitionPolicy = readableSatellite.getSatelliteMeta().getPartitionPolicy();
        // Only an exact SectionPartitionPolicy, not a subclass, can yield small. No sections gives
        // false. One section compares its total row count with the threshold: with 1000
        // configured, 1000 rows gives false and 1001 gives true. Two or more sections, or any
        // other policy, give true.
        if (partitionPolicy.getClass() == SectionPartitionPolicy.class) {
            List<ReadableSection> sectionList = readableSatellite.getAllSectionList();
            if (sectionList.size() == 0) {
                return false;
            } else {
                if (sectionList.size() == 1) {
                    return sectionList.get(0).getSectionMeta().getTotalRowCount() > hugeTableSize;
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Pairs the leftmost leaf's sorted section stores with the join entity's own sorted stores,
     * read from its current table name, by index. Each supplier copies the left store's identity
     * and carries the matching right store. Unequal counts throw DSUnsupportedException before any
     * pairing.
     */
    public static List<? extends SectionSupplier> getJoinSectionSuppliers(DSJoinEntity entity) {
        DSEntity leftEntity = getLeftChildEntity(entity);
        List<? extends SectionSupplier> leftSection = getSortedComputeSectionStores(leftEntity);
        List<? extends SectionSupplier> rightSection = getSortedComputeSectionStores(entity);
        if (leftSection.size() != rightSection.size()) {
            throw new DSUnsupportedException("leftSection size is:" + leftSection.size() + "," +
                    "rightSection size is:" + rightSection.size());
        }
        List<SectionSupplier> joinSection = new ArrayList<>();
        for (int i = 0; i < leftSection.size(); i++) {
            SectionSupplier sectionSupplier = leftSection.get(i);
            joinSection.add(new JoinSectionSupplier(sectionSupplier.getTableName(), sectionSupplier.getSatelliteName(), sectionSupplier.getPartitionKey(), sectionSupplier.getPartitionName(),
                    sectionSupplier.getSectionName(), sectionSupplier.getSectionLocation(), rightSection.get(i)));
        }
        return joinSection;
    }

    /**
     * Any return value already has its table name set to the cache table; otherwise checkJoinCache
     * has thrown.
     */
    public static DSJoinEntity transformJoinEntity(JoinEntity entity) {
        DSJoinEntity tgtEntity = JoinEntityManager.INSTANCE.transformDirectJoinEntity(entity);
        checkJoinCache(tgtEntity);
        return tgtEntity;
    }

    public static BaseCriteria transformJoinCriteria(BaseCriteria baseCriteria) {
        // The entity is converted first, so a missing or generating relation throws before the
        // criteria is rewritten. The projection handler receives the original entity, not the
        // converted one.
        DSJoinEntity tgtEntity = DSEntityFacade.transformJoinEntity((JoinEntity) baseCriteria.getEntity());
        BaseCriteria updatedCriteria = CriteriaHandleManager.INSTANCE.update(baseCriteria, new SpiderJoinProjectionUpdateHandler(baseCriteria.getEntity()));
        return new BaseCriteriaBuilder(updatedCriteria).setEntity(tgtEntity).build();
    }

    /**
     * Reads the relation state through a RelationGenerator built with an empty map and asks
     * JoinCacheManager for the cache name. The only normal return is GENERATED with a cache name.
     * Every other case throws with the entity's cache name or state.
     */
    private static void checkJoinCache(DSJoinEntity tgtEntity) {
        RelationGenerator relationGenerator = new RelationGenerator(tgtEntity, new HashMap<>());
        RelationCacheState relationCacheState = relationGenerator.getRelationCacheState();
        JoinCacheName joinCacheName = JoinCacheManager.INSTANCE.checkRelationCache(tgtEntity);
        switch (relationCacheState) {
            case GENERATED:
                if (joinCacheName != null) {
                    tgtEntity.setTableName(joinCacheName.getCacheTableName());
                    return;
                }
                //缓存为空时按未生成处理
            case NOT_EXIST:
                throw new DSRelationNotGeneratedException(tgtEntity.getCacheName());
            case GENERATING:
                throw new DSRelationGeneratingException(tgtEntity.getCacheName());
            default:
                throw new DSIllegalStateException(relationCacheState.toString());
        }
    }

}
