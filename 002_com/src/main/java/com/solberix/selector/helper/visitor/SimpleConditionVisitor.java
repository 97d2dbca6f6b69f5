/*
 * Simplifies a selector condition tree by dropping duplicate children inside every combined
 * condition. Two children count as duplicates when they are equal after DropAliasConditionVisitor
 * has stripped their aliases. Every non-combined condition is returned as the same instance, so
 * only combined nodes are rebuilt. Nested combinations are simplified before their parent compares
 * them, so the work runs bottom-up.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.impl.condition.BetweenCondition;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.CompareAvgCondition;
import com.solberix.selector.impl.condition.CompareCondition;
import com.solberix.selector.impl.condition.FalseCondition;
import com.solberix.selector.impl.condition.InCondition;
import com.solberix.selector.impl.condition.NotBetweenCondition;
import com.solberix.selector.impl.condition.NotInCondition;
import com.solberix.selector.impl.condition.NotNullCondition;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.condition.StringNotNullCondition;
import com.solberix.selector.impl.condition.StringNullCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.condition.TrueCondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SimpleConditionVisitor implements ConditionVisitor<Condition>, SingleConditionVisitor<Condition>, FieldConditionVisitor<Condition> {

    /**
     * Used only by conditionEqualsWithoutAlias, to bring both sides of each comparison to their
     * alias-free form before equals.
     */
    private DropAliasConditionVisitor dropAliasConditionVisitor = new DropAliasConditionVisitor();

    /**
     * Each child is simplified first and kept only if no earlier kept child matches it without
     * aliases. The first occurrence wins and the original order is kept. For example, children
     * [in(a as x,[1]), in(a as y,[1]), between(b,0,9)] keep the first in and the between, provided
     * the two ins differ only by alias.
     */
    @Override
    public Condition visit(CombinedCondition condition) {
        List<Condition> simpleConditions = new ArrayList<>();
        condition.getConditions().stream()
                .forEach(value -> {
                    // Reassigning the lambda parameter replaces the child with its simplified
                    // form, so both the duplicate check and the kept list see the simplified
                    // condition.
                    value = value.accept(this);
                    if (!conditionEqualsWithoutAlias(simpleConditions, value)) {
                        simpleConditions.add(value);
                    }
                });
        // The AND or OR flag is kept, but the node is always rebuilt. A combination whose children
        // were all duplicates becomes and/or over a single child.
        return condition.isAnd() ? BaseDimRestrictions.and(simpleConditions) : BaseDimRestrictions.or(simpleConditions);
    }

    /**
     * SingleCondition, FieldCondition and every leaf type are returned unchanged, because there is
     * nothing to deduplicate below a leaf.
     */
    @Override
    public Condition visit(SingleCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NotNullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(StringNullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(StringNotNullCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(InCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NotInCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(CompareCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(BetweenCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(NotBetweenCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(TrueCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(FalseCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        return condition;
    }

    @Override
    public Condition visit(FieldCondition condition) {
        return condition;
    }

    /**
     * This is a linear scan that strips aliases from both sides on every comparison, so a
     * combination of n children costs on the order of n² strip calls. The result depends on equals
     * of the stripped conditions.
     */
    private boolean conditionEqualsWithoutAlias(Collection<Condition> conditions, Condition condition) {
        return conditions.stream()
                .anyMatch(value -> value.accept(dropAliasConditionVisitor).equals(condition.accept(dropAliasConditionVisitor)));
    }
}
