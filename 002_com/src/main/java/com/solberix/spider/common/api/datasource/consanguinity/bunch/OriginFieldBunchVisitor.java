/*
 * Each concrete bunch's accept calls the overload for its own class, so a new bunch kind needs a
 * method here.
 */
package com.solberix.spider.common.api.datasource.consanguinity.bunch;

/**
 * Visits the kinds of field bunches.
 */
public interface OriginFieldBunchVisitor<T> {

    T visit(OriginFieldUnionTableBunch bunch);

    T visit(OriginFieldJoinTableBunch bunch);

    T visit(OriginFieldSingleTableBunch bunch);

    T visit(OriginFieldGroupBunch bunch);
}
