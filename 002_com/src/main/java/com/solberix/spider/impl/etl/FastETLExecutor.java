/*
 * Runs a fast ETL context through the safe fast-ETL procedure chain and returns the resulting data
 * model; the factory uses it for fast contexts that are not in edit mode.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.etl.AbstractETLExecutor;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.fast.engine.procudure.FastETLProcedures;

public class FastETLExecutor extends AbstractETLExecutor {

	public FastETLExecutor(ETLContext etlContext) {
		super(etlContext);
	}

	public DataModel doExecute() {
		return FastETLProcedures.safeEtlChain().process(etlContext);
	}


}
