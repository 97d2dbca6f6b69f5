package com.solberix.api.etl;

import com.solberix.api.criterion.Table;
import com.solberix.api.model.DataModel;

import java.util.Optional;

/**
 * Runs the steps of an ETL context: as a table structure (a query to run later), or by computing
 * the data.
 */
public interface ETLExecutor {

    /**
     * The steps as one table, without computing data; empty when the engine has no such form.
     */
    Optional<Table> process();

    DataModel execute();
}
