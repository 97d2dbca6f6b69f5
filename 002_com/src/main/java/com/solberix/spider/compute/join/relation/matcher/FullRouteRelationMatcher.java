/*
 * Decides whether one join relation name covers another. Each name is parsed into its left (root)
 * table plus a map of join steps keyed by right table name; coverage then needs equal left tables
 * and equal steps with equal parent chains. The matcher parses its own name once, at construction.
 * Each match call parses the other name and compares in the direction asked. Parsing resolves
 * joins in passes, so a join may appear before the join that introduces its left table.
 */
package com.solberix.spider.compute.join.relation.matcher;

import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.compute.join.struct.JoinConstants;
import com.solberix.spider.compute.join.struct.JoinInfo;
import com.solberix.spider.compute.join.util.JoinNameUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有关联都完全一样
 */
public class FullRouteRelationMatcher implements RelationMatcher {


    /**
     * Parsed form of the name given at construction; every match call reuses it.
     */
    private RelationSplit relationSplit;

    public FullRouteRelationMatcher(String requestName) {
        relationSplit = createRelationSplit(requestName);
    }

    @Override
    public boolean matchForQuery(String cacheName) {
        // The cache must hold every step of the request, including the route each step hangs from.
        RelationSplit cacheRelationSplit = createRelationSplit(cacheName);
        return cacheRelationSplit.contains(relationSplit);
    }

    @Override
    public boolean matchForCache(String queryName) {
        RelationSplit queryRelationSplit = createRelationSplit(queryName);
        return relationSplit.contains(queryRelationSplit);
    }

    /**
     * Overridable hook that lets subclasses change the comparison rules while parsing stays the
     * same. It runs from the constructor, so an override must not depend on subclass fields.
     */
    RelationSplit createRelationSplit(String requestName) {
        return new RelationSplit(requestName);
    }

    static class RelationSplit {

        private static final int MAX_HANDLE_COUNT = 100;

        private String relationName;
        private String leftTableName;
        /**
         * One entry per right table; a later join with the same right table replaces the earlier
         * one.
         */
        Map<String, SmallRelation> allSmallRelationMap = new HashMap<>();

        RelationSplit(String relationName) {
            this.relationName = relationName;
            splitRelation();
        }

        /**
         * 请求的是缓存的子集
         *
         * @param smallRelation 请求的small relation
         */
        boolean contains(SmallRelation smallRelation) {
            // A missing entry gives null, which never matches. Otherwise equality compares the
            // join info and, recursively, the whole chain of parent steps, so a step matches only
            // when it hangs from the same route.
            return smallRelation.equals(allSmallRelationMap.get(smallRelation.joinInfo.getRightTableName()));
        }

        /**
         * 请求的是缓存的子集
         *
         * @param smallRelations 请求的small relations
         */
        private boolean contains(Collection<SmallRelation> smallRelations) {
            return smallRelations.stream().allMatch(this::contains);
        }

        /**
         * 请求的是缓存的子集
         *
         * @param relationSplit 请求的relation split
         */
        private boolean contains(RelationSplit relationSplit) {
            // The left tables must match, then every step of the other split must be found here.
            // An other split with no steps passes once the left tables agree.
            return leftTableName.equals(relationSplit.leftTableName) && contains(relationSplit.allSmallRelationMap.values());
        }

        private void putRelation(SmallRelation smallRelation) {
            allSmallRelationMap.put(smallRelation.joinInfo.getRightTableName(), smallRelation);
        }

        private void splitRelation() {
            // The limit of 2 keeps any later separators inside the join part. A name without the
            // separator yields one element, and nodes[1] throws ArrayIndexOutOfBoundsException.
            String[] nodes = relationName.split(JoinConstants.RELATION, 2);
            leftTableName = nodes[0];
            List<JoinInfo> joinInfoList = JoinNameUtils.parseJoinInfoListFromName(nodes[1]);
            // 控制次数避免出现无论如何也无法break的情况
            int handleCount = 0;
            // Each pass resolves the joins whose left table is already known. Example: [B->C,
            // A->B] with left table A. Pass one defers B->C and places A->B; pass two places B->C
            // under A->B and empties the list.
            while (!joinInfoList.isEmpty() && handleCount++ < MAX_HANDLE_COUNT) {
                joinInfoList = handleJoinInfoList(joinInfoList);
            }
            // Joins still unresolved after 100 passes, such as one whose left table is never
            // reached, make the name unsupported.
            if (!joinInfoList.isEmpty()) {
                throw new DSUnsupportedException("Join is not supported:" + relationName);
            }
        }

        private List<JoinInfo> handleJoinInfoList(List<JoinInfo> list) {
            List<JoinInfo> restList = new ArrayList<>(list.size());
            for (JoinInfo joinInfo : list) {
                if (joinInfo.getLeftTableName().equals(leftTableName)) {
                    putRelation(new SmallRelation(joinInfo));
                } else {
                    // Entries placed earlier in this same pass are already visible here.
                    SmallRelation leftRelationRoute = allSmallRelationMap.get(joinInfo.getLeftTableName());
                    if (null != leftRelationRoute) {
                        putRelation(new SmallRelation(joinInfo, leftRelationRoute));
                    } else {
                        restList.add(joinInfo);
                    }
                }
            }
            return restList;
        }
    }

    static class SmallRelation {
        JoinInfo joinInfo;
        private SmallRelation leftRelationRoute;

        private SmallRelation(JoinInfo joinInfo) {
            this.joinInfo = joinInfo;
        }

        private SmallRelation(JoinInfo joinInfo, SmallRelation leftRelationRoute) {
            this.joinInfo = joinInfo;
            this.leftRelationRoute = leftRelationRoute;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof SmallRelation && AssistUtils.equals(joinInfo, ((SmallRelation) obj).joinInfo)
                    && AssistUtils.equals(leftRelationRoute, ((SmallRelation) obj).leftRelationRoute);
        }

        @Override
        public int hashCode() {
            return AssistUtils.hashCode(new Object[]{joinInfo, leftRelationRoute});
        }
    }
}
