/*
 * Visitor with one method for each sub-query condition class, InSubQueryCondition and
 * ExistsSubQueryCondition, each returning the result type the caller chooses.
 */
package com.solberix.api.criterion.condition;

import com.solberix.impl.criterion.condition.ExistsSubQueryCondition;
import com.solberix.impl.criterion.condition.InSubQueryCondition;

public interface SubQueryConditionVisitor<T> {
    T visit(InSubQueryCondition condition);

    T visit(ExistsSubQueryCondition condition);
}
