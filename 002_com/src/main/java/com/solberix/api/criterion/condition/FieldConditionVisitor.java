/*
 * Visitor over the concrete field-condition classes, with one overload per class. Each condition's
 * accept passes itself, so the overload is chosen at compile time from the argument's static type.
 */
package com.solberix.api.criterion.condition;

import com.solberix.impl.criterion.condition.BetweenCondition;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.CompareCondition;
import com.solberix.impl.criterion.condition.FalseCondition;
import com.solberix.impl.criterion.condition.InCondition;
import com.solberix.impl.criterion.condition.NotBetweenCondition;
import com.solberix.impl.criterion.condition.NotInCondition;
import com.solberix.impl.criterion.condition.NotNullCondition;
import com.solberix.impl.criterion.condition.NullCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.impl.criterion.condition.TrueCondition;

public interface FieldConditionVisitor<T> {
    T visit(NullCondition condition);

    T visit(NotNullCondition condition);

    T visit(InCondition condition);

    T visit(NotInCondition condition);

    /**
     * CompareAvgCondition has its own overload beside CompareCondition. Because overloads are
     * resolved on the static type, a new condition class needs its own method here and an accept
     * that passes itself typed as that class.
     */
    T visit(CompareCondition condition);

    T visit(CompareAvgCondition condition);

    T visit(BetweenCondition condition);

    T visit(NotBetweenCondition condition);

    /**
     * The constant conditions also get their own overloads, so every implementation has to return
     * a result for them.
     */
    T visit(TrueCondition condition);

    T visit(FalseCondition condition);

    T visit(TopBottomNCondition condition);
}
