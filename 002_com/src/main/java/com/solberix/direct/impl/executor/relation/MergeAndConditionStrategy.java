/*
 * Merges conditions under AND: INs on the same projection collapse into one IN holding only the
 * values all of them share, and the other conditions are joined with CombinedCondition.and.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MergeAndConditionStrategy extends AbstractMergeConditionStrategy {

    @Override
    protected Object[] mergeValues(List<InCondition> conditions) {
        // A single IN keeps its values as given, unsorted.
        if (conditions.size() == 1) {
            return conditions.get(0).getValues();
        } else {
            Object[] values0 = conditions.get(0).getValues();
            // Both sides are sorted with CompareUtils.compare so retainAll can walk them together,
            // e.g. (3,1,2) and (2,4,3) become (1,2,3) and (2,3,4) and intersect to (2,3).
            Arrays.sort(values0, CompareUtils::compare);
            for (int i = 1; i < conditions.size(); i++) {
                Object[] values1 = conditions.get(i).getValues();
                Arrays.sort(values1, CompareUtils::compare);
                // Each further IN narrows the running intersection, and it can end as an empty
                // array.
                values0 = retainAll(values0, values1);
            }
            return values0;
        }
    }

    /**
     * Walks two sorted arrays with one index each: when the second array's value is larger, the
     * first index advances; on a tie the value is kept and both indexes advance; otherwise the
     * second index advances.
     */
    private Object[] retainAll(Object[] right, Object[] left) {
        List<Object> result = new ArrayList<>();
        Comparator<Object> comparator = CompareUtils::compare;
        for (int i = 0, j = 0; i < right.length && j < left.length; ) {
            Object o1 = right[i], o2 = left[j];
            // Duplicates match pairwise, e.g. (1,1) against (1) keeps one 1 because the second
            // array runs out.
            int compare = comparator.compare(o2, o1);
            if (compare > 0) {
                i++;
                continue;
            }
            if (compare == 0) {
                result.add(o2);
                i++;
                j++;
                continue;
            }
            if (compare < 0) {
                j++;
                continue;
            }
        }
        return result.toArray();
    }

    @Override
    protected Condition createCondition(List<Condition> conditions) {
        return CombinedCondition.and(conditions);
    }
}
