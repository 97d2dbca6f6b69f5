/*
 * Collects the table names of every leaf entity in a join tree, optionally stripping the dummy
 * marker from each name.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSJoinEntity;

import java.util.HashSet;
import java.util.Set;

public class DSJoinEntityContextUtils {
    
    /**
     * Recurses into any side that is itself a join and adds leaf names directly. For example, a
     * tree joining A with a join of B and A returns {A, B}, because the set drops the duplicate.
     */
    public static Set<String> getDSJoinEntityNames(DSJoinEntity dsJoinEntity, boolean stripIfDummy) {
        Set<String> result = new HashSet<String>();
        DSEntity leftEntity = dsJoinEntity.getLeftEntity();
        DSEntity rightEntity = dsJoinEntity.getRightEntity();
        if (leftEntity instanceof DSJoinEntity) {
            result.addAll(getDSJoinEntityNames((DSJoinEntity) leftEntity, stripIfDummy));
        } else {
            result.add(stripIfDummy(leftEntity.getTableName(), stripIfDummy));
        }
        if (rightEntity instanceof DSJoinEntity) {
            result.addAll(getDSJoinEntityNames((DSJoinEntity) rightEntity, stripIfDummy));
        } else {
            result.add(stripIfDummy(rightEntity.getTableName(), stripIfDummy));
        }
        return result;
    }

    /**
     * Returns the name unchanged when stripping is off.
     */
    private static String stripIfDummy(String tableName, boolean stripIfDummy) {
        if (stripIfDummy) {
            tableName = DummyNameHelper.stripIfDummy(tableName);
        }
        return tableName;
    }
}
