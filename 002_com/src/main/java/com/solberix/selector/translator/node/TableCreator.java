/*
 * Contract for building one selector node's table on top of a given base table.
 */
package com.solberix.selector.translator.node;

import com.solberix.api.criterion.Table;
import com.solberix.selector.translator.SelectorNode;

/**
 * Builds the table (query) of one selector node over the base table.
 */
public interface TableCreator {

    Table create(SelectorNode node, Table baseTable);
}
