/*
 * Works with the join entities used in loading. It gathers the table aliases at the leaves of join
 * trees and maps dummy aliases back to real table names through a load context. It also drops
 * cached join tables that no longer belong to any relation being loaded. Alias lists are built
 * through sets, so they hold no duplicates and have no fixed order.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.compute.join.hashed.JoinEntityManager;
import com.solberix.spider.db.DB;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSJoinEntity;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DSJoinEntityUtils {

    /**
     * Unions the leaf aliases of every join tree in the list.
     */
    public static List<String> getAllDSTableAlias(List<DSJoinEntity> dsJoinEntities) {
        Set<String> nameList = new HashSet<>();
        for (DSJoinEntity dsJoinEntity : dsJoinEntities) {
            nameList.addAll(getAllDSTableAlias(dsJoinEntity));
        }
        return new ArrayList<>(nameList);
    }

    public static List<String> getAllOriginDSTableAlias(Set<DSJoinEntity> dsJoinEntities, LoadContext loadContext) {
        // Copies the set into a list so that the list overload is chosen.
        List<String> allDSDummyTableAlias = getAllDSTableAlias(new ArrayList(dsJoinEntities));
        //dummy就是dummy_表别名，这一块map的。value是dummy+别名，key是真实的表名
        Map<String, String> tableName2dummyMap = loadContext.getDummyMap();
        //自己转换了下形式，dummy名变成key，真实的表名变成value
        Map<String, String> dummy2TableNameMap = new HashMap<>();
        // Inverts the map; if two real names share one dummy name, the one iterated last wins.
        for (Map.Entry<String, String> entry : tableName2dummyMap.entrySet()) {
            dummy2TableNameMap.put(entry.getValue(), entry.getKey());
        }
        //originTableName是最后的sql所有真实表名
        Set<String> originTableName = new HashSet<>();
        //下面这个循环作用是如果有dummy表，从map中获取真实表名，将所有dummy表的真实表名加入originTableName
        for (String dummyTable : allDSDummyTableAlias) {
            // Aliases without a dummy mapping are kept as they are. For example, with aliases d1
            // and t2 and d1 mapped to t1, the result holds t1 and t2.
            if (dummy2TableNameMap.containsKey(dummyTable)) {
                originTableName.add(dummy2TableNameMap.get(dummyTable));
            } else {
                originTableName.add(dummyTable);
            }
        }
        return new ArrayList<>(originTableName);
    }

    /**
     * The aliases in allLoadEntityAlias but not in relationLoadEntityAlias are the ones whose join
     * tables get deleted from the cache DB. For all = [a, b, c] and relation = [b], the join
     * tables of a and c are removed.
     */
    public static void deleteRedundancyRelation(List<String> allLoadEntityAlias, List<String> relationLoadEntityAlias) {
        DB db = ExecuteContext.getCacheDB();
        List<String> notLoadRelationEntityAlias = new ArrayList<>();
        for (String alias : allLoadEntityAlias) {
            if (!relationLoadEntityAlias.contains(alias)) {
                notLoadRelationEntityAlias.add(alias);
            }
        }
        List<String> allJoinTableNames = JoinEntityManager.INSTANCE.getAllJoinTableNames(db, notLoadRelationEntityAlias);
        for (String relationName : allJoinTableNames) {
            // Each deletion is handled on its own: an error is logged and the loop moves on to the
            // next table.
            try {
                db.deleteTable(relationName);
                FineLoggerFactory.getLogger().info("[Join Utils] delete relation name:" + relationName);
            } catch (Exception e) {

                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        }
    }

    public static List<String> getAllDSTableAlias(DSJoinEntity dsJoinEntity) {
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
