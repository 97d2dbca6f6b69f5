/*
 * Builds and inspects relation conditions. and/or collapse a list into one condition. The two
 * equals builders pair fields of two tables by position. parseRightTableKey walks a condition tree
 * with an anonymous visitor to find a table key.
 */
package com.solberix.api.criterion.entity.condition;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.helper.TableKeyHelper;
import com.solberix.api.criterion.field.Field;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

public class RelationConditionHelper {
    /**
     * A single-element list is returned unchanged rather than wrapped; any other size, including
     * empty, goes to CombinedRelationCondition.and.
     */
    public static RelationCondition and (@NotNull List<RelationCondition> conditionList){
        if (conditionList.size() == 1){
            return conditionList.get(0);
        }
        return CombinedRelationCondition.and(conditionList);
    }

    public static RelationCondition or (@NotNull List<RelationCondition> conditionList){
        if (conditionList.size() == 1){
            return conditionList.get(0);
        }
        return CombinedRelationCondition.or(conditionList);
    }

    /**
     * Pairs fields by index, and the left list sets the count: left [a, b] and right [x, y] give
     * [a = x, b = y], each tagged with TableKeyHelper keys. A shorter right list throws
     * IndexOutOfBoundsException, and extra right fields are ignored.
     */
    public static List<RelationCondition> equalsConditions(Table leftTable, List<Field> leftTableFields, Table rightTable,
                                                                     List<Field> rightTableFields){
        return IntStream.range(0, leftTableFields.size())
                .mapToObj(i -> new CompareRelationCondition(leftTableFields.get(i), TableKeyHelper.key(leftTable), rightTableFields.get(i), TableKeyHelper.key(rightTable),
                        RelationComparator.EQUALS))
                .collect(Collectors.toList());
    }
    /**
     * Same pairing as equalsConditions, but each pair uses EQUALS_WITH_NULL.
     */
    public static List<RelationCondition> equalsWithNullConditions(Table leftTable, List<Field> leftTableFields, Table rightTable,
                                                                   List<Field> rightTableFields){
        return IntStream.range(0, leftTableFields.size())
                .mapToObj(i -> new CompareRelationCondition(leftTableFields.get(i), TableKeyHelper.key(leftTable), rightTableFields.get(i), TableKeyHelper.key(rightTable),
                        RelationComparator.EQUALS_WITH_NULL))
                .collect(Collectors.toList());
    }

    /**
     * Compare variants use Optional.of, so a null right table key there throws
     * NullPointerException.
     */
    public static Optional<String> parseRightTableKey(RelationCondition condition){
        return condition.accept(new RelationConditionVisitor<Optional<String>>() {
            @Override
            public Optional<String> visit(CompareRelationCondition condition) {
                return Optional.of(condition.getRightTableKey());
            }

            @Override
            public Optional<String> visit(FormulaCompareRelationCondition condition) {
                return Optional.of(condition.getRightTableKey());
            }

            @Override
            public Optional<String> visit(CombinedRelationCondition condition) {
                // Runs this same visitor on each sub-condition, so nested combinations are
                // searched recursively. It returns a key that some sub-condition reports; findAny
                // does not promise which one when several are present, and orElse turns a miss
                // into an empty Optional.
                return condition.getConditions().stream()
                        .map(subCondition->subCondition.accept(this))
                        .filter(Optional::isPresent)
                        .findAny()
                        .orElse(Optional.empty());
            }

            @Override
            public Optional<String> visit(NullRelationCondition condition) {
                // A null condition has only one table key, and that key is returned as the result.
                return Optional.ofNullable(condition.getTableKey());
            }

            @Override
            public Optional<String> visit(EmptyRelationCondition condition) {
                return Optional.empty();
            }
        });
    }
}
