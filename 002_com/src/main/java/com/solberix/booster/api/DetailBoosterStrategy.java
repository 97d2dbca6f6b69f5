/*
 * Replaces the group rule list with just an entity rule and a detail-order rule, and logs under
 * the DetailBooster tag.
 */
package com.solberix.booster.api;

import com.solberix.booster.flow.strategy.DetailOrderRule;
import com.solberix.booster.flow.strategy.EntityRule;

public class DetailBoosterStrategy extends GroupBoosterStrategy {
    @Override
    protected void init() {
        rules.add(new EntityRule());
        rules.add(new DetailOrderRule());
    }

    @Override
    public String tag() {
        return "DetailBooster";
    }
}
