/*
 * Each target's accept calls the visit overload for its own class.
 */
package com.solberix.base.api.widget.targets;

public interface TargetVisitor<T> {
    T visit(CommonTarget commonTarget);

    T visit(CalculateTarget calculateTarget);

    T visit(CountTarget countTarget);

    T visit(FormulaTarget formulaTarget);
}
