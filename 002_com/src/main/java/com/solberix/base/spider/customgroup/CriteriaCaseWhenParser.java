/*
 * Runs the case-when to custom-group conversion with the oneToNumbers match strategy over a
 * criteria.
 */
package com.solberix.base.spider.customgroup;

import com.solberix.api.bicriteria.BICriteria;

public class CriteriaCaseWhenParser {
    public BICriteria parse(BICriteria biCriteria) {
        return CaseWhenToCustomGroupTransformer.oneToNumbers().transform(biCriteria);
    }
}
