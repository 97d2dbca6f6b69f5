package com.solberix.spider.filter.hungry;

/**
 * The group indexes (positions in the column's sorted group values) a condition keeps.
 */
public interface IndexContainer {

    <T> T accept(IndexContainerVisitor<T> visitor);
}
