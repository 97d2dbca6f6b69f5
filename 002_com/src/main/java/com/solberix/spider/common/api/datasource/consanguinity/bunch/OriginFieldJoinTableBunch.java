/*
 * Join step of a lineage tree: accept dispatches to the visitor's join overload, and the base
 * turns a null children list into an empty one.
 */
package com.solberix.spider.common.api.datasource.consanguinity.bunch;

import java.util.List;

/**
 * Fields of a join of its inputs.
 */
public class OriginFieldJoinTableBunch extends OriginFieldBunch {

    public OriginFieldJoinTableBunch(List<OriginFieldBunch> children) {
        super(children);
    }

    @Override
    public <T> T accept(OriginFieldBunchVisitor<T> visitor) {
        return visitor.visit(this);
    }
}
