/*
 * Bundles the base table and a DirectCounter that the factory hands to each calculator it creates;
 * both are set once in the constructor and only read through getters.
 */
package com.solberix.selector.api.cal;

import com.solberix.api.criterion.Table;
import com.solberix.selector.translator.helper.DirectCounter;

public class Arguments {

    private Table baseTable;
    private DirectCounter counter;

    public Arguments(Table baseTable, DirectCounter counter) {
        this.baseTable = baseTable;
        this.counter = counter;
    }

    public Table getBaseTable() {
        return baseTable;
    }

    public DirectCounter getCounter() {
        return counter;
    }
}
