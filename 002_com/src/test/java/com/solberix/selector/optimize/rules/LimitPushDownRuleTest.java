/*
 * Runs LimitPushDownRule on a limit over two stacked projections. The inner projection computes a
 * column, and the outer one renames inner columns. The output names of the rewritten projection
 * must still be the outer aliases.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.Type;
import com.solberix.selector.optimize.plan.hep.HepRuleCall;
import com.solberix.selector.optimize.relation.QueryLimit;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.relation.QueryProject;
import com.solberix.selector.optimize.relation.QueryTable;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

public class LimitPushDownRuleTest {

    @Test
    public void theOuterNamesReachAComputedInnerColumn() {
        // The inner project exposes field f as "a" and the computed f + 1 as "b".
        QueryNode inner = new QueryProject(new QueryTable(null), Arrays.<Projection>asList(BaseProjections.field("f", Type.Long, "a"),
                BaseProjections.calculate("f + 1", Collections.singletonMap("f", BaseProjections.field("f", Type.Long)), "b")));
        // The outer project renames a to x and b to y. The limit wraps it with arguments 0 and 10.
        QueryLimit limit = new QueryLimit(new QueryProject(inner, Arrays.<Projection>asList(
                BaseProjections.field("a", Type.Long, "x"), BaseProjections.field("b", Type.Double, "y"))), 0, 10);
        // The matched nodes hold only the limit; no planner is passed.
        HepRuleCall call = new HepRuleCall(null, new QueryNode[]{limit});

        new LimitPushDownRule(LimitPushDownRule.Config.DEFAULT).onMatch(call);

        // After the rewrite the result is still a limit whose input is a projection. Both x and y
        // must keep their aliases, including y, which maps to the computed column.
        QueryProject rewritten = (QueryProject) ((QueryLimit) call.getResults()).getInput();
        assertEquals(Arrays.asList("x", "y"), rewritten.getProjections().stream().map(Projection::getAlias).collect(Collectors.toList()));
    }
}
