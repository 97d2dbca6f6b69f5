/*
 * Stateless rank kind whose only code routes visitors to visit(PercentRank).
 */
package com.solberix.impl.criterion.projection.window.function.rank;

/**
 * PERCENT_RANK(): (rank - 1) / (rows - 1).
 */
public class PercentRank extends RankFunction {
    @Override
    public <T> T accept(RankFunctionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
