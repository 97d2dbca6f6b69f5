/*
 * execute checks that the context holds steps and only then calls the subclass's doExecute;
 * process always answers empty.
 */
package com.solberix.api.etl;

import com.solberix.api.criterion.Table;
import com.solberix.api.model.DataModel;
import com.solberix.direct.api.ETLExecutor;
import com.solberix.impl.datamodel.EmptyDataModel;

import java.util.Optional;

/**
 * Base of executors that compute the data of the steps; they have no table form.
 */
public abstract class AbstractETLExecutor implements ETLExecutor {

    protected ETLContext etlContext;

    protected AbstractETLExecutor(ETLContext etlContext) {
        this.etlContext = etlContext;
    }

    @Override
    public Optional<Table> process() {
        return Optional.empty();
    }

    /**
     * Without steps the result is empty.
     */
    @Override
    public DataModel execute() {
        // A null context, a null step list or an empty one all end here, so doExecute can count on
        // at least one step.
        if (etlContext == null || etlContext.getETLOperatorList() == null || etlContext.getETLOperatorList().isEmpty()) {
            return EmptyDataModel.create();
        }
        return doExecute();
    }

    public abstract DataModel doExecute();
}
