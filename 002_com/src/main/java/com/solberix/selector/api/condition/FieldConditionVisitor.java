/*
 * Visitor over the concrete field condition classes, with one visit overload per class, so
 * FieldCondition.accept can select behaviour by runtime type without instanceof checks. Adding a
 * new field condition class means adding an overload here, which every implementing visitor must
 * then provide.
 */
package com.solberix.selector.api.condition;

import com.solberix.selector.impl.condition.BetweenCondition;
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

public interface FieldConditionVisitor<T> {

    T visit(NullCondition condition);

    T visit(NotNullCondition condition);

    T visit(StringNullCondition condition);

    T visit(StringNotNullCondition condition);

    T visit(InCondition condition);

    T visit(NotInCondition condition);

    T visit(CompareCondition condition);

    T visit(CompareAvgCondition condition);

    T visit(BetweenCondition condition);

    T visit(NotBetweenCondition condition);

    /**
     * True and false conditions have their own overloads, so a visitor can handle constant
     * outcomes separately from comparisons.
     */
    T visit(TrueCondition condition);

    T visit(FalseCondition condition);

    T visit(TopBottomNCondition condition);
}
