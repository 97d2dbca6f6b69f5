/*
 * Stateless rank kind that only routes visitors to visit(RowNumber); all instances are equal.
 */
package com.solberix.impl.criterion.projection.window.function.rank;

/**
 * ROW_NUMBER(): the position of the row in the window.
 */
public class RowNumber extends RankFunction {
    @Override
    public <T> T accept(RankFunctionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
