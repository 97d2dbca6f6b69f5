/*
 * Holds two separate IndexCounter instances, one for table names and one for field aliases, made
 * once and handed out by reference, so every holder advances the same counters.
 */
package com.solberix.selector.translator.helper;

/**
 * The counters one translation shares, so that generated table names and field aliases stay unique across all
 * the nodes of one query.
 */
public class DirectCounter {

    private final IndexCounter tableNameCounter = new IndexCounter();

    private final IndexCounter fieldAliasCounter = new IndexCounter();

    public IndexCounter getTableNameCounter() {
        return tableNameCounter;
    }

    public IndexCounter getFieldAliasCounter() {
        return fieldAliasCounter;
    }
}
