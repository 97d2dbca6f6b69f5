/*
 * A visitor over the added-column kinds, one method per AddColumnType constant, each returning a
 * caller-chosen T; EXPRESSION pairs with visitAddExpression.
 */
package com.solberix.api.operator.addcolumn;

/**
 * One callback per kind of added column.
 */
public interface ETLAddColumnVisitor<T> {
    T visitAddExpression();

    T visitTime();

    T visitTimeDiff();

    T visitCurrentTimeDiff();

    T visitCustomGroup();

    T visitRankInAll();

    T visitRankInGroup();

    T visitSumInAll();

    T visitSumInGroup();

    T visitCumulativeInAll();

    T visitCumulativeInGroup();
}
