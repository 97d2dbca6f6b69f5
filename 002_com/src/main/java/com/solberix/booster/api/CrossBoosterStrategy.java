/*
 * Reuses the group strategy's rule-walking match, but fills the rule list for cross tables and
 * logs under its own tag.
 */
package com.solberix.booster.api;

import com.solberix.booster.flow.strategy.BIConditionRule;
import com.solberix.booster.flow.strategy.BIDimensionGVIRule;
import com.solberix.booster.flow.strategy.BIOrderRule;
import com.solberix.booster.flow.strategy.BITargetRule;
import com.solberix.booster.flow.strategy.CrossBreakRule;
import com.solberix.booster.flow.strategy.CrossDimensionRule;
import com.solberix.booster.flow.strategy.CrossPageInfoRule;
import com.solberix.booster.flow.strategy.EntityRule;
import com.solberix.booster.flow.strategy.LimitRule;
import com.solberix.booster.flow.strategy.PageConditionRule;
import com.solberix.booster.flow.strategy.PageProjectionRule;

public class CrossBoosterStrategy extends GroupBoosterStrategy {

    @Override
    protected void init() {
        // The order is the same as the group list, except that the page-info, break and dimension
        // rules are swapped for their cross counterparts. Order matters because match stops at the
        // first rule that settles the outcome.
        rules.add(new EntityRule());
        rules.add(new CrossPageInfoRule());
        rules.add(new CrossBreakRule());
        rules.add(new CrossDimensionRule());
        rules.add(new BIOrderRule());
        rules.add(new BITargetRule());
        rules.add(new BIConditionRule());
        rules.add(new PageProjectionRule());
        rules.add(new PageConditionRule());
        rules.add(new LimitRule());
        rules.add(new BIDimensionGVIRule());
    }

    /**
     * The tag appears in the match and miss log lines, and this override also makes it public.
     */
    @Override
    public String tag() {
        return "CrossBooster";
    }
}
