/*
 * Builds a relation matcher for a request name. The matching rule comes from the client
 * configuration, which is read again on every call.
 */
package com.solberix.spider.compute.join.relation.matcher;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;

public class RelationMatcherFactory {

    private static final String POLICY_FULL_ROUTE = "FullRoute";
    private static final String POLICY_HEAD_TAIL = "HeadTail";

    public static RelationMatcher matcher(String requestName) {
        String policy = ClientConfig.INSTANCE.get(ClientPropertyKey.SPIDER_RELATION_MATCHER_POLICY);
        // "FullRoute" gives the strict matcher. "HeadTail" and every other value fall through to
        // the head-tail matcher.
        switch (policy) {
            case POLICY_FULL_ROUTE:
                return fullRouteMatcher(requestName);
            case POLICY_HEAD_TAIL:
            default:
                return headTailMatcher(requestName);
        }
    }

    public static FullRouteRelationMatcher fullRouteMatcher(String requestName) {
        return new FullRouteRelationMatcher(requestName);
    }

    private static HeadTailRelationMatcher headTailMatcher(String requestName) {
        return new HeadTailRelationMatcher(requestName);
    }
}
