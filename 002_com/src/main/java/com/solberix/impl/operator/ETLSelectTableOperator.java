/*
 * Holds the BaseCriteria of a select-table step under the kind SELECT_TABLE. The same criteria
 * object is returned each time, unchecked and uncopied.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.type.DefaultETLType;

/**
 * The first step: the rows of a query on a source table.
 */
public class ETLSelectTableOperator extends AbstractETLOperator {

    private final BaseCriteria baseCriteria;

    public ETLSelectTableOperator(String name, BaseCriteria baseCriteria) {
        super(name, DefaultETLType.SELECT_TABLE);
        this.baseCriteria = baseCriteria;
    }

    public BaseCriteria getBaseCriteria() {
        return baseCriteria;
    }
}
