/*
 * Executor for preview runs. The factory picks it when a non-fast context has a limit, and its
 * procedure chain is built once per instance and returned by getProcedureChain.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.procedure.ETLProcedures;

/**
 * 预览数据
 */
public class ETLPreviewExecutor extends AbstractSpiderETLExecutor {

	private final Procedure<ETLInfo, DataModel> procedureChain = ETLProcedures.etlPreview();

	protected ETLPreviewExecutor(ETLContext etlContext) {
		super(etlContext);
	}

	@Override
	Procedure<ETLInfo, DataModel> getProcedureChain() {
		return this.procedureChain;
	}


}
