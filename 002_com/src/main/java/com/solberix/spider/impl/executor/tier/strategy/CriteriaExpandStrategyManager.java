/*
 * Static factory that returns a new strategy on every call, which matters because
 * CrossCriteriaExpandStrategy keeps per-criteria state in fields.
 */
package com.solberix.spider.impl.executor.tier.strategy;

public class CriteriaExpandStrategyManager {

    private CriteriaExpandStrategyManager() {
    }

    public static CriteriaExpandStrategy getGroupStrategy() {
        return new DefaultCriteriaExpandStrategy();
    }


    public static CriteriaExpandStrategy getCrossStrategy() {
        return new CrossCriteriaExpandStrategy();
    }
}
