/*
 * Runs a fast ETL context through the unsafe fast-ETL procedure chain; the factory chooses it only
 * for fast contexts in edit mode.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.etl.AbstractETLExecutor;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.fast.engine.procudure.FastETLProcedures;

public class UnsafeFastETLExecutor extends AbstractETLExecutor {

    public UnsafeFastETLExecutor(ETLContext etlContext) {
        super(etlContext);
    }

    @Override
    public DataModel doExecute() {
        return FastETLProcedures.unsafeEtlChain().process(etlContext);
    }

}
