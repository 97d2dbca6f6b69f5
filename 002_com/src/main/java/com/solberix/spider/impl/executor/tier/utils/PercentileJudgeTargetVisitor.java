/*
 * Answers true only for a basic target whose function equals PERCENTILE; all other target kinds
 * fall back to the base class's false.
 */
package com.solberix.spider.impl.executor.tier.utils;

import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.utils.CompareUtils;

public class PercentileJudgeTargetVisitor extends AbstractTargetjudgeVisitor {
    @Override
    public Boolean visit(BIBasicTarget target) {
        return CompareUtils.isEqual(target.getFunction(), BIBasicTargetFunction.PERCENTILE);
    }
}
