/*
 * Chains Rule objects that rewrite a cached criteria step by step toward the query. match needs
 * every rule to accept the criteria left by the rules before it, then needs the fully rewritten
 * criteria to equal the query. transform walks the same chain in the same order. Each rule
 * reshapes the model using the criteria as it stood before that rule, so the data and criteria
 * stay in step.
 */
package com.solberix.direct.impl.executor.cache.strategy;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.executor.cache.strategy.rule.Rule;

class CacheStrategyImpl implements CacheStrategy {
    private Rule[] rules;

    CacheStrategyImpl(Rule[] rules) {
        this.rules = rules;
    }



    @Override
    public boolean match(BaseCriteria criteriaQuery, BaseCriteria criteriaCache) {
        if (rules == null) {
            return false;
        }
        // An empty rule list never matches, even when query and cached criteria are identical.
        if (rules.length == 0) {
            return false;
        }
        if (!ruleMatch(criteriaQuery, criteriaCache)) {
            return false;
        }
        // ruleMatch only checks that each rule accepts. This second pass checks the outcome:
        // ProjectionRule rewrites only projections and groups, so a cached criteria with different
        // conditions passes the rule but fails this equality.
        return equalsAfterApplied(criteriaQuery, criteriaCache);
    }

    private boolean equalsAfterApplied(BaseCriteria criteriaQuery, BaseCriteria criteriaCache) {
        return getRuleAppliedCriteria(criteriaQuery, criteriaCache).equals(criteriaQuery);
    }

    private boolean ruleMatch(BaseCriteria criteriaQuery, BaseCriteria criteriaCache) {
        BaseCriteria criteriaNew = criteriaCache;
        for (Rule rule : rules) {
            if (!rule.match(criteriaQuery, criteriaNew)) {
                return false;
            }
            criteriaNew = rule.getAppliedCriteria(criteriaQuery, criteriaNew);
        }
        return true;
    }


    private BaseCriteria getRuleAppliedCriteria(BaseCriteria criteriaQuery, BaseCriteria criteriaCache) {
        BaseCriteria criteriaNew = criteriaCache;
        for (Rule rule : rules) {
            criteriaNew = rule.getAppliedCriteria(criteriaQuery, criteriaNew);
        }
        return criteriaNew;
    }

    @Override
    public DataModel transform(BaseCriteria criteriaQuery, BaseCriteria criteriaCache, DataModel dataModel) {
        if (rules == null || rules.length <= 0) {
            return dataModel;
        }
        BaseCriteria criteriaNew = criteriaCache;
        DataModel dataModelNew = dataModel;
        for (Rule rule : rules) {
            // The model is transformed before the criteria advances, so each rule receives the
            // criteria describing the model it is given.
            dataModelNew = rule.getAppliedDataModel(criteriaQuery, criteriaNew, dataModelNew);
            criteriaNew = rule.getAppliedCriteria(criteriaQuery, criteriaNew);
        }
        return dataModelNew;
    }
}
