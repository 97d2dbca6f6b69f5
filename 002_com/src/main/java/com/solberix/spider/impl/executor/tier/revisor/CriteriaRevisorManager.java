/*
 * Factory that returns a new expand revisor around the given updater on each call.
 */
package com.solberix.spider.impl.executor.tier.revisor;

public class CriteriaRevisorManager {
    public static CriteriaRevisor getExpandCriteriaRevisor(TargetPropertyUpdater updater) {
        return new CriteriaExpandRevisor(updater);
    }
}
