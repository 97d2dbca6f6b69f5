/*
 * Loosens full-route matching: a request step is covered when the other side has any step ending
 * at the same right table, whatever its join details or route. The root left tables must still be
 * equal.
 */
package com.solberix.spider.compute.join.relation.matcher;

/**
 * 只校验请求中每条关联的右表在缓存中也存在
 */
public class HeadTailRelationMatcher extends FullRouteRelationMatcher {

    public HeadTailRelationMatcher(String requestName) {
        super(requestName);
    }

    @Override
    FullRouteRelationMatcher.RelationSplit createRelationSplit(String requestName) {
        return new RelationSplit(requestName);
    }


    static class RelationSplit extends FullRouteRelationMatcher.RelationSplit {

        RelationSplit(String relationName) {
            super(relationName);
        }

        @Override
        boolean contains(SmallRelation smallRelation) {
            return allSmallRelationMap.containsKey(smallRelation.joinInfo.getRightTableName());
        }
    }
}
