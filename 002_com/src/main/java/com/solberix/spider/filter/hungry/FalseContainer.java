/*
 * A stateless marker that accept dispatches to visitFalse; it carries no data.
 */
package com.solberix.spider.filter.hungry;

/**
 * No row.
 */
public class FalseContainer implements IndexContainer {

    @Override
    public <T> T accept(IndexContainerVisitor<T> visitor) {
        return visitor.visitFalse(this);
    }
}
