/*
 * Visitor over single conditions; sub-query conditions yield null unless a visitor overrides that
 * method.
 */
package com.solberix.api.criterion.condition;

public interface SingleConditionVisitor<T> {
    T visit(FieldCondition condition);

    default T visit(SubQueryCondition condition){
        return null;
    }
}
