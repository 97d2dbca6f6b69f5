/*
 * Optimizes the conditions of a BICriteria by handing it to a new CriteriaConditionOptimizeHelper
 * on each call and returning the result.
 */
package com.solberix.base.spider.condition;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.base.spider.api.property.CriteriaProperty;
import com.solberix.base.spider.condition.optimize.CriteriaConditionOptimizeHelper;

public class ConditionParser {

    public BICriteria parse(BICriteria biCriteria, CriteriaProperty property) {
        return new CriteriaConditionOptimizeHelper().optimize(biCriteria);
    }

}
