/*
 * Second dispatch step that picks the concrete rank kind from a RankFunction.
 */
package com.solberix.impl.criterion.projection.window.function.rank;

public interface RankFunctionVisitor<T> {
    T visit(Rank function);

    T visit(RowNumber function);

    T visit(DenseRank function);

    T visit(PercentRank function);
}
