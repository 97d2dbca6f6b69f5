/*
 * Generates join caches for a join tree and converts trees between dummy and original table names.
 * generateOne and generateOnePartly each normalize the cache name, log a begin banner, call
 * TableOperate, log success with elapsed time, and return its Action0. Any exception is only
 * logged as a warning and yields null, so callers must expect a null action. Both pass only the
 * values of dummyMap onward.
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.base.lambda.Action0;
import com.solberix.config.DirectTableNameToDistributedFactory;
import com.solberix.spider.client.TableOperate;
import com.solberix.spider.client.TableOperateFactory;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.spider.db.table.sync.common.util.TableLoadLogUtil;
import com.solberix.spider.direct.struct.ConcreteJoinEntity;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JoinCacheGenerator {

    /**
     * Names are collected before stripAllDummy, so the BEGINE banner shows the cache name before
     * normalization and the SUCCESS banner shows it after. No FAIL banner is logged on error.
     */
    public static Action0 generateOnePartly(DSJoinEntity joinEntity, Set<String> allGeneratingTables, Map<String, String> dummyMap) {
        Map<String, String> tableDisplayNameMap = Collections.unmodifiableMap(DirectTableNameToDistributedFactory.transferAllToDirectTableName());
        TableOperate operate = TableOperateFactory.create();
        long start = System.currentTimeMillis();
        try {
            List<String> directTableNames = getAllDirectTableNames(joinEntity, tableDisplayNameMap);
            TableLoadLogUtil.printRelationLoadPartlyLog(joinEntity.getCacheName(), directTableNames, LoadStatus.BEGINE, 0);
            stripAllDummy(joinEntity);
            Action0 action = operate.generateJoinCachePartly(joinEntity, allGeneratingTables, dummyMap.values());
            TableLoadLogUtil.printRelationLoadPartlyLog(joinEntity.getCacheName(), directTableNames, LoadStatus.SUCCESS, System.currentTimeMillis() - start);
            return action;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("Ignored exception in join cache regeneration partly.", e);
            return null;
        }
    }

    /**
     * The cache name is normalized first, so both banners show the same name. If normalization
     * throws, directTableNames is still null and the FAIL banner prints it as null.
     */
    public static Action0 generateOne(Map<String, String> dummyMap, DSJoinEntity entity) {
        Map<String, String> tableDisplayNameMap = Collections.unmodifiableMap(DirectTableNameToDistributedFactory.transferAllToDirectTableName());
        TableOperate operate = TableOperateFactory.create();
        List<String> directTableNames = null;
        long start = System.currentTimeMillis();
        try {
            stripAllDummy(entity);
            directTableNames = getAllDirectTableNames(entity, tableDisplayNameMap);
            TableLoadLogUtil.printRelationLoadLog(entity.getCacheName(), directTableNames, LoadStatus.BEGINE, 0);
            Action0 postAction = operate.generateJoinCache(entity, dummyMap.values());
            TableLoadLogUtil.printRelationLoadLog(entity.getCacheName(), directTableNames, LoadStatus.SUCCESS, System.currentTimeMillis() - start);
            return postAction;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().warn("Ignored exception in join cache regeneration.", e);
            TableLoadLogUtil.printRelationLoadLog(entity.getCacheName(), directTableNames, LoadStatus.FAIL, System.currentTimeMillis() - start);
            return null;
        }
    }

    /**
     * Changes only the cache name, never the table names. Example: cache name x with left child
     * dummyorders becomes dummyorders_R_x, then orders_R_x. The entity must be a
     * ConcreteJoinEntity, or the cast throws and the public caller returns null.
     */
    private static void stripAllDummy(DSJoinEntity dsJoinEntity) {
        String cacheName = dsJoinEntity.getCacheName();
        DSEntity dsEntity = DSEntityFacade.getLeftChildEntity(dsJoinEntity);
        cacheName = ensureRelationName(cacheName, dsEntity.getTableName());
        cacheName = DummyNameHelper.stripAllDummy(cacheName);

        ConcreteJoinEntity joinEntity = ((ConcreteJoinEntity) dsJoinEntity);
        joinEntity.setCacheName(cacheName);
    }

    /**
     * orders_R_abc stays as it is; abc becomes orders_R_abc.
     */
    private static String ensureRelationName(String cacheName, String leftTableName) {
        String prefix = leftTableName + "_R_";
        if (!cacheName.startsWith(prefix)) {
            cacheName = prefix + cacheName;
        }
        return cacheName;
    }


    /**
     * Builds a new tree bottom-up without mutating the input; non-join children are reused as the
     * same objects. The new relation name is the stripped left child name, _R_ and the original
     * cache name. Example: with dummyorders in dummyMap and cache name dummyorders_j, it becomes
     * orders_R_orders_j.
     */
    public static DSJoinEntity convert(DSJoinEntity dsJoinEntity, Map<String, String> dummyMap) {
        DSEntity leftEntity = dsJoinEntity.getLeftEntity();
        DSEntity rightEntity = dsJoinEntity.getRightEntity();
        if (leftEntity instanceof DSJoinEntity) {
            leftEntity = convert((DSJoinEntity) leftEntity, dummyMap);
        }
        if (rightEntity instanceof DSJoinEntity) {
            rightEntity = convert((DSJoinEntity) rightEntity, dummyMap);
        }
        DSEntity leftChildEntity = DSEntityFacade.getLeftChildEntity(dsJoinEntity);
        String relationName = DummyNameHelper.stripIfDummy(leftChildEntity.getTableName()) + "_R_" + getOriginalRelationName(dummyMap, dsJoinEntity.getCacheName());
        return ConcreteJoinEntity.Builder
                .build(dsJoinEntity.getTableName(), relationName, leftEntity, rightEntity, dsJoinEntity.getJoinInfo());
    }

    /**
     * Each dummy name from dummyMap found in the relation name is replaced everywhere by its
     * stripped form; map keys are ignored.
     */
    private static String getOriginalRelationName(Map<String, String> dummyMap, String relationDummyName) {
        for (String dummyName : dummyMap.values()) {
            if (relationDummyName.contains(dummyName)) {
                String originalTable = DummyNameHelper.stripDummy(dummyName);
                relationDummyName = relationDummyName.replaceAll(dummyName, originalTable);
            }
        }
        return relationDummyName;
    }

    /**
     * Order follows HashSet iteration, not tree order. Aliases are deduplicated before stripping,
     * so dummyA and A can both map to the same display name. Missing or empty lookups become
     * undefined tableName.
     */
    private static List<String> getAllDirectTableNames(DSJoinEntity dsJoinEntity, Map<String, String> allToDirectTableName) {
        List<String> result = new ArrayList<>();
        List<String> allDSTableAlias = getAllDSTableAlias(dsJoinEntity);
        for (String dsAlias : allDSTableAlias) {
            dsAlias = DummyNameHelper.stripIfDummy(dsAlias);
            String transferName = allToDirectTableName.get(dsAlias);
            if (StringUtils.isEmpty(transferName)) {
                transferName = "undefined tableName";
            }
            result.add(transferName);
        }
        return result;
    }

    /**
     * Gathers the table name of every non-join leaf at any depth into a set, so repeated names
     * appear once.
     */
    private static List<String> getAllDSTableAlias(DSJoinEntity dsJoinEntity) {
        Set<String> dsTableName = new HashSet<>();
        DSEntity leftEntity = dsJoinEntity.getLeftEntity();
        DSEntity rightEntity = dsJoinEntity.getRightEntity();
        if (leftEntity instanceof DSJoinEntity) {
            dsTableName.addAll(getAllDSTableAlias((DSJoinEntity) leftEntity));
        }
        if (rightEntity instanceof DSJoinEntity) {
            dsTableName.addAll(getAllDSTableAlias((DSJoinEntity) rightEntity));
        }
        if (!(leftEntity instanceof DSJoinEntity)) {
            dsTableName.add(leftEntity.getTableName());
        }
        if (!(rightEntity instanceof DSJoinEntity)) {
            dsTableName.add(rightEntity.getTableName());
        }
        return new ArrayList<>(dsTableName);
    }
}
