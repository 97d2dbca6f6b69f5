/*
 * Visitor with one method per condition type; implementations must cover all five, including the
 * combined and empty cases.
 */
package com.solberix.api.criterion.entity.condition;

public interface RelationConditionVisitor<T> {
    T visit(CompareRelationCondition condition);
    T visit(FormulaCompareRelationCondition condition);
    T visit(CombinedRelationCondition condition);
    T visit(NullRelationCondition condition);
    T visit(EmptyRelationCondition condition);
}
