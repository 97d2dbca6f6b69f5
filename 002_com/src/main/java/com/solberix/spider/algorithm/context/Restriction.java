/*
 * The shown implementations read the ceiling from client configuration, and their handle methods
 * throw.
 */
package com.solberix.spider.algorithm.context;

/**
 * The most rows a query step may collect, and what happens when it collects more.
 */
public interface Restriction {

    int rowRestriction();

    /**
     * Called once the collected rows pass rowRestriction; stops the query.
     */
    void handle();
}
