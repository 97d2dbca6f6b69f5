/*
 * A stateless marker that accept dispatches to visitTrue; it carries no data.
 */
package com.solberix.spider.filter.hungry;

/**
 * Every row.
 */
public class TrueContainer implements IndexContainer {

    @Override
    public <T> T accept(IndexContainerVisitor<T> visitor) {
        return visitor.visitTrue(this);
    }
}
