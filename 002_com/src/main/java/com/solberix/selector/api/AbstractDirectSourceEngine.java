/*
 * Implements execute by handing the table straight to doExecute, so subclasses supply only
 * doExecute, which declares no checked exception.
 */
package com.solberix.selector.api;

import com.solberix.api.criterion.Table;
import com.solberix.api.model.DataModel;
import com.solberix.exception.SqlEngineException;

public abstract class AbstractDirectSourceEngine implements DirectSourceEngine {

    @Override
    public DataModel execute(Table table) throws SqlEngineException {
        return doExecute(table);
    }

    public abstract DataModel doExecute(Table table);
}
