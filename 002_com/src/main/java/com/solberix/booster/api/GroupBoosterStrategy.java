/*
 * Decides whether a BICriteria should take a booster path by checking it against an ordered list
 * of rules. The constructor creates the list and then calls the overridable init to fill it, so
 * subclasses choose their rules by overriding init. They can also override tag to rename the
 * strategy in log output.
 */
package com.solberix.booster.api;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.booster.flow.strategy.BIConditionRule;
import com.solberix.booster.flow.strategy.BIDimensionGVIRule;
import com.solberix.booster.flow.strategy.BIOrderRule;
import com.solberix.booster.flow.strategy.BITargetRule;
import com.solberix.booster.flow.strategy.EntityRule;
import com.solberix.booster.flow.strategy.GroupBreakRule;
import com.solberix.booster.flow.strategy.GroupDimensionRule;
import com.solberix.booster.flow.strategy.GroupPageInfoRule;
import com.solberix.booster.flow.strategy.LimitRule;
import com.solberix.booster.flow.strategy.PageConditionRule;
import com.solberix.booster.flow.strategy.PageProjectionRule;
import com.solberix.booster.flow.strategy.Rule;
import com.solberix.procedure.routing.Strategy;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class GroupBoosterStrategy implements Strategy<BICriteria> {

    /**
     * Filled only by init, and its order is the order in which match evaluates the rules.
     */
    protected List<Rule<BICriteria>> rules;

    public GroupBoosterStrategy() {
        rules = new ArrayList<>();
        // init runs inside this constructor, before any subclass field initializers have run, so
        // an override should only touch rules.
        init();
    }

    protected void init() {
        rules.add(new EntityRule());
        rules.add(new GroupPageInfoRule());
        rules.add(new GroupBreakRule());
        rules.add(new GroupDimensionRule());
        rules.add(new BIOrderRule());
        rules.add(new BITargetRule());
        rules.add(new BIConditionRule());
        rules.add(new PageProjectionRule());
        rules.add(new PageConditionRule());
        rules.add(new LimitRule());
        rules.add(new BIDimensionGVIRule());
    }

    @Override
    public boolean match(BICriteria biCriteria) {
        // The start time is taken only to report the elapsed milliseconds in the log lines below.
        long curr = System.currentTimeMillis();
        for (Rule<BICriteria> rule : rules) {
            if (rule.match(biCriteria)) {
                if (rule.breakWhileTrue()) {
                    FineLoggerFactory.getLogger().info("[Spider-Paging] match strategy {}, cost {}ms\n", tag(), System
                            .currentTimeMillis() - curr);
                    return true;
                }
            } else {
                if (rule.breakWhileTrue()) {
                    continue;
                }
                // The log names the rule class that failed, which shows why the criteria did not
                // qualify.
                FineLoggerFactory.getLogger().info("[Spider-Paging] miss strategy {}, {} is false, cost {}ms\n",
                        tag(), rule.getClass().getSimpleName(), System.currentTimeMillis() - curr);
                return false;
            }
        }
        FineLoggerFactory.getLogger().info("[Spider-Paging] match strategy {}, cost {}ms\n", tag(), System
                .currentTimeMillis() - curr);
        return true;
    }

    protected String tag() {
        return "GroupBooster";
    }
}
