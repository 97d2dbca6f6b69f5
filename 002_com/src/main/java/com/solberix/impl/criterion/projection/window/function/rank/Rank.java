/*
 * Stateless rank kind; all instances are equal, and its only code routes visitors to visit(Rank).
 */
package com.solberix.impl.criterion.projection.window.function.rank;

/**
 * RANK(): equal values share a rank, and the next rank skips the shared places.
 */
public class Rank extends RankFunction {
    @Override
    public <T> T accept(RankFunctionVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
