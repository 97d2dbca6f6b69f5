/*
 * Rank kind with no state of its own; its only code routes visitors to visit(DenseRank).
 */
package com.solberix.impl.criterion.projection.window.function.rank;

/**
 * DENSE_RANK(): equal values share a rank, and ranks have no gaps.
 */
public class DenseRank extends RankFunction {
    @Override
    public <T> T accept(RankFunctionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
