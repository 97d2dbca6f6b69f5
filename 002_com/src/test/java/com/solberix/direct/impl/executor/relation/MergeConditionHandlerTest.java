/*
 * Tests MergeConditionHandler.merge on ORs of ANDs of equality conditions. Instead of comparing
 * condition trees, each test evaluates the merged output against a sample row with the local
 * passes helper. Each row is one the unmerged input accepts, so the tests check that merging does
 * not narrow what passes.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MergeConditionHandlerTest {

    @Test
    public void twoOrGroupsSharingOneBranchKeepTheirOtherBranches() {
        FieldProjection a = BaseProjections.field("A", Type.String);
        FieldProjection b = BaseProjections.field("B", Type.String);
        FieldProjection c = BaseProjections.field("C", Type.String);
        // x is A=1 and B=1, y is A=2 and B=2, z is C=3 and B=1. For the row below, x and z are
        // true and y is false, so both ORs hold.
        Condition x = BaseRestrictions.and(BaseRestrictions.eq(a, "1"), BaseRestrictions.eq(b, "1"));
        Condition y = BaseRestrictions.and(BaseRestrictions.eq(a, "2"), BaseRestrictions.eq(b, "2"));
        Condition z = BaseRestrictions.and(BaseRestrictions.eq(c, "3"), BaseRestrictions.eq(b, "1"));
        // (x or y) and (y or z) is y or (x and z): a row with A=1, B=1, C=3 still passes.
        List<Condition> merged = MergeConditionHandler.merge(Arrays.asList(
                (Condition) BaseRestrictions.or(x, y), BaseRestrictions.or(y, z)));

        // Two input conditions are expected to merge into a single condition.
        assertEquals(1, merged.size());
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("A", "1");
        row.put("B", "1");
        row.put("C", "3");
        assertTrue(passes(merged.get(0), row));
    }

    @Test
    public void orOfTheSameEqualitiesInTwoOrdersKeepsThem() {
        // A and Q fall in one hash bucket, so each AND keeps its own order and the two are not equal
        FieldProjection a = BaseProjections.field("A", null);
        FieldProjection q = BaseProjections.field("Q", null);
        Condition aq = BaseRestrictions.and(BaseRestrictions.eq(a, "1"), BaseRestrictions.eq(q, "1"));
        Condition qa = BaseRestrictions.and(BaseRestrictions.eq(q, "1"), BaseRestrictions.eq(a, "1"));
        // The row has no C, so the C=3 branch is false ("3".equals(null)). The row can therefore
        // pass only through aq or qa, which means at least one of them must survive the merge.
        List<Condition> merged = MergeConditionHandler.merge(Arrays.asList(
                (Condition) BaseRestrictions.or(aq, qa, BaseRestrictions.eq(BaseProjections.field("C", null), "3"))));

        Map<String, Object> row = new HashMap<String, Object>();
        row.put("A", "1");
        row.put("Q", "1");
        assertTrue(passes(merged.get(0), row));
    }

    /**
     * A compare condition passes when its value equals the row's value for that field name,
     * whatever the compare operator is. A combined condition stops at the first child that breaks
     * its rule: false for AND, true for OR. Otherwise it returns isAnd, so an empty AND passes and
     * an empty OR fails. Any other condition type fails the cast.
     */
    private static boolean passes(Condition condition, Map<String, Object> row) {
        if (condition instanceof CompareCondition) {
            CompareCondition compare = (CompareCondition) condition;
            return compare.getValue().equals(row.get(((FieldProjection) compare.getProjection()).getFieldName()));
        }
        CombinedCondition combined = (CombinedCondition) condition;
        for (Condition child : combined.getConditions()) {
            // Example: for an OR whose children evaluate false then true, the second child gives
            // true != false, so it returns !false = true.
            if (passes(child, row) != combined.isAnd()) {
                return !combined.isAnd();
            }
        }
        return combined.isAnd();
    }
}
