/*
 * Concrete revisor that uses the inherited traversal unchanged.
 */
package com.solberix.spider.impl.executor.tier.revisor;

public class CriteriaExpandRevisor extends AbstractCriteriaExpandRevisor {
    public CriteriaExpandRevisor(TargetPropertyUpdater updater) {
        super(updater);
    }
}
