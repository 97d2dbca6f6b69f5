/*
 * Follows a nested join tree down its left side and returns the table name of the first left
 * entity that is not itself a join, using a private helper that calls itself while the left child
 * is a join.
 */
package com.solberix.spider.compute.join.relation;

import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSJoinEntity;

public class JoinCacheUtils {


    public static String getMostLeftTableOfDSJoinEntity(DSJoinEntity joinEntity) {
        return findMostLeftTableOfDSJoinEntityRecursively(joinEntity);
    }

    private static String findMostLeftTableOfDSJoinEntityRecursively(DSJoinEntity joinEntity) {
        DSEntity leftEntity = joinEntity.getLeftEntity();
        if (leftEntity instanceof DSJoinEntity) {
            return findMostLeftTableOfDSJoinEntityRecursively((DSJoinEntity) leftEntity);
        } else {
            return leftEntity.getTableName();
        }

    }
}
