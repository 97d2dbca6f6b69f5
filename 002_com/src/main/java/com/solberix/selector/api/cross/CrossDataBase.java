package com.solberix.selector.api.cross;

import com.solberix.api.criterion.Table;

/**
 * A database holding the data of a base table from another source, so that it can be queried together with
 * the tables there.
 */
public interface CrossDataBase {

    /**
     * The table to query in place of the base table; null when there is none.
     */
    Table getCrossTable();
}
