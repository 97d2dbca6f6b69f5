/*
 * Makes the direct package's result-set row reader available in this package under the same name
 * and adds no behaviour. The constructor only hands the SQL entity to the superclass.
 */
package com.solberix.impl.datamodel;

import com.solberix.impl.criterion.entity.AbstractSqlEntity;

/**
 * Reads the rows of an SQL entity from its result set; the same reader as
 * {@link com.solberix.direct.model.AbstractDirectResultSetRowIterator}.
 */
public abstract class AbstractDirectResultSetRowIterator extends com.solberix.direct.model.AbstractDirectResultSetRowIterator {

    public AbstractDirectResultSetRowIterator(AbstractSqlEntity entity) {
        super(entity);
    }
}
