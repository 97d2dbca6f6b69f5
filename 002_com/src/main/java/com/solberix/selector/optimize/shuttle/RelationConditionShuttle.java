/*
 * Renames the table keys inside a list of relation conditions. Each old key is mapped to a
 * position through tableIndex, and the new key is read at that position in tableKeys. Field names
 * and comparators are copied, combined conditions recurse, and empty conditions come back as the
 * same object.
 */
package com.solberix.selector.optimize.shuttle;

import com.solberix.api.criterion.entity.condition.CombinedRelationCondition;
import com.solberix.api.criterion.entity.condition.CompareRelationCondition;
import com.solberix.api.criterion.entity.condition.EmptyRelationCondition;
import com.solberix.api.criterion.entity.condition.FormulaCompareRelationCondition;
import com.solberix.api.criterion.entity.condition.NullRelationCondition;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.condition.RelationConditionVisitor;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class RelationConditionShuttle {
    private List<String> tableKeys;
    /**
     * Maps an old table key to an index into tableKeys; both collections are held as the
     * references the constructor received.
     */
    private Map<String, Integer> tableIndex;

    public RelationConditionShuttle(List<String> tableKeys, Map<String, Integer> tableIndex) {
        this.tableKeys = tableKeys;
        this.tableIndex = tableIndex;
    }

    public List<RelationCondition> shuttle(List<RelationCondition> relationConditions) {
        // A new visitor is built for each condition. Inside it, shuttle(String) resolves to the
        // outer class's method because the visitor declares no method of that name.
        return relationConditions.stream().map((relationCondition -> relationCondition.accept(new RelationConditionVisitor<RelationCondition>() {
            @Override
            public RelationCondition visit(CompareRelationCondition condition) {
                return new CompareRelationCondition(condition.getLeftField(), shuttle(condition.getLeftTableKey()),
                        condition.getRightField(), shuttle(condition.getRightTableKey()), condition.getComparator());
            }

            @Override
            public RelationCondition visit(FormulaCompareRelationCondition condition) {
                return new FormulaCompareRelationCondition(condition.getLeftField(), shuttle(condition.getLeftTableKey()),
                        condition.getRightField(), shuttle(condition.getRightTableKey()), condition.getComparator());
            }

            @Override
            public RelationCondition visit(CombinedRelationCondition condition) {
                // c.accept(this) reuses the same anonymous visitor, so nested groups of any depth
                // are remapped.
                List conditions = condition.getConditions().stream().map(c -> c.accept(this)).collect(Collectors.toList());
                return new CombinedRelationCondition(conditions, condition.getOperator());
            }

            @Override
            public RelationCondition visit(NullRelationCondition condition) {
                return new NullRelationCondition(condition.getField(), shuttle(condition.getTableKey()));
            }

            @Override
            public RelationCondition visit(EmptyRelationCondition condition) {
                return condition;
            }
        }))).collect(Collectors.toList());
    }

    public String shuttle(String tableKey) {
        // Example: with tableIndex {t1:0, t2:1} and tableKeys [a, b], key t2 becomes b. An unknown
        // key throws IllegalArgumentException carrying the key, and an index past the end of the
        // list throws from List.get.
        Integer index = tableIndex.get(tableKey);
        if (index == null) {
            throw new IllegalArgumentException(tableKey);
        }
        return tableKeys.get(index);
    }
}
